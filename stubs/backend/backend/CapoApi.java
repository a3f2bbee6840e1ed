// Stand-in for the app's backend (not reachable here): the /capo/api/v1/<name>.php endpoints the app's
// MainServices calls, working on the in-memory State. Every answer is a JSON object for ResponseHandle.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CapoApi {

    /** A searched ride's destination must lie within this distance of the searched point. */
    static final double SEARCH_RADIUS_KM = 25.0;
    /** A secured ride cancelled this close to its start forfeits the contribution (cancel_time "yes"). */
    static final int LATE_CANCEL_HOURS = 3;

    final State st = new State();
    private final byte[] checksumKey = new byte[32];

    CapoApi() {
        st.random.nextBytes(checksumKey);
    }

    synchronized JsonObject handle(String endpoint, Form f) {
        switch (endpoint) {
            case "sendsms": return sendSms(f);
            case "verify": return verify(f);
            case "users": return users(f);
            case "documents": return documents(f);
            case "vehicles": return vehicles(f);
            case "rides": return rides(f);
            case "bookings": return bookings(f);
            case "transactions": return transactions(f);
            case "paytm-chksum": return paytmChecksum(f);
            case "ratings": return ratings(f);
            case "user-completed-rides-rating": return ratingStatus(f);
            case "promotions": return promotions(f);
            case "generate-promotion-code": return promotionCode(f);
            case "invites": return invites(f);
            case "notifications": return notifications(f);
            case "tribes": return contentList(f, "tribes");
            case "whats_news": return contentList(f, "whats_new");
            case "whatsapps": return contentObject(f, "whatsapp");
            case "survey_forms": return contentObject(f, "survey");
            case "logs": return logs(f);
            case "razorpays": return razorpays(f);
            case "reports": return reports(f);
            default: return fail("Unknown endpoint " + endpoint + ".php");
        }
    }

    // ================================================================ sign-in

    private JsonObject sendSms(Form f) {
        String phone = f.get("phone_number");
        if (blank(phone)) {
            return fail("Phone number is required");
        }
        phone = phone(phone);
        String otp = String.format("%04d", st.random.nextInt(10000));
        st.otps.put(phone, otp);
        System.out.println("OTP for " + phone + ": " + otp);
        return ok("OTP sent to " + phone);
    }

    private JsonObject verify(Form f) {
        String phone = phone(f.get("phone_number"));
        if (phone.isEmpty()) {
            return fail("Phone number is required");
        }
        String issued = st.otps.get(phone);
        if (issued == null) {
            return fail("Please request an OTP first");
        }
        // The app's verify call has no OTP field; the OTP travels in fcm_token (contract slip S12).
        String code = f.get("otp") != null ? f.get("otp") : f.get("fcm_token");
        if (code == null || !issued.equals(code.trim())) {
            return fail("Invalid OTP");
        }
        State.User u = st.userByPhone(phone);
        boolean created = u == null;
        if (created) {
            u = new State.User();
            u.id = st.newId("user");
            u.phone = phone;
            u.createdAt = State.nowText();
            st.users.put(u.id, u);
        }
        if (!blank(f.get("device_type"))) {
            u.deviceType = f.get("device_type");
        }
        JsonObject r = ok(created ? "Welcome to Capo" : "Welcome back");
        r.addProperty("user_status", State.loginStatus(u));
        r.add("data", st.userJson(u));
        return r;
    }

    // ================================================================ users and documents

    private JsonObject users(Form f) {
        String action = s(f.get("action"));
        switch (action) {
            case "biggner":
            case "bignner": {
                State.User u = st.user(f.get("id") != null ? f.get("id") : f.get("user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                String name = f.get("name") != null ? f.get("name").trim() : u.name;
                if (name.isEmpty()) {
                    return fail("Name is required");
                }
                u.name = name;
                u.gender = keep(f.get("gender"), u.gender);
                u.email = keep(f.get("email"), u.email);
                u.address = keep(f.get("address"), u.address);
                u.dob = keep(f.get("dob"), u.dob);
                u.anniversary = keep(f.get("anniversary"), u.anniversary);
                u.company = keep(f.get("et_comany_name"), u.company);
                u.role = keep(f.get("et_role"), u.role);
                u.sector = keep(f.get("et_company_sector"), u.sector);
                u.socialUrl = keep(f.get("social_refrence_url"), u.socialUrl);
                u.age = keep(f.get("age"), u.age);
                u.deviceType = keep(f.get("device_type"), u.deviceType);
                if (!blank(f.get("fcm_token"))) {
                    u.fcmToken = f.get("fcm_token");
                }
                String pic = st.saveUpload(f.file("profile_pic"), "profile");
                if (pic != null) {
                    u.profilePic = pic;
                }
                String selfie = st.saveUpload(f.file("selfie_pic"), "selfie");
                if (selfie != null) {
                    u.selfiePic = selfie;
                }
                u.profileDone = true;
                JsonObject r = ok("User detail updated");
                r.addProperty("user_status", State.loginStatus(u));
                r.add("data", st.userJson(u));
                return r;
            }
            case "details": {
                State.User u = st.user(f.get("id"));
                if (u == null) {
                    return fail("User not found");
                }
                JsonObject r = ok("User details");
                r.addProperty("user_status", State.loginStatus(u));
                r.add("data", st.userJson(u));
                r.addProperty("owner_rating", st.ownerRating(u.id));
                r.addProperty("rider_rating", st.riderRating(u.id));
                r.addProperty("toatl_rating", st.ownerRating(u.id));
                return r;
            }
            case "updates": {
                State.User u = st.user(f.get("user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                if (blank(f.get("fcm_token"))) {
                    return fail("fcm_token is required");
                }
                u.fcmToken = f.get("fcm_token");
                return ok("Token updated");
            }
            default:
                return unknownAction("users", action);
        }
    }

    /** Upload when file parts come (their action values are unknown), otherwise the list. */
    private JsonObject documents(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (!f.files.isEmpty()) {
            String type = s(f.get("type"));
            int saved = 0;
            for (Form.FilePart p : f.files) {
                String file = st.saveUpload(p, "document");
                if (file == null) {
                    continue;
                }
                st.documents.removeIf(d -> d.get("user_id").getAsString().equals(u.id)
                        && d.get("type").getAsString().equals(type) && d.get("document_name").getAsString().equals(p.name));
                JsonObject d = new JsonObject();
                d.addProperty("id", st.newId("document"));
                d.addProperty("user_id", u.id);
                d.addProperty("type", type);
                d.addProperty("document_name", p.name);
                d.addProperty("file", file);
                d.addProperty("status", "pending");
                d.addProperty("created_at", State.nowText());
                st.documents.add(d);
                saved++;
            }
            if (saved == 0) {
                return fail("No document file received");
            }
            if (u.profileStatus.equals("1")) {
                u.profileStatus = "2";
            }
            JsonObject r = ok("Documents uploaded");
            r.addProperty("user_status", State.loginStatus(u));
            r.add("documents", userDocuments(u.id));
            return r;
        }
        JsonObject r = ok("Documents");
        r.add("documents", userDocuments(u.id));
        return r;
    }

    private JsonArray userDocuments(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.documents) {
            if (d.get("user_id").getAsString().equals(userId)) {
                out.add(d);
            }
        }
        return State.array(out);
    }

    // ================================================================ vehicles

    private JsonObject vehicles(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if ("insert".equals(f.get("action"))) {
            String name = s(f.get("name")).trim();
            String number = s(f.get("vehicle_number")).trim().toUpperCase(Locale.ROOT);
            if (name.isEmpty()) {
                return fail("Vehicle name is required");
            }
            if (number.length() < 4) {
                return fail("Please enter a valid vehicle number");
            }
            State.Vehicle v = new State.Vehicle();
            v.id = st.newId("vehicle");
            v.userId = u.id;
            v.name = name;
            v.manufacturer = s(f.get("manufacturer"));
            v.number = number;
            v.seaters = s(f.get("seaters"));
            Form.FilePart picture = f.file("picture");
            if (picture == null && !f.files.isEmpty()) {
                picture = f.files.get(0);
            }
            v.picture = s(st.saveUpload(picture, "vehicle"));
            v.createdAt = State.nowText();
            st.vehicles.put(v.id, v);
            JsonObject r = ok("Vehicle is added");
            r.add("vehicle_data", userVehicles(u.id));
            return r;
        }
        // The list call's action value is unknown: anything else with a user_id lists.
        JsonObject r = ok("Vehicles");
        r.add("vehicle_data", userVehicles(u.id));
        return r;
    }

    private JsonArray userVehicles(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Vehicle v : st.vehicles.values()) {
            if (v.userId.equals(userId)) {
                out.add(st.vehicleJson(v));
            }
        }
        return State.array(out);
    }

    // ================================================================ rides

    private JsonObject rides(Form f) {
        String action = s(f.get("action"));
        switch (action) {
            case "create": return createRide(f);
            case "list": return userRides(f, false);
            case "history": return userRides(f, true);
            case "ride_details": return rideDetails(f);
            case "cancel": return cancelRide(f);
            case "cancel_time": return cancelTime(f);
            case "complete_ride_host": return completeRideHost(f);
            case "confirm_ride_completion": return confirmCompletion(f);
            case "search": return search(f);
            default: return unknownAction("rides", action);
        }
    }

    private JsonObject createRide(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String type = f.get("ride_type") == null ? "Offer" : f.get("ride_type");
        if (!type.equals("Offer") && !type.equals("Request")) {
            return fail("ride_type must be Offer or Request");
        }
        if (blank(f.get("start_loc")) || blank(f.get("end_loc"))) {
            return fail("Please choose the start and end locations");
        }
        Double startLat = number(f.get("start_lat")), startLng = number(f.get("start_lng"));
        Double endLat = number(f.get("end_lat")), endLng = number(f.get("end_lng"));
        if (startLat == null || startLng == null || endLat == null || endLng == null) {
            return fail("Invalid location coordinates");
        }
        LocalDateTime startedAt = State.parseTime(f.get("started_at"));
        if (startedAt == null) {
            return fail("Invalid ride date/time");
        }
        Integer seats = integer(f.get("seats"));
        if (seats == null || seats < 1) {
            return fail("Please choose the number of seats");
        }
        State.Ride r = new State.Ride();
        r.userId = u.id;
        r.type = type;
        r.startLoc = f.get("start_loc");
        r.endLoc = f.get("end_loc");
        r.startLat = startLat;
        r.startLng = startLng;
        r.endLat = endLat;
        r.endLng = endLng;
        r.startedAt = startedAt;
        r.flexibleTime = s(f.get("flexible_time_at"));
        r.luggage = s(f.get("luggage"));
        r.seats = seats;
        r.available = seats;
        r.details = s(f.get("details"));
        r.tagList = blank(f.get("tag_list")) || "null".equals(f.get("tag_list")) ? "[]" : f.get("tag_list");
        r.backSeats = s(f.get("back_seats"));
        r.tripType = blank(f.get("trip_type")) ? "Single" : f.get("trip_type");
        r.createdAt = State.nowText();
        if (type.equals("Offer")) {
            State.Vehicle v = st.vehicles.get(s(f.get("vehicle_id")));
            if (v == null || !v.userId.equals(u.id)) {
                return fail("Please select one of your vehicles");
            }
            Double contribution = number(f.get("contribution_per_seat"));
            if (contribution == null || contribution < 0) {
                return fail("Please enter the contribution per seat");
            }
            r.vehicleId = v.id;
            r.contribution = State.integerText(f.get("contribution_per_seat"));
            if (r.tripType.equals("Round")) {
                LocalDateTime back = State.parseTime(f.get("round_trip_date"));
                if (back == null) {
                    return fail("Please choose the return date");
                }
                r.roundTripDate = f.get("round_trip_date").trim().length() <= 10 ? back.format(State.DATE) : back.format(State.TIME);
            }
            r.secured = "1".equals(f.get("secured")) ? "1" : "0";
            r.securedAmount = s(f.get("secured_amount"));
            r.status = r.secured.equals("1") ? "pending_payment" : "active";
        } else {
            r.status = "active";
        }
        r.id = st.newId("ride");
        st.rides.put(r.id, r);

        if (r.status.equals("pending_payment")) {
            String amount = !blank(f.get("TXN_AMOUNT")) ? f.get("TXN_AMOUNT") : r.securedAmount;
            State.Txn t = newTxn(u.id, r.id, "", amount, s(f.get("payment_gateway")), "ride_secure");
            JsonObject res = ok("Complete the payment to publish your ride");
            res.addProperty("ride_id", r.id);
            res.addProperty("order_id", t.orderId);
            res.addProperty("checksum", t.checksum);
            res.addProperty("booking_txn_id", t.id);
            res.addProperty("payment_gateway", t.gateway);
            return res;
        }
        if (type.equals("Offer")) {
            st.notify(u.id, "Ride Created successfully.", "Ride");
        } else {
            st.notify(u.id, "Your ride request to " + r.endLoc + " is created.", "Ride Request");
        }
        JsonObject res = ok(type.equals("Offer") ? "Ride created" : "Ride request created");
        res.addProperty("ride_id", r.id);
        return res;
    }

    /** The user's rides of one type: open ones soonest first, or (history) ended ones latest first. */
    private JsonObject userRides(Form f, boolean history) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String type = blank(f.get("ride_type")) ? "Offer" : f.get("ride_type");
        List<State.Ride> out = new ArrayList<>();
        for (State.Ride r : st.rides.values()) {
            boolean ended = r.status.equals("cancelled") || r.status.equals("completed");
            boolean open = r.status.equals("active") || r.status.equals("completion_requested");
            if (r.userId.equals(u.id) && r.type.equals(type) && (history ? ended : open)) {
                out.add(r);
            }
        }
        Comparator<State.Ride> byStart = Comparator.comparing((State.Ride r) -> r.startedAt);
        out.sort(history ? byStart.reversed() : byStart);
        JsonObject res = ok(out.isEmpty() ? "No rides yet" : "Rides");
        res.add("rides_data", rideArray(out));
        return res;
    }

    private JsonArray rideArray(List<State.Ride> rides) {
        List<JsonObject> out = new ArrayList<>();
        for (State.Ride r : rides) {
            out.add(st.rideJson(r));
        }
        return State.array(out);
    }

    private JsonObject rideDetails(Form f) {
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        List<JsonObject> participants = new ArrayList<>();
        for (State.Booking b : st.bookingsOf(r)) {
            if (!b.cancelled && !b.accepted.equals("Rejected")) {
                participants.add(st.participantJson(b));
            }
        }
        JsonObject res = ok("Ride details");
        res.add("ride_details", st.rideJson(r));
        res.add("participants", State.array(participants));
        res.addProperty("ride_started", st.isStarted(r));
        res.addProperty("payment_settings", st.paymentInfo.containsKey(r.userId));
        res.addProperty("owner_rating", st.ownerRating(r.userId));
        res.addProperty("rider_rating", st.riderRating(r.userId));
        res.addProperty("toatl_rating", st.ownerRating(r.userId));
        return res;
    }

    private JsonObject cancelRide(Form f) {
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        if (!r.userId.equals(s(f.get("user_id")))) {
            return fail("Only the host can cancel this ride");
        }
        if (r.status.equals("cancelled") || r.status.equals("completed")) {
            return fail("This ride is already " + r.status);
        }
        r.status = "cancelled";
        for (State.Booking b : st.bookingsOf(r)) {
            if (!b.cancelled) {
                b.cancelled = true;
                b.cancelledBy = "host";
                if (!b.accepted.equals("Rejected")) {
                    r.available += b.seats;
                    st.notify(b.userId, "The ride from " + r.startLoc + " to " + r.endLoc + " on "
                            + r.startedAt.format(State.TIME) + " was cancelled by the host.", "Ride Cancelled");
                }
            }
        }
        return ok("Ride is cancelled!");
    }

    private JsonObject cancelTime(Form f) {
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        boolean late = !State.now().isBefore(r.startedAt.minusHours(LATE_CANCEL_HOURS));
        JsonObject res = ok(late ? "The ride starts within " + LATE_CANCEL_HOURS + " hours" : "Free cancellation");
        res.addProperty("time", late ? "yes" : "no");
        return res;
    }

    private JsonObject completeRideHost(Form f) {
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        if (!r.type.equals("Offer") || !r.status.equals("active")) {
            return fail(r.status.equals("completion_requested") ? "Completion was already requested" : "This ride is " + r.status);
        }
        if (!st.isStarted(r)) {
            return fail("The ride has not started yet");
        }
        if (!st.paymentInfo.containsKey(r.userId)) {
            return fail("Please add your payment details first");
        }
        r.notifyCompleted = "1";
        List<State.Booking> accepted = new ArrayList<>();
        for (State.Booking b : st.bookingsOf(r)) {
            if (!b.cancelled && b.accepted.equals("Accepted")) {
                accepted.add(b);
            }
        }
        if (accepted.isEmpty()) {
            r.status = "completed";
            return ok("Ride completed");
        }
        r.status = "completion_requested";
        String host = st.users.get(r.userId).name;
        for (State.Booking b : accepted) {
            st.notify(b.userId, host + " marked the ride to " + r.endLoc + " as completed. Please confirm.", "Ride Completion");
        }
        return ok("Payment request submitted successfully!");
    }

    private JsonObject confirmCompletion(Form f) {
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        String answer = s(f.get("status")).trim();
        if (!answer.equals("1") && !answer.equals("0")) {
            return fail("status must be 1 or 0");
        }
        State.Booking b = null;
        for (State.Booking x : st.bookingsOf(r)) {
            if (x.userId.equals(s(f.get("participant_id"))) && !x.cancelled && x.accepted.equals("Accepted")) {
                b = x;
            }
        }
        if (b == null) {
            return fail("You have no accepted booking on this ride");
        }
        if (!r.status.equals("completion_requested")) {
            return fail("This ride is not waiting for confirmation");
        }
        if (b.completion != null) {
            return fail("You have already answered");
        }
        b.completion = answer;
        String rider = blank(f.get("rider_name")) ? st.users.get(b.userId).name : f.get("rider_name");
        st.notify(r.userId, rider + (answer.equals("1") ? " confirmed" : " declined")
                + " the completion of the ride to " + r.endLoc + ".", "Ride Completion");
        boolean allAnswered = true;
        for (State.Booking x : st.bookingsOf(r)) {
            if (!x.cancelled && x.accepted.equals("Accepted") && x.completion == null) {
                allAnswered = false;
            }
        }
        if (allAnswered) {
            r.status = "completed";
        }
        return ok("Thanks for your response!");
    }

    private JsonObject search(Form f) {
        Double lat = number(f.get("user_lat")), lon = number(f.get("user_lon"));
        if (lat == null || lon == null) {
            return fail("Please choose a destination");
        }
        LocalDateTime day = State.parseTime(f.get("started_at"));
        if (day == null) {
            return fail("Please choose a date");
        }
        String date = day.format(State.DATE);
        String type = s(f.get("search_type"));
        if (!type.equals("Offer") && !type.equals("Request")) {
            return fail("search_type must be Offer or Request");
        }
        List<JsonObject> found = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (State.Ride r : st.rides.values()) {
            if (!r.type.equals(type) || !r.status.equals("active") || r.available <= 0) {
                continue;
            }
            boolean onDate = r.startedAt.format(State.DATE).equals(date)
                    || (r.tripType.equals("Round") && r.roundTripDate.startsWith(date));
            if (!onDate) {
                continue;
            }
            double km = haversineKm(r.endLat, r.endLng, lat, lon);
            if (km > SEARCH_RADIUS_KM) {
                continue;
            }
            JsonObject o = st.rideJson(r);
            o.addProperty("distance", String.format(Locale.US, "%.2f", km));
            int at = 0;
            while (at < distances.size() && distances.get(at) <= km) {
                at++;
            }
            distances.add(at, km);
            found.add(at, o);
        }
        JsonObject res = ok(found.isEmpty() ? "No rides found" : found.size() + " rides found");
        res.add("search_data", State.array(found));
        return res;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ================================================================ bookings

    private JsonObject bookings(Form f) {
        String action = s(f.get("action"));
        switch (action) {
            case "booking": return book(f);
            case "list": return bookingList(f, false);
            case "history": return bookingList(f, true);
            case "cancel": return cancelBooking(f);
            case "confirmation": return confirmBooking(f);
            default: return unknownAction("bookings", action);
        }
    }

    private JsonObject book(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null || !r.type.equals("Offer")) {
            return fail("Ride not found");
        }
        if (!r.status.equals("active")) {
            return fail("This ride is not open for booking");
        }
        if (r.userId.equals(u.id)) {
            return fail("You cannot book your own ride");
        }
        Integer seats = integer(f.get("seats"));
        if (seats == null || seats < 1) {
            return fail("Please choose the number of seats");
        }
        for (State.Booking b : st.bookingsOf(r)) {
            if (b.userId.equals(u.id) && !b.cancelled && !b.accepted.equals("Rejected")) {
                return fail("You have already booked this ride");
            }
        }
        if (seats > r.available) {
            return fail("Only " + r.available + " seat(s) left on this ride");
        }
        String txnId = s(f.get("transaction_id")).trim();
        if (r.secured.equals("1") && txnId.isEmpty()) {
            return fail("Please pay to book this secured ride");
        }
        State.Booking b = new State.Booking();
        b.id = st.newId("booking");
        b.rideId = r.id;
        b.userId = u.id;
        b.seats = seats;
        b.amount = s(f.get("payment_amount"));
        b.mode = blank(f.get("payment_mode")) ? "cash" : f.get("payment_mode");
        b.transactionId = txnId;
        b.createdAt = State.nowText();
        st.bookings.put(b.id, b);
        r.available -= seats;
        if (r.secured.equals("1")) {
            State.Txn t = st.txns.get(txnId);
            if (t == null || !t.userId.equals(u.id) || !r.id.equals(t.rideId)) {
                t = latestPending(u.id, r.id, "ride_booking");
            }
            if (t != null) {
                t.status = "success";
                t.bookingId = b.id;
                t.txnDate = State.nowText();
                if (!txnId.equals(t.id)) {
                    t.bankTxnId = txnId;
                }
            }
        }
        st.notify(r.userId, u.name + " requested " + seats + " seat(s) on your ride to " + r.endLoc + ".", "Booking");
        JsonObject res = ok("Booking Request Sent");
        res.addProperty("booking_id", b.id);
        res.addProperty("ride_id", r.id);
        return res;
    }

    private JsonObject bookingList(Form f, boolean history) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        List<State.Booking> mine = new ArrayList<>();
        for (State.Booking b : st.bookings.values()) {
            if (!b.userId.equals(u.id)) {
                continue;
            }
            String rideStatus = st.rides.get(b.rideId).status;
            boolean past = b.cancelled || rideStatus.equals("cancelled") || rideStatus.equals("completed");
            if (past == history) {
                mine.add(b);
            }
        }
        mine.sort(Comparator.comparing((State.Booking b) -> Integer.parseInt(b.id)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (State.Booking b : mine) {
            out.add(st.bookingJson(b));
        }
        JsonObject res = ok(out.isEmpty() ? "No bookings yet" : "Bookings");
        res.add("booking_list", State.array(out));
        return res;
    }

    private JsonObject cancelBooking(Form f) {
        String userId = s(f.get("user_id"));
        String given = s(f.get("booking_id")).trim();
        State.Booking b = st.bookings.get(given);
        if (b != null && (!b.userId.equals(userId) || b.cancelled)) {
            b = null;
        }
        if (b == null) {
            return fail("Booking not found");
        }
        State.Ride r = st.rides.get(b.rideId);
        if (r.status.equals("completed")) {
            return fail("This ride is already completed");
        }
        b.cancelled = true;
        b.cancelledBy = "rider";
        if (!b.accepted.equals("Rejected")) {
            r.available += b.seats;
        }
        st.notify(r.userId, st.users.get(b.userId).name + " cancelled the booking of " + b.seats
                + " seat(s) on your ride to " + r.endLoc + ".", "Booking Cancelled");
        return ok("Booking is cancelled!");
    }

    private JsonObject confirmBooking(Form f) {
        State.Booking b = st.bookings.get(s(f.get("booking_id")));
        if (b == null) {
            return fail("Booking not found");
        }
        if (b.cancelled) {
            return fail("This booking was cancelled");
        }
        if (!b.accepted.equals("Review")) {
            return fail("This booking is already " + b.accepted);
        }
        String decision = s(f.get("is_accepted"));
        if (!decision.equals("Accepted") && !decision.equals("Rejected")) {
            return fail("is_accepted must be Accepted or Rejected");
        }
        State.Ride r = st.rides.get(b.rideId);
        b.accepted = decision;
        if (decision.equals("Rejected")) {
            r.available += b.seats;
            b.cancelReason = s(f.get("canceled_reason"));
        }
        st.notify(b.userId, "Your booking on the ride to " + r.endLoc + " on " + r.startedAt.format(State.TIME)
                + " was " + decision.toLowerCase(Locale.ROOT) + ".", "Booking " + decision);
        return ok(decision.equals("Accepted") ? "Booking is Accepted!" : "Booking is Decline!");
    }

    // ================================================================ transactions

    private JsonObject transactions(Form f) {
        String action = s(f.get("action"));
        switch (action) {
            case "create_txn": return createTxn(f);
            case "update":
                return settleRideTxn(f.get("ORDERID"), f.get("ride_id"), f.get("user_id"), f.get("BANKTXNID"), f.get("BANKNAME"),
                        f.get("TXNDATE"), f.get("PAYMENTMODE"), f.get("GATEWAYNAME"), f.get("checksum"));
            case "razor_pay":
                return settleRideTxn(f.get("order_id"), f.get("ride_id"), f.get("user_id"), f.get("payment_id"), "",
                        "", "", "", null);
            case "update_transactions": return settleBookingTxn(f);
            default: {
                // The wallet's list call has an unknown action value: action + user_id lists the settled payments.
                State.User u = st.user(f.get("user_id"));
                if (u == null) {
                    return unknownAction("transactions", action);
                }
                List<JsonObject> out = new ArrayList<>();
                for (State.Txn t : st.txns.values()) {
                    if (t.userId.equals(u.id) && "success".equals(t.status)) {
                        out.add(0, st.txnJson(t));
                    }
                }
                JsonObject res = ok(out.isEmpty() ? "No transactions yet" : "Transactions");
                res.add("transactions", State.array(out));
                return res;
            }
        }
    }

    private JsonObject createTxn(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        State.Ride r = st.rides.get(s(f.get("ride_id")));
        if (r == null) {
            return fail("Ride not found");
        }
        String amount = !blank(f.get("TXN_AMOUNT")) ? f.get("TXN_AMOUNT") : f.get("TXNAMOUNT");
        Double value = number(amount);
        if (value == null || value <= 0) {
            return fail("Invalid amount");
        }
        String bookingId = s(f.get("booking_id"));
        String kind;
        if (!bookingId.isEmpty()) {
            State.Booking b = st.bookings.get(bookingId);
            if (b == null || !b.userId.equals(u.id) || !b.rideId.equals(r.id) || b.cancelled) {
                return fail("Booking not found");
            }
            if (!b.accepted.equals("Accepted")) {
                return fail("The host has not accepted this booking yet");
            }
            if (!b.transactionId.isEmpty()) {
                return fail("This booking is already paid");
            }
            kind = "booking_payment";
        } else {
            if (!r.status.equals("active") || !r.type.equals("Offer")) {
                return fail("This ride is not open for booking");
            }
            if (r.userId.equals(u.id)) {
                return fail("You cannot book your own ride");
            }
            kind = "ride_booking";
        }
        State.Txn t = newTxn(u.id, r.id, bookingId, amount.trim(), s(f.get("payment_gateway")), kind);
        JsonObject res = ok("Order created");
        res.addProperty("payment_gateway", t.gateway);
        res.addProperty("order_id", t.orderId);
        res.addProperty("checksum", t.checksum);
        res.addProperty("booking_txn_id", t.id);
        res.addProperty("ride_id", r.id);
        res.addProperty("booking_id", bookingId);
        return res;
    }

    /** Paytm "update" or Razorpay "razor_pay" after a secured ride was created: the ride goes live. */
    private JsonObject settleRideTxn(String orderId, String rideId, String userId, String bankTxnId, String bankName,
                                     String txnDate, String paymentMode, String gatewayName, String checksum) {
        State.Txn t = byOrderId(orderId);
        if (t == null) {
            t = latestPending(s(userId), s(rideId), "ride_secure");
        }
        if (t == null) {
            return fail("Transaction not found");
        }
        if (!blank(checksum) && !checksum.equals(t.checksum)) {
            return fail("Checksum mismatch");
        }
        State.Ride r = st.rides.get(s(t.rideId));
        if (t.status.equals("pending")) {
            settle(t, bankTxnId, bankName, txnDate, paymentMode, gatewayName);
            if (r != null && t.kind.equals("ride_secure") && r.status.equals("pending_payment")) {
                r.status = "active";
                st.notify(r.userId, "Ride Created successfully.", "Ride");
            }
        }
        JsonObject res = ok("Payment received");
        res.addProperty("ride_id", s(t.rideId));
        res.addProperty("order_id", t.orderId);
        return res;
    }

    /** Paying an accepted booking later: the booking gets its transaction id and the Pay button goes. */
    private JsonObject settleBookingTxn(Form f) {
        State.Booking b = st.bookings.get(s(f.get("booking_id")));
        if (b == null) {
            return fail("Booking not found");
        }
        State.Txn t = byOrderId(f.get("ORDERID"));
        if (t == null || !b.id.equals(t.bookingId)) {
            t = null;
            for (State.Txn x : st.txns.values()) {
                if (b.id.equals(x.bookingId) && x.status.equals("pending")) {
                    t = x;
                }
            }
        }
        if (t == null) {
            return fail("No payment was started for this booking");
        }
        if (!blank(f.get("checksum")) && !f.get("checksum").equals(t.checksum)) {
            return fail("Checksum mismatch");
        }
        String gateway = !blank(f.get("gateway_name")) ? f.get("gateway_name") : f.get("GATEWAYNAME");
        settle(t, f.get("BANKTXNID"), f.get("BANKNAME"), f.get("TXNDATE"), f.get("PAYMENTMODE"), gateway);
        b.transactionId = !blank(f.get("BANKTXNID")) ? f.get("BANKTXNID") : t.orderId;
        State.Ride r = st.rides.get(b.rideId);
        st.notify(r.userId, st.users.get(b.userId).name + " paid " + t.amount + " for the ride to " + r.endLoc + ".", "Payment");
        JsonObject res = ok("Payment received");
        res.addProperty("booking_id", b.id);
        return res;
    }

    private void settle(State.Txn t, String bankTxnId, String bankName, String txnDate, String paymentMode, String gatewayName) {
        t.status = "success";
        t.bankTxnId = s(bankTxnId);
        t.bankName = s(bankName);
        t.txnDate = blank(txnDate) ? State.nowText() : txnDate;
        t.paymentMode = s(paymentMode);
        if (!blank(gatewayName)) {
            t.gateway = gatewayName;
        }
    }

    private JsonObject paytmChecksum(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        Double value = number(f.get("TXN_AMOUNT"));
        if (value == null || value <= 0) {
            return fail("Invalid amount");
        }
        State.Txn t = newTxn(u.id, "", "", f.get("TXN_AMOUNT").trim(), "paytm", "checksum");
        JsonObject res = ok("Checksum created");
        res.addProperty("order_id", t.orderId);
        res.addProperty("checksum", t.checksum);
        res.addProperty("booking_txn_id", t.id);
        return res;
    }

    private State.Txn newTxn(String userId, String rideId, String bookingId, String amount, String gateway, String kind) {
        State.Txn t = new State.Txn();
        t.id = st.newId("txn");
        t.orderId = "CAPO" + System.currentTimeMillis() + t.id;
        t.userId = userId;
        t.rideId = rideId;
        t.bookingId = bookingId;
        t.amount = s(amount);
        t.gateway = s(gateway);
        t.kind = kind;
        t.createdAt = State.nowText();
        t.checksum = hmac(t.orderId + "|" + t.amount);
        st.txns.put(t.id, t);
        return t;
    }

    private State.Txn byOrderId(String orderId) {
        if (blank(orderId)) {
            return null;
        }
        for (State.Txn t : st.txns.values()) {
            if (t.orderId.equals(orderId.trim())) {
                return t;
            }
        }
        return null;
    }

    private State.Txn latestPending(String userId, String rideId, String kind) {
        State.Txn found = null;
        for (State.Txn t : st.txns.values()) {
            if (t.userId.equals(userId) && rideId.equals(t.rideId) && t.kind.equals(kind) && t.status.equals("pending")) {
                found = t;
            }
        }
        return found;
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(checksumKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ ratings

    private JsonObject ratings(Form f) {
        if (!"create".equals(f.get("action"))) {
            return unknownAction("ratings", s(f.get("action")));
        }
        State.User rater = st.user(f.get("user_id"));
        State.User target = st.user(f.get("given_to"));
        if (rater == null || target == null) {
            return fail("User not found");
        }
        State.Booking b = st.bookings.get(s(f.get("booking_id")));
        if (b == null) {
            return fail("Booking not found");
        }
        State.Ride r = st.rides.get(b.rideId);
        String type = s(f.get("type"));
        boolean riderRatesHost = type.equals("Participant") && rater.id.equals(b.userId) && target.id.equals(r.userId);
        boolean hostRatesRider = type.equals("Owner") && rater.id.equals(r.userId) && target.id.equals(b.userId);
        if (!riderRatesHost && !hostRatesRider) {
            return fail("You cannot rate this user for this booking");
        }
        Double stars = number(f.get("stars"));
        if (stars == null || stars < 0 || stars > 5) {
            return fail("Stars must be between 0 and 5");
        }
        for (State.Rating x : st.ratings) {
            if (x.raterId.equals(rater.id) && x.bookingId.equals(b.id) && x.type.equals(type)) {
                return fail("You have already rated this ride");
            }
        }
        State.Rating rating = new State.Rating();
        rating.raterId = rater.id;
        rating.givenTo = target.id;
        rating.bookingId = b.id;
        rating.rideId = r.id;
        rating.comment = s(f.get("comment"));
        rating.type = type;
        rating.stars = stars;
        rating.createdAt = State.nowText();
        st.ratings.add(rating);
        st.notify(target.id, rater.name + " rated you " + String.format(Locale.US, "%.1f", stars)
                + " for the ride to " + r.endLoc + ".", "Rating");
        return ok("Thanks for rating");
    }

    /** One pending item per call, in the order: host to rate riders, rider to rate host, rider to confirm, nothing. */
    private JsonObject ratingStatus(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            JsonObject res = fail("User not found");
            res.addProperty("user_status", "1");
            res.add("rides_completed", completedFlag(false, null));
            return res;
        }
        String userStatus = u.blocked ? "0" : "1";

        // 1. The user hosted a ride whose confirmed riders they have not rated yet.
        for (State.Ride r : st.rides.values()) {
            if (!r.userId.equals(u.id)) {
                continue;
            }
            List<JsonObject> due = new ArrayList<>();
            for (State.Booking b : st.bookingsOf(r)) {
                if ("1".equals(b.completion) && !rated(u.id, b.id, "Owner")) {
                    due.add(st.participantJson(b));
                }
            }
            if (!due.isEmpty()) {
                JsonObject hosted = new JsonObject();
                hosted.addProperty("ride_id", r.id);
                hosted.addProperty("host_id", u.id);
                hosted.add("participants", State.array(due));
                JsonObject res = ok("Please rate your riders");
                res.addProperty("user_status", userStatus);
                res.addProperty("hosted", true);
                res.add("hosted_data", hosted);
                res.add("ride_details", st.rideJson(r));
                return res;
            }
        }
        // 2. The user confirmed a ride whose host they have not rated yet.
        for (State.Booking b : st.bookings.values()) {
            if (b.userId.equals(u.id) && "1".equals(b.completion) && !rated(u.id, b.id, "Participant")) {
                State.Ride r = st.rides.get(b.rideId);
                State.User host = st.users.get(r.userId);
                JsonObject hosted = new JsonObject();
                hosted.addProperty("host_id", host.id);
                hosted.addProperty("booking_id", b.id);
                hosted.addProperty("ride_id", r.id);
                hosted.addProperty("name", host.name);
                hosted.addProperty("email", host.email);
                hosted.addProperty("phone_number", host.phone);
                hosted.addProperty("dob", host.dob);
                hosted.addProperty("profile_pic", host.profilePic);
                hosted.addProperty("selfie_pic", host.selfiePic);
                hosted.addProperty("social_refrence_url", host.socialUrl);
                JsonObject res = ok("Please rate your host");
                res.addProperty("user_status", userStatus);
                res.addProperty("hosted", false);
                res.add("hosted_data", hosted);
                res.add("ride_details", st.rideJson(r));
                return res;
            }
        }
        // 3. The host asked the user to confirm a completed ride.
        for (State.Booking b : st.bookings.values()) {
            State.Ride r = st.rides.get(b.rideId);
            if (b.userId.equals(u.id) && !b.cancelled && b.accepted.equals("Accepted") && b.completion == null
                    && r.status.equals("completion_requested")) {
                JsonObject res = fail("Please confirm the ride completion");
                res.addProperty("user_status", userStatus);
                res.add("rides_completed", completedFlag(true, r.id));
                return res;
            }
        }
        // 4. Nothing pending.
        JsonObject res = fail("Nothing pending");
        res.addProperty("user_status", userStatus);
        res.add("rides_completed", completedFlag(false, null));
        return res;
    }

    private boolean rated(String raterId, String bookingId, String type) {
        for (State.Rating r : st.ratings) {
            if (r.raterId.equals(raterId) && r.bookingId.equals(bookingId) && r.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject completedFlag(boolean pending, String rideId) {
        JsonObject o = new JsonObject();
        o.addProperty("status", pending);
        if (rideId != null) {
            o.addProperty("ride_id", rideId);
            o.addProperty("completed_ride_id", rideId);
        }
        return o;
    }

    // ================================================================ promotions and invitations

    private JsonObject promotions(Form f) {
        if (!"promotions".equals(f.get("action"))) {
            return unknownAction("promotions", s(f.get("action")));
        }
        String filter = blank(f.get("filter")) ? "all" : f.get("filter").trim();
        JsonArray categories = st.content.getAsJsonArray("promotion_category");
        if (!filter.equals("all") && !containsId(categories, "id", filter)) {
            return fail("Unknown promotion category");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : st.content.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (filter.equals("all") || p.get("category_id").getAsString().equals(filter)) {
                list.add(p);
            }
        }
        JsonObject res = ok(list.size() == 0 ? "No offers in this category" : "Offers");
        res.add("promotion_category", categories);
        res.add("promotions_list", list);
        return res;
    }

    private JsonObject promotionCode(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String promotionId = s(f.get("promotions_id"));
        if (!containsId(st.content.getAsJsonArray("promotions"), "promotion_id", promotionId)) {
            return fail("Unknown offer");
        }
        String code = s(f.get("code")).trim();
        if (!code.matches("\\d{6}")) {
            return fail("Invalid offer code");
        }
        for (JsonObject c : st.promoCodes) {
            if (c.get("code").getAsString().equals(code)) {
                return fail("This code is already taken, please try again");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("user_id", u.id);
        c.addProperty("promotions_id", promotionId);
        c.addProperty("created_at", State.nowText());
        st.promoCodes.add(c);
        JsonObject res = ok("Offer code is :" + code);
        res.addProperty("code", code);
        return res;
    }

    private JsonObject invites(Form f) {
        if (!"create".equals(f.get("action"))) {
            return unknownAction("invites", s(f.get("action")));
        }
        State.Ride request = st.rides.get(s(f.get("request_id")));
        State.Ride offer = st.rides.get(s(f.get("ride_id")));
        String hostId = s(f.get("host_id"));
        String inviteeId = s(f.get("invite_user_id"));
        if (request == null || !request.type.equals("Request") || !request.status.equals("active")
                || !request.userId.equals(inviteeId)) {
            return fail("Ride request not found");
        }
        if (offer == null || !offer.type.equals("Offer") || !offer.status.equals("active") || !offer.userId.equals(hostId)) {
            return fail("Please choose one of your open rides");
        }
        if (hostId.equals(inviteeId)) {
            return fail("You cannot invite yourself");
        }
        for (JsonObject i : st.invitations) {
            if (i.get("request_id").getAsString().equals(request.id) && i.get("ride_id").getAsString().equals(offer.id)) {
                return fail("Invitation already sent");
            }
        }
        JsonObject i = new JsonObject();
        i.addProperty("id", st.newId("invitation"));
        i.addProperty("request_id", request.id);
        i.addProperty("host_id", hostId);
        i.addProperty("ride_id", offer.id);
        i.addProperty("invite_user_id", inviteeId);
        i.addProperty("created_at", State.nowText());
        st.invitations.add(i);
        st.notify(inviteeId, st.users.get(hostId).name + " invited you to the ride from " + offer.startLoc + " to "
                + offer.endLoc + " on " + offer.startedAt.format(State.TIME) + ".", "Invitation");
        return ok("Invitation has been sent");
    }

    // ================================================================ notifications and content

    private JsonObject notifications(Form f) {
        if ("list".equals(f.get("action"))) {
            State.User u = st.user(f.get("user_id"));
            if (u == null) {
                return fail("User not found");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.notifications) {
                if (n.get("user_id").getAsString().equals(u.id)) {
                    out.add(0, n);
                }
            }
            JsonObject res = ok(out.isEmpty() ? "No notifications yet" : "Notifications");
            res.add("notifications_list", State.array(out));
            res.addProperty("total_notification", unread(u.id));
            return res;
        }
        // readNotificationCount: its action value is unknown, so a notification_id marks that one read.
        if (!blank(f.get("notification_id"))) {
            for (JsonObject n : st.notifications) {
                if (n.get("id").getAsString().equals(f.get("notification_id").trim())) {
                    n.addProperty("is_read", "1");
                    JsonObject res = ok("Notification read");
                    res.addProperty("total_notification", unread(n.get("user_id").getAsString()));
                    return res;
                }
            }
            return fail("Notification not found");
        }
        return unknownAction("notifications", s(f.get("action")));
    }

    private int unread(String userId) {
        int n = 0;
        for (JsonObject x : st.notifications) {
            if (x.get("user_id").getAsString().equals(userId) && x.get("is_read").getAsString().equals("0")) {
                n++;
            }
        }
        return n;
    }

    private JsonObject contentList(Form f, String key) {
        if (!"list".equals(f.get("action"))) {
            return unknownAction(key, s(f.get("action")));
        }
        JsonObject res = ok(key);
        res.add(key, st.content.getAsJsonArray(key));
        return res;
    }

    /** whatsapps.php (action "list") and survey_forms.php (action unknown, so any). */
    private JsonObject contentObject(Form f, String key) {
        if (key.equals("whatsapp") && !"list".equals(f.get("action"))) {
            return unknownAction("whatsapps", s(f.get("action")));
        }
        JsonObject res = ok(key);
        res.add(key, st.content.getAsJsonObject(key));
        return res;
    }

    // ================================================================ logs, payment info, reports

    private JsonObject logs(Form f) {
        if (!"new".equals(f.get("action"))) {
            return unknownAction("logs", s(f.get("action")));
        }
        if (blank(f.get("screen"))) {
            return fail("screen is required");
        }
        JsonObject log = new JsonObject();
        log.addProperty("id", st.newId("log"));
        log.addProperty("user_id", s(f.get("user_id")));
        log.addProperty("screen", f.get("screen"));
        log.addProperty("details", s(f.get("details")));
        log.addProperty("created_at", State.nowText());
        st.logs.add(log);
        return ok("Logged");
    }

    /** Saves when account fields come (the action strings are unknown), otherwise answers the saved record. */
    private JsonObject razorpays(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String[] keys = {"preffered_mode", "bank_account", "account_number", "ifsc", "name", "upi_address", "wallet_address", "gateway_type"};
        boolean saving = false;
        for (String k : keys) {
            saving |= f.get(k) != null;
        }
        if (!saving) {
            JsonObject info = st.paymentInfo.get(u.id);
            if (info == null) {
                return fail("No payment details added yet");
            }
            JsonObject res = ok("Payment details");
            res.add("payment_info", info);
            return res;
        }
        boolean bank = !blank(f.get("account_number")) && !blank(f.get("ifsc"));
        if (!bank && blank(f.get("upi_address")) && blank(f.get("wallet_address"))) {
            return fail("Please enter bank account, UPI or wallet details");
        }
        JsonObject info = st.paymentInfo.get(u.id);
        if (info == null) {
            info = new JsonObject();
            String id = st.newId("payment_info");
            info.addProperty("id", id);
            info.addProperty("user_id", u.id);
            info.addProperty("fund_account_id", "fa_" + u.id + "_" + id);
            info.addProperty("status", "active");
            info.addProperty("created_at", State.nowText());
            for (String k : keys) {
                info.addProperty(k, "");
            }
            st.paymentInfo.put(u.id, info);
        }
        for (String k : keys) {
            if (f.get(k) != null) {
                info.addProperty(k, f.get(k));
            }
        }
        info.addProperty("updated_at", State.nowText());
        JsonObject res = ok("Payment details saved");
        res.add("payment_info", info);
        return res;
    }

    private JsonObject reports(Form f) {
        State.User u = st.user(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (blank(f.get("reason"))) {
            return fail("Please choose a reason");
        }
        String image = null;
        for (Form.FilePart p : f.files) {
            image = image == null ? st.saveUpload(p, "report") : image;
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", st.newId("report"));
        report.addProperty("user_id", u.id);
        report.addProperty("ride_id", s(f.get("ride_id")));
        report.addProperty("booking_id", s(f.get("booking_id")));
        report.addProperty("reason", f.get("reason"));
        report.addProperty("comment", s(f.get("comment")));
        report.addProperty("image", s(image));
        report.addProperty("created_at", State.nowText());
        st.reports.add(report);
        return ok("Report submitted");
    }

    // ================================================================ helpers

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject unknownAction(String endpoint, String action) {
        return fail("Unknown action '" + action + "' for " + endpoint + ".php");
    }

    private static boolean containsId(JsonArray items, String key, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** A sent value replaces the old one; a missing key keeps it. */
    private static String keep(String sent, String old) {
        return sent == null ? old : sent.trim();
    }

    private static String phone(String v) {
        return v == null ? "" : v.replaceAll("[\\s-]", "");
    }

    private static Double number(String v) {
        try {
            return blank(v) ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer integer(String v) {
        try {
            return blank(v) ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
