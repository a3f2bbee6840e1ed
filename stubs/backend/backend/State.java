// Stand-in for the app's backend (not reachable here): the in-memory state (users, vehicles, rides,
// bookings, transactions, ratings, notifications, uploads and the smaller stores), the admin reference
// content read from /backend/content.json, and the JSON shapes the app's Gson models read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {

    /** Naive times are read and written in the app's zone (India). */
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern LENIENT_TIME =
            Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");

    static final class User {
        String id, phone, createdAt;
        String name = "", email = "", gender = "", dob = "", anniversary = "", address = "";
        String company = "", role = "", sector = "", socialUrl = "", profilePic = "", selfiePic = "", age = "";
        String profileStatus = "1";   // "1" new, "2" documents uploaded, "3" verified by an admin
        String fcmToken = "", deviceType = "";
        boolean profileDone;          // the personal-details form has been sent
        boolean blocked;              // set by an admin
    }

    static final class Vehicle {
        String id, userId, name, manufacturer, number, seaters, picture, createdAt;
    }

    static final class Ride {
        String id, userId, type, startLoc, endLoc, createdAt;
        double startLat, startLng, endLat, endLng;
        LocalDateTime startedAt;
        String flexibleTime = "", luggage = "", contribution = "", vehicleId = "", tripType = "";
        String roundTripDate = "", details = "", secured = "0", securedAmount = "", tagList = "", backSeats = "";
        int seats, available;
        String notifyCompleted = "0";
        String status;                // pending_payment, active, completion_requested, completed, cancelled
    }

    static final class Booking {
        String id, rideId, userId, amount, mode, transactionId, createdAt;
        int seats;
        String accepted = "Review";   // Review, Accepted, Rejected
        boolean cancelled;
        String cancelledBy = "", cancelReason = "";
        String completion;            // null until asked/answered; "1" confirmed, "0" declined
    }

    static final class Txn {
        String id, orderId, checksum, userId, rideId, bookingId, amount, gateway, kind, createdAt;
        String status = "pending";    // pending, success
        String bankName = "", txnDate = "", paymentMode = "", bankTxnId = "";
    }

    static final class Rating {
        String raterId, givenTo, bookingId, rideId, comment, type, createdAt;
        double stars;
    }

    static final class Upload {
        final byte[] data;
        final String contentType;

        Upload(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> otps = new ConcurrentHashMap<>();          // phone -> last OTP issued
    final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Txn> txns = new LinkedHashMap<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final List<JsonObject> invitations = new ArrayList<>();
    final List<JsonObject> promoCodes = new ArrayList<>();
    final List<JsonObject> documents = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final Map<String, JsonObject> paymentInfo = new LinkedHashMap<>();   // user id -> record
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();       // bare file name -> content
    final JsonObject content;

    private final Map<String, Integer> counters = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    State() {
        content = loadContent();
        JsonObject files = content.has("files") ? content.getAsJsonObject("files") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : files.entrySet()) {
            uploads.put(e.getKey(), new Upload(Base64.getDecoder().decode(e.getValue().getAsString()), typeOf(e.getKey())));
        }
    }

    private static JsonObject loadContent() {
        try (InputStream in = State.class.getResourceAsStream("/backend/content.json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/content.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Next id of a table, as text: each table counts from 1. */
    String newId(String table) {
        int n = counters.merge(table, 1, Integer::sum);
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- time

    static LocalDateTime now() {
        return LocalDateTime.now(ZONE).withNano(0);
    }

    static String nowText() {
        return now().format(TIME);
    }

    /** Reads "2024-05-06 9:5:00", "2024-05-06 09:05:00" or "2024-05-06"; null when it is none of these. */
    static LocalDateTime parseTime(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = LENIENT_TIME.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (RuntimeException badValue) {
            return null;
        }
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps an uploaded file and returns its bare name, or null for an empty placeholder part. */
    String saveUpload(Form.FilePart part, String prefix) {
        if (part == null || part.isEmpty()) {
            return null;
        }
        String ext = "";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = part.filename.substring(dot).toLowerCase(Locale.ROOT);
        }
        String name = prefix + "_" + newId("upload") + "_" + Integer.toHexString(0x1000 + random.nextInt(0xF000)) + ext;
        uploads.put(name, new Upload(part.data, typeOf(name)));
        return name;
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- look-ups

    User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** "bignner" until the personal details are sent, "document" until documents are uploaded, then "expert". */
    static String loginStatus(User u) {
        if (!u.profileDone) {
            return "bignner";
        }
        return u.profileStatus.equals("1") ? "document" : "expert";
    }

    boolean isStarted(Ride r) {
        return !now().isBefore(r.startedAt);
    }

    List<Booking> bookingsOf(Ride r) {
        List<Booking> out = new ArrayList<>();
        for (Booking b : bookings.values()) {
            if (b.rideId.equals(r.id)) {
                out.add(b);
            }
        }
        return out;
    }

    /** Average stars given to a user with one rating type, "0" when there are none. */
    String averageRating(String userId, String type) {
        double sum = 0;
        int n = 0;
        for (Rating r : ratings) {
            if (r.givenTo.equals(userId) && r.type.equals(type)) {
                sum += r.stars;
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    /** Rating as an owner (host): what riders gave with type Participant. */
    String ownerRating(String userId) {
        return averageRating(userId, "Participant");
    }

    /** Rating as a rider: what hosts gave with type Owner. */
    String riderRating(String userId) {
        return averageRating(userId, "Owner");
    }

    void notify(String userId, String message, String action) {
        JsonObject n = new JsonObject();
        n.addProperty("id", newId("notification"));
        n.addProperty("message", message);
        n.addProperty("user_id", userId);
        n.addProperty("action", action);
        n.addProperty("is_read", "0");
        n.addProperty("created_at", nowText());
        notifications.add(n);
    }

    // ---------------------------------------------------------------- JSON views

    static String s(String v) {
        return v == null ? "" : v;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("user_id", u.id);
        o.addProperty("phone_number", u.phone);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("gender", u.gender);
        o.addProperty("dob", u.dob);
        o.addProperty("anniversary", u.anniversary);
        o.addProperty("address", u.address);
        o.addProperty("et_comany_name", u.company);
        o.addProperty("et_role", u.role);
        o.addProperty("et_company_sector", u.sector);
        o.addProperty("social_refrence_url", u.socialUrl);
        o.addProperty("profile_pic", u.profilePic);
        o.addProperty("selfie_pic", u.selfiePic);
        o.addProperty("user_age", u.age);
        o.addProperty("profile_status", u.profileStatus);
        o.addProperty("user_status", loginStatus(u));
        o.addProperty("created_at", u.createdAt);
        return o;
    }

    JsonObject vehicleJson(Vehicle v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("user_id", v.userId);
        o.addProperty("name", v.name);
        o.addProperty("manufacturer", v.manufacturer);
        o.addProperty("vehicle_number", v.number);
        o.addProperty("seaters", v.seaters);
        o.addProperty("picture", v.picture);
        o.addProperty("created_at", v.createdAt);
        return o;
    }

    /** A ride with its host and vehicle joined in (HostedResponseData / SearchDataResponse keys). */
    JsonObject rideJson(Ride r) {
        User host = users.get(r.userId);
        Vehicle v = vehicles.get(r.vehicleId);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("ride_id", r.id);
        o.addProperty("user_id", r.userId);
        o.addProperty("host_id", r.userId);
        o.addProperty("host_name", host.name);
        o.addProperty("host_phone", host.phone);
        o.addProperty("host_image", host.profilePic);
        o.addProperty("host_social_image", host.socialUrl);
        o.addProperty("host_age", host.age);
        o.addProperty("profile_status", host.profileStatus);
        o.addProperty("owner_rating", ownerRating(host.id));
        o.addProperty("rider_rating", riderRating(host.id));
        o.addProperty("ride_type", r.type);
        o.addProperty("start_loc", r.startLoc);
        o.addProperty("end_loc", r.endLoc);
        o.addProperty("start_lat", coord(r.startLat));
        o.addProperty("start_lng", coord(r.startLng));
        o.addProperty("end_lat", coord(r.endLat));
        o.addProperty("end_lng", coord(r.endLng));
        o.addProperty("started_at", r.startedAt.format(TIME));
        o.addProperty("flexible_time_at", r.flexibleTime);
        o.addProperty("luggage", r.luggage);
        o.addProperty("seats", String.valueOf(r.seats));
        o.addProperty("total_seats", String.valueOf(r.seats));
        o.addProperty("available_seats", String.valueOf(r.available));
        o.addProperty("contribution_per_seat", r.contribution);
        o.addProperty("trip_type", r.tripType);
        o.addProperty("round_trip_date", r.roundTripDate);
        o.addProperty("round_ride_id", "0");
        o.addProperty("details", r.details);
        o.addProperty("secured", r.secured);
        o.addProperty("secured_amount", r.securedAmount);
        o.addProperty("tag_list", r.tagList);
        o.addProperty("back_seats", r.backSeats);
        o.addProperty("vehicle_id", r.vehicleId);
        o.addProperty("vehicle_name", v == null ? "" : v.name);
        o.addProperty("vehicle_number", v == null ? "" : v.number);
        o.addProperty("vehicle_manufacturer", v == null ? "" : v.manufacturer);
        o.addProperty("vehicle_seats", v == null ? "" : v.seaters);
        o.addProperty("vehicle_image", v == null ? "" : v.picture);
        o.addProperty("is_admin", "0");
        o.addProperty("notify_completed_request", r.notifyCompleted);
        o.addProperty("ride_status", r.status);
        o.addProperty("created_at", r.createdAt);
        return o;
    }

    /** A booking as a participant row (ParticipantModel / NotificationParticipantsModel keys). */
    JsonObject participantJson(Booking b) {
        User p = users.get(b.userId);
        JsonObject o = new JsonObject();
        o.addProperty("booking_id", b.id);
        o.addProperty("participant_id", p.id);
        o.addProperty("participant_name", p.name);
        o.addProperty("participant_phone_number", p.phone);
        o.addProperty("participant_profile_pic", p.profilePic);
        o.addProperty("participant_social_pic", p.socialUrl);
        o.addProperty("booked_seats", String.valueOf(b.seats));
        o.addProperty("is_accepted", b.accepted);
        o.addProperty("booking_status", b.cancelled ? "cancelled" : "active");
        o.addProperty("canceled_reason", b.cancelReason);
        o.addProperty("canceled_by", b.cancelledBy);
        return o;
    }

    /** A booking as the rider's list shows it (GetBookingData keys). */
    JsonObject bookingJson(Booking b) {
        Ride r = rides.get(b.rideId);
        User host = users.get(r.userId);
        JsonObject o = new JsonObject();
        o.addProperty("booking_id", b.id);
        o.addProperty("id", b.id);
        o.addProperty("ride_id", r.id);
        o.addProperty("user_id", b.userId);
        o.addProperty("host_id", host.id);
        o.addProperty("host_name", host.name);
        o.addProperty("start_loc", r.startLoc);
        o.addProperty("end_loc", r.endLoc);
        // The card shows created_at as the ride's "Date", so it carries the ride's start time.
        o.addProperty("created_at", r.startedAt.format(TIME));
        o.addProperty("booked_at", b.createdAt);
        o.addProperty("started_at", r.startedAt.format(TIME));
        o.addProperty("booked_seats", String.valueOf(b.seats));
        o.addProperty("is_accepted", b.accepted);
        o.addProperty("secured", r.secured);
        o.addProperty("transaction_id", b.transactionId);
        o.addProperty("payment_amount", integerText(b.amount));
        o.addProperty("payment_mode", b.mode);
        o.addProperty("ride_status", r.status);
        o.addProperty("booking_status", b.cancelled ? "cancelled" : "active");
        o.addProperty("canceled_by", b.cancelledBy);
        o.addProperty("canceled_reason", b.cancelReason);
        return o;
    }

    JsonObject txnJson(Txn t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("order_id", t.orderId);
        o.addProperty("status", t.status);
        o.addProperty("paytm_transaction_id", t.bankTxnId);
        o.addProperty("user_id", t.userId);
        o.addProperty("ride_id", s(t.rideId));
        o.addProperty("booking_id", s(t.bookingId));
        o.addProperty("bank_name", t.bankName);
        o.addProperty("txn_amount", t.amount);
        o.addProperty("txn_date", t.txnDate.isEmpty() ? t.createdAt : t.txnDate);
        o.addProperty("payment_mode", t.paymentMode);
        o.addProperty("gateway_name", t.gateway);
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Plain decimal text of a coordinate, without exponent or trailing zeros. */
    private static String coord(double v) {
        return new BigDecimal(Double.toString(v)).stripTrailingZeros().toPlainString();
    }

    /** Whole numbers as integer text ("150.0" -> "150"); other decimals rounded, for Integer.valueOf on the app side. */
    static String integerText(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return "";
        }
        try {
            return String.valueOf(Math.round(Double.parseDouble(amount.trim())));
        } catch (NumberFormatException notANumber) {
            return amount;
        }
    }
}
