/*
 * Exercises the drawer's content screens against TestBackend. Each test signs in a fresh number,
 * seeds whatever the screen needs through backend posts, and builds the screen with setup(). The
 * row helper waits until the adapter holds enough items, then forces a fixed layout and returns
 * the row view at a position; the tests read those rows by view id. Several screens are expected
 * to show an empty text when there is no data and to hide it once rows exist. Links are checked
 * through the next started intent rather than by opening them.
 */
package r2d2.technology.capo.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.ContactUsActivity;
import r2d2.technology.capo.activity.refurnish.AboutUsActivity;
import r2d2.technology.capo.activity.refurnish.AutoExpertActivity;
import r2d2.technology.capo.activity.refurnish.CapoWalletActivity;
import r2d2.technology.capo.activity.refurnish.JoinWhtasAppGroup;
import r2d2.technology.capo.activity.refurnish.NotificationActivity;
import r2d2.technology.capo.activity.refurnish.PromotionActivity;
import r2d2.technology.capo.activity.refurnish.PromotionDetailActivity;
import r2d2.technology.capo.activity.refurnish.RoadTripsActivity;
import r2d2.technology.capo.activity.refurnish.ServeyActivity;
import r2d2.technology.capo.activity.refurnish.TermAndCondition;
import r2d2.technology.capo.activity.refurnish.TribeActivity;
import r2d2.technology.capo.activity.refurnish.WhatsNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's content screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * Runs once before any test so TestBackend.server() has been reached before the first screen
     * starts.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * setup() drives the screen through create, start and resume, so its views and first requests
     * exist when it returns.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Lays the list out and returns the row at a position once the adapter holds more than it. */
    private static View row(RecyclerView list, int position) {
        // getItemCount() > position guarantees an item exists at that index. For example, position
        // 2 waits for at least three items.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The explicit measure and layout at 1080 by 4000 px make the layout manager create child
        // views, so findViewByPosition can return the row; a row lying beyond 4000 px would still
        // come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The title lives on the support action bar, so the screen must be an AppCompatActivity that
     * has one; otherwise the cast or getTitle throws.
     */
    private static String title(Activity screen) {
        return ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void offersAreListedAndFilteredByCategory() throws Exception {
        TestBackend.signIn("+919000000901");
        PromotionActivity screen = start(PromotionActivity.class);
        RecyclerView list = screen.findViewById(R.id.dashboard_recylerview);
        // Waiting for position 2 makes sure three offers are loaded before the exact count is
        // checked.
        row(list, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Chai Corner", text(first, R.id.brand_name));
        // The trailing space is part of the text the row shows, so it must stay in the expected
        // value.
        assertEquals("15% Discount ", text(first, R.id.posted_by));

        // Clicking et_gender opens an AlertDialog list, and the label of the chosen entry is
        // written back into et_gender.
        screen.findViewById(R.id.et_gender).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, choices.getAdapter().getCount());
        // Entry 2 of the four is the one shown afterwards as "Car Care", and it leaves a single
        // offer.
        choices.performItemClick(null, 2, 2);
        // The filtered list may arrive after the click returns, so the count is awaited rather
        // than read at once.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Car Care", ((TextView) screen.findViewById(R.id.et_gender)).getText().toString());
        assertEquals("Shine Car Wash", text(row(list, 0), R.id.brand_name));

        // a category without offers shows none of the offers before
        screen.findViewById(R.id.et_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Entry 3, shown as "Fuel", has no offers, so every earlier row must disappear.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Fuel", ((TextView) screen.findViewById(R.id.et_gender)).getText().toString());
    }

    @Test
    public void aGeneratedOfferCodeIsStoredForTheUser() throws Exception {
        String user = TestBackend.signIn("+919000000902");
        PromotionActivity offers = start(PromotionActivity.class);
        // Row 1 is the second offer; clicking it starts the detail screen with promotion_id "2".
        row(offers.findViewById(R.id.dashboard_recylerview), 1).performClick();
        Intent opened = shadowOf(offers).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("promotion_id"));

        // Building the detail screen from the captured intent gives it exactly the extras the list
        // passed.
        PromotionDetailActivity screen = Robolectric.buildActivity(PromotionDetailActivity.class, opened).setup().get();
        assertEquals("Pizza Hub", title(screen));
        screen.findViewById(R.id.generate_code).performClick();
        // The success dialog only appears after the code request is answered, so the test waits
        // for it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlertType());
        // The generated code is whatever follows the fixed "Offer code is :" prefix in the dialog
        // text.
        String code = done.getContentText().substring("Offer code is :".length());
        // A second post with the same code for this user must be refused, which the test takes as
        // the first generation having been stored.
        JsonObject again = TestBackend.post("generate-promotion-code.php", "code", code, "user_id", user, "promotions_id", "1");
        assertFalse(again.get("status").getAsBoolean());
        // Confirming the success dialog finishes the detail screen.
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());

        // An offer the server doesn't know: the error dialog and the server's message, the screen stays.
        Intent unknown = new Intent(opened).putExtra("promotion_id", "99");
        // Promotion id "99" is one the backend does not know, so generation fails.
        PromotionDetailActivity failing = Robolectric.buildActivity(PromotionDetailActivity.class, unknown).setup().get();
        failing.findViewById(R.id.generate_code).performClick();
        // Waiting on the server's message as a toast makes sure the failure was handled before the
        // dialog type is read.
        TestBackend.waitFor(() -> "Unknown offer".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        // On failure the detail screen stays open.
        assertFalse(failing.isFinishing());
    }

    @Test
    public void notificationsOfEarlierActionsAreListedAndNoneShowsTheEmptyText() throws Exception {
        TestBackend.signIn("+919000000903");
        // This user has done nothing yet, so the empty text is expected to become visible.
        NotificationActivity empty = start(NotificationActivity.class);
        View noData = empty.findViewById(R.id.no_data_text);
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Notifications", title(empty));

        // A second, new user creates a ride request, which is expected to produce a notification
        // naming the destination.
        String user = TestBackend.signIn("+919000000904");
        JsonObject created = TestBackend.post("rides.php", "action", "create", "user_id", user, "ride_type", "Request",
                "start_loc", "Koramangala", "end_loc", "Whitefield", "start_lat", "12.93", "start_lng", "77.62",
                "end_lat", "12.97", "end_lng", "77.75", "started_at", "2030-01-02 09:30:00", "seats", "1");
        // The create must succeed before the notifications screen loads, or the list would have no
        // row.
        assertTrue(created.get("status").getAsBoolean());
        NotificationActivity screen = start(NotificationActivity.class);
        View first = row(screen.findViewById(R.id.dashboard_recylerview), 0);
        assertEquals("Type :- Ride Request", text(first, R.id.notification_type));
        assertEquals("Your ride request to Whitefield is created.", text(first, R.id.notifiction_message));
        // The date is checked only for its shape: two digits, two digits, then a four-digit year,
        // separated by slashes.
        assertTrue(text(first, R.id.date_show).matches("\\d\\d/\\d\\d/\\d{4}"));
        // Once rows are present, the empty text is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_text).getVisibility());
    }

    @Test
    public void tribesAreListed() throws Exception {
        TestBackend.signIn("+919000000905");
        TribeActivity screen = start(TribeActivity.class);
        // Row 1 is the second tribe, so the wait needs at least two entries.
        View second = row(screen.findViewById(R.id.recycler_view), 1);
        assertEquals("Weekend Explorers", text(second, R.id.tribe_name));
        assertEquals("Members :- 57", text(second, R.id.tribe_members));
        // The shimmer placeholder is expected to be gone once the list is filled.
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void aWhatsNewRowOpensItsBanner() throws Exception {
        TestBackend.signIn("+919000000906");
        WhatsNewActivity screen = start(WhatsNewActivity.class);
        View second = row(screen.findViewById(R.id.whats_new_recylerview), 1);
        assertEquals("Invite ride requests", text(second, R.id.whats_new_title));
        // Clicking a row opens a dialog rather than starting an activity, so the dialog is read
        // from ShadowDialog.
        second.performClick();

        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // The banner dialog's window is set to full width.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, banner.getWindow().getAttributes().width);
        WebView page = banner.findViewById(R.id.description_load);
        // getLastLoadData returns the HTML last passed to loadData, which must include the
        // banner's heading.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>Invite riders</h3>"));
        // The close button dismisses the banner.
        banner.findViewById(R.id.close_action).performClick();
        assertFalse(banner.isShowing());
    }

    @Test
    public void theCommunityLinkOpensOnOk() throws Exception {
        TestBackend.signIn("+919000000907");
        JoinWhtasAppGroup screen = start(JoinWhtasAppGroup.class);
        View card = screen.findViewById(R.id.expert_1);
        // Right after start, the latest dialog is the loading progress, and the card is clicked
        // only once it has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !progress.isShowing());
        card.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert's title is found through its decor view, and only its opening words are
        // compared.
        assertTrue(text(alert.getWindow().getDecorView(), R.id.txt_title).startsWith("Join the Capo community group"));
        // Clicking cancel_action is what starts the ACTION_VIEW intent for the group link.
        alert.findViewById(R.id.cancel_action).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://chat.whatsapp.com/CapoCommunityDemo"), opened.getData());
    }

    @Test
    public void theSurveyIsShownAndItsLinkOpened() throws Exception {
        TestBackend.signIn("+919000000908");
        ServeyActivity screen = start(ServeyActivity.class);
        // The survey title comes from the backend, so it is awaited before being compared.
        TestBackend.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.survey_title).length() > 0);
        assertEquals("Help us improve Capo", text(screen.getWindow().getDecorView(), R.id.survey_title));
        // The open button starts an ACTION_VIEW intent for the survey link.
        screen.findViewById(R.id.open_survey).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://forms.example/capo-commute-survey"), opened.getData());
    }

    @Test
    public void theWalletListsASettledPaymentAndNoneShowsTheEmptyText() throws Exception {
        TestBackend.signIn("+919000000909");
        CapoWalletActivity empty = start(CapoWalletActivity.class);
        View noData = empty.findViewById(R.id.no_data_text);
        // A user with no payments is expected to see the empty text.
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        String user = TestBackend.signIn("+919000000910");
        // A secured offer ride needs a vehicle id, so a vehicle is inserted and read back from the
        // list first.
        TestBackend.post("vehicles.php", "action", "insert", "user_id", user, "name", "Swift", "vehicle_number", "KA01AB1234");
        String vehicle = TestBackend.post("vehicles.php", "action", "list", "user_id", user)
                .getAsJsonArray("vehicle_data").get(0).getAsJsonObject().get("id").getAsString();
        // The ride is created with a secured amount and a payment gateway, and the answer's
        // order_id ties the payment below to this ride.
        JsonObject ride = TestBackend.post("rides.php", "action", "create", "user_id", user, "ride_type", "Offer",
                "start_loc", "Indiranagar", "end_loc", "Mysuru", "start_lat", "12.97", "start_lng", "77.64",
                "end_lat", "12.30", "end_lng", "76.64", "started_at", "2030-01-03 07:00:00", "seats", "3",
                "vehicle_id", vehicle, "contribution_per_seat", "300", "secured", "1", "secured_amount", "150",
                "payment_gateway", "razor");
        String order = ride.get("order_id").getAsString();
        // Recording a 150 payment against that order is what the wallet is expected to list as
        // verified.
        TestBackend.post("transactions.php", "action", "razor_pay", "payment_id", "pay_test_1", "user_id", user,
                "order_id", order, "amount", "150", "ride_id", ride.get("ride_id").getAsString());

        CapoWalletActivity screen = start(CapoWalletActivity.class);
        assertEquals("Capo Wallet", title(screen));
        View first = row(screen.findViewById(R.id.recycler_view), 0);
        // The row shows the order id from the ride create answer, so the test builds the expected
        // text from it.
        assertEquals("Order ID: " + order, text(first, R.id.order_id));
        assertEquals("Bank TxnId pay_test_1", text(first, R.id.order_items));
        // The amount is shown as posted, with no decimals.
        assertEquals("Amount (₹): 150", text(first, R.id.price));
        assertEquals("Payment verified", text(first, R.id.order_status));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_text).getVisibility());
    }

    @Test
    public void thePlainScreensOpenWithTheirTitleAndContactUsOpensTheAdminChat() {
        // Each row pairs a screen class, its expected action bar title and the string resource
        // expected in page_text.
        Object[][] pages = {
                {AboutUsActivity.class, "About Us", R.string.about_us_text},
                {TermAndCondition.class, "Terms and Conditions", R.string.term_and_condition_text},
                {AutoExpertActivity.class, "Auto Expert", R.string.auto_expert_text},
                {RoadTripsActivity.class, "Road Trips", R.string.road_trips_text}};
        for (Object[] page : pages) {
            // The cast is unchecked because the array holds Object, but every first entry is an
            // Activity class.
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) page[0]);
            assertEquals(page[1], title(screen));
            // Comparing with getString ties the check to the resource rather than to a copy of its
            // text.
            assertEquals(screen.getString((Integer) page[2]), text(screen.getWindow().getDecorView(), R.id.page_text));
        }

        ContactUsActivity contact = start(ContactUsActivity.class);
        assertEquals("Contact Us", title(contact));
        contact.findViewById(R.id.contact_admin).performClick();
        // With nothing registered to handle the chat intent, the first click starts no activity.
        assertNull(shadowOf(contact).getNextStartedActivity());
        // The expected intent is an ACTION_VIEW limited to the chat package.
        Intent chat = new Intent(Intent.ACTION_VIEW).setPackage("com.whatsapp");
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new android.content.pm.ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Conversation";
        // Registering a ResolveInfo for that package and exact data makes the intent resolvable,
        // so the second click starts it.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(
                chat.setData(Uri.parse("https://api.whatsapp.com/send?phone=+915550100123&text=Hi")), whatsapp);
        contact.findViewById(R.id.contact_admin).performClick();
        Intent opened = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.whatsapp", opened.getPackage());
        // The started intent must carry the same data string that was registered.
        assertEquals("https://api.whatsapp.com/send?phone=+915550100123&text=Hi", opened.getDataString());
    }
}
