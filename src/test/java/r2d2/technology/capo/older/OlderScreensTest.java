package r2d2.technology.capo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.Utils.UploadService;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.ChatActivity;
import r2d2.technology.capo.activity.MyInvitationsActivity;
import r2d2.technology.capo.activity.OtpVerficationActivity;
import r2d2.technology.capo.activity.ProfileDetailActivity;
import r2d2.technology.capo.activity.ProfileImageUploadActivity;
import r2d2.technology.capo.activity.RequestRideResultActivity;
import r2d2.technology.capo.fragments.ChatsFragment;

/** J28: the older screens open with their layouts and do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private static final String EXTRA = "technology.r2d2.taskforceZ.AWS.S3Upload.extra.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantCameraAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedDrivingLicenceIsShownAndUploadedToS3() throws Exception {
        OlderSupport.persistAndReadBack("{\"user_access_token\":\"tok-42\",\"account_kit_id\":\"ak7\"}");
        ProfileDetailActivity screen = Robolectric.buildActivity(ProfileDetailActivity.class).setup().get();
        screen.findViewById(R.id.ll_dl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File picture = OlderSupport.pickFromGallery(screen);

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("DL  Image", upload.getStringExtra(EXTRA));
        assertEquals(picture.getPath(), upload.getStringExtra(EXTRA + "PARAM2"));
        assertEquals("example-uploads-bucket", upload.getStringExtra(EXTRA + "bucket"));
        assertTrue(upload.getStringExtra(EXTRA + "filename").matches("profilepic/tok-42/ak7[-0-9]+\\.jpeg"));

        // The service hands the file to the AWS SDK's TransferService, which signs the PUT with Cognito credentials.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        Intent transfer;
        while ((transfer = shadowOf(app).getNextStartedService()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("com.amazonaws.mobileconnectors.s3.transferutility.TransferService", transfer.getComponent().getClassName());
    }

    @Test
    public void validatedOtpLeadsToPickingAProfilePicture() throws Exception {
        OtpVerficationActivity otp = Robolectric.buildActivity(OtpVerficationActivity.class).setup().get();
        otp.findViewById(R.id.validateOtp).performClick();
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(ProfileImageUploadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(otp.isFinishing());

        ProfileImageUploadActivity upload = Robolectric.buildActivity(ProfileImageUploadActivity.class, next).setup().get();
        ImageView photo = upload.findViewById(R.id.profile_image);
        photo.setImageDrawable(null);
        upload.findViewById(R.id.capture).performClick();
        OlderSupport.pickFromGallery(upload);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void chatCardsOpenChatAndTheBoundScreensOpen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatsFragment()).commitNow();
        host.findViewById(R.id.chat3).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Chats", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getSupportActionBar().getTitle());

        assertEquals("My invitations", Robolectric.buildActivity(MyInvitationsActivity.class).setup().get().getSupportActionBar().getTitle());
        assertEquals("Ride requests", Robolectric.buildActivity(RequestRideResultActivity.class).setup().get().getSupportActionBar().getTitle());
    }
}
