/*
 * Drives ProfileDetailActivity, UploadService, the OTP and profile-picture screens and
 * ChatsFragment under Robolectric. TestBackend's HTTP server is started once for the class, so
 * uploads really reach an object store and can be read back. The upload tests follow one chain.
 * UploadService is started with extras keyed under EXTRA, and it starts the AWS SDK's
 * TransferService. That service's outcome then decides when UploadService drops its notification
 * and stops itself. Started services come from the application shadow's queue, so each
 * getNextStartedService call takes one request, oldest first, and tests must take them in the
 * order they were asked.
 */
package r2d2.technology.capo.older;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.Utils.UploadService;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.ChatActivity;
import r2d2.technology.capo.activity.MyInvitationsActivity;
import r2d2.technology.capo.activity.OtpVerficationActivity;
import r2d2.technology.capo.activity.ProfileDetailActivity;
import r2d2.technology.capo.activity.ProfileImageUploadActivity;
import r2d2.technology.capo.activity.RequestRideResultActivity;
import r2d2.technology.capo.fragments.ChatsFragment;

/** The older screens open with their layouts and do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Prefix of UploadService's intent extra keys: the bare prefix carries the title, and the
     * suffixes PARAM2, bucket and filename carry the file path, the bucket and the object key, as
     * the asserts below read them.
     */
    private static final String EXTRA = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        // The first test calls server() again only to read the port of this same backend.
        TestBackend.server();
    }

    @Before
    public void grantCameraAndStorage() {
        // Granted before every test, ahead of any screen being built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedDrivingLicenceIsShownAndUploadedToS3() throws Exception {
        // The stored session's account_kit_id, ak7, becomes both the folder and the file-name
        // prefix of the object key checked on the filename line below.
        OlderSupport.persistAndReadBack("{\"user_access_token\":\"tok-42\",\"account_kit_id\":\"ak7\"}");
        ProfileDetailActivity screen = Robolectric.buildActivity(ProfileDetailActivity.class).setup().get();
        // Tapping the driving-licence row shows the picker dialog; idling the main looper lets it
        // appear before pickFromGallery clicks its second item.
        screen.findViewById(R.id.ll_dl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File picture = OlderSupport.pickFromGallery(screen);

        // Handing back the picked picture is what starts UploadService, so its request is the next
        // queued started service.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // The title keeps its double space; the same string comes back in the failure toast of the
        // failed-upload test.
        assertEquals("DL  Image", upload.getStringExtra(EXTRA));
        assertEquals(picture.getPath(), upload.getStringExtra(EXTRA + "PARAM2"));
        assertEquals("example-uploads-bucket", upload.getStringExtra(EXTRA + "bucket"));
        // The key is profilepic/<account id>/<account id> followed by digits and dashes and .jpeg,
        // for example profilepic/ak7/ak7-123.jpeg.
        assertTrue(upload.getStringExtra(EXTRA + "filename").matches("profilepic/ak7/ak7[-0-9]+\\.jpeg"));

        // The service hands the file to the AWS SDK's TransferService, which signs the PUT with Cognito credentials
        // (the backend's Cognito stand-in) and sends it to the backend's object store.
        UploadService service = Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1).get();
        // The TransferService request appears only after UploadService has passed the file on.
        // peek leaves the request in the queue, so the get on the next line takes it.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent transfer = shadowOf(app).getNextStartedService();
        assertEquals(TransferService.class.getName(), transfer.getComponent().getClassName());
        // Robolectric does not start services by itself, so TransferService is run by hand here;
        // this run performs the PUT.
        Robolectric.buildService(TransferService.class, transfer).create().startCommand(0, 1);
        TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());   // onUploadComplete: the transfer is COMPLETED
        // The object is fetched straight from the backend at /<bucket>/<key> and must match the
        // picked file byte for byte.
        URL stored = new URL("http://127.0.0.1:" + TestBackend.server().port() + "/example-uploads-bucket/" + upload.getStringExtra(EXTRA + "filename"));
        try (InputStream in = stored.openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    /** Asks UploadService, as ProfileDetailActivity does, to upload a picture under the key. */
    private Intent askUpload(String title, String key) throws Exception {
        // Three bytes are enough, because the tests using this helper check notifications and stop
        // ids, not the stored content.
        File picture = new File(app.getFilesDir(), "id.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // uploadImage only queues a start of UploadService; the returned intent must still be
        // passed to buildService to run it.
        UploadService.uploadImage(app, title, picture.getPath(), "example-uploads-bucket", key);
        return shadowOf(app).getNextStartedService();
    }

    /** The AWS SDK's TransferService request that UploadService's upload made. */
    private Intent transferAsked() {
        // UploadService asks for TransferService only while handling its start command, so this
        // polls until that request is queued.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void serviceStaysInTheForegroundUntilTheLastOfTwoUploadsEnds() throws Exception {
        // Both requests are queued before the service exists, so the first getNextStartedService
        // took the DL one and this call takes the ID one.
        Intent dl = askUpload("DL  Image", "profilepic/dl.jpeg");
        Intent id = askUpload("ID Card Image", "profilepic/id.jpeg");
        // Start id 1 goes to the DL upload here, and start id 2 to the ID upload through the
        // direct onStartCommand call below.
        UploadService service = Robolectric.buildService(UploadService.class, dl).create().startCommand(0, 1).get();
        Intent dlTransfer = transferAsked();
        service.onStartCommand(id, 0, 2);
        Intent idTransfer = transferAsked();
        // Notification id 1 is watched as the DL upload's; its removal marks the end of that
        // transfer.
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // One ServiceController runs both transfers: the second is fed through withIntent to the
        // same TransferService instance.
        ServiceController<TransferService> transfers = Robolectric.buildService(TransferService.class, dlTransfer).create().startCommand(0, 1);
        TestBackend.waitFor(() -> shade.getNotification(1) == null);   // the DL upload is over
        // With one of the two uploads still open, the service must neither leave the foreground
        // nor stop.
        assertFalse(shadowOf(service).isForegroundStopped());
        assertFalse(shadowOf(service).isStoppedBySelf());

        transfers.withIntent(idTransfer).startCommand(0, 2);
        TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Android stops a service through stopSelf(startId) only when startId is the latest one it
        // received, so the stop must carry 2, not 1.
        assertEquals(2, shadowOf(service).getStopSelfId());
    }

    @Test
    public void failedUploadShowsItsToastAndEndsTheService() throws Exception {
        // The previous S3 URL setting is kept so the finally block can put it back for the tests
        // that follow.
        String s3 = System.getProperty(UploadService.S3_URL_SETTING);
        System.setProperty(UploadService.S3_URL_SETTING, "http://127.0.0.1:1");   // S3 unreachable
        try {
            UploadService service = Robolectric.buildService(UploadService.class, askUpload("DL  Image", "profilepic/dl.jpeg"))
                    .create().startCommand(0, 1).get();
            Robolectric.buildService(TransferService.class, transferAsked()).create().startCommand(0, 1);
            // The failure toast is the upload's title followed by " failed".
            TestBackend.waitFor(() -> "DL  Image failed".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertTrue(shadowOf(service).isForegroundStopped());
            // Even on failure, the progress notification with id 1 is removed once the service
            // ends.
            assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        } finally {
            System.setProperty(UploadService.S3_URL_SETTING, s3);
        }
    }

    @Test
    public void validatedOtpLeadsToPickingAProfilePicture() throws Exception {
        // Built with no extras: tapping validate goes straight to the picture screen and finishes
        // the OTP screen.
        OtpVerficationActivity otp = Robolectric.buildActivity(OtpVerficationActivity.class).setup().get();
        otp.findViewById(R.id.validateOtp).performClick();
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(ProfileImageUploadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(otp.isFinishing());

        ProfileImageUploadActivity upload = Robolectric.buildActivity(ProfileImageUploadActivity.class, next).setup().get();
        ImageView photo = upload.findViewById(R.id.profile_image);
        // The drawable is cleared first, so a non-null drawable afterwards can only come from the
        // picked picture.
        photo.setImageDrawable(null);
        upload.findViewById(R.id.capture).performClick();
        OlderSupport.pickFromGallery(upload);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void chatCardsOpenChatAndTheBoundScreensOpen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches ChatsFragment at once, so its chat3 card can be found and clicked
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatsFragment()).commitNow();
        host.findViewById(R.id.chat3).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The intent chat3 started is used to build ChatActivity, whose action bar title must read
        // Chats.
        assertEquals("Chats", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getSupportActionBar().getTitle());

        assertEquals("My invitations", Robolectric.buildActivity(MyInvitationsActivity.class).setup().get().getSupportActionBar().getTitle());
        assertEquals("Ride requests", Robolectric.buildActivity(RequestRideResultActivity.class).setup().get().getSupportActionBar().getTitle());
    }
}
