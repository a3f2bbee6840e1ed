/*
 * Tests SMSReceiver with SMS Retriever broadcasts under Robolectric. Each call to broadcast
 * registers a new receiver with a listener that records what it hears, sends one broadcast
 * carrying a Status and an optional message, and runs the main looper so the broadcast is
 * delivered. It then unregisters the receiver and returns the recorded list. The test checks the
 * success, timeout and network-error statuses in turn, one broadcast each.
 */
package r2d2.technology.capo.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.capo.notification.SMSReceiver;

/** The OTP that SMSReceiver reads from an SMS Retriever broadcast, as the OTP screen registers it. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> broadcast(int statusCode, String sms) {
        // Records each callback as text in the order it arrives; timeout and error get their own
        // markers, so the three callbacks can be told apart in one list.
        List<String> heard = new ArrayList<>();
        SMSReceiver receiver = new SMSReceiver();
        receiver.setOTPListener(new SMSReceiver.OTPReceiveListener() {
            @Override public void onOTPReceived(String otp) { heard.add(otp); }
            @Override public void onOTPTimeOut() { heard.add("timeout"); }
            @Override public void onOTPReceivedError(String error) { heard.add("error " + error); }
        });
        app.registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        app.sendBroadcast(intent);
        // sendBroadcast does not deliver at once to a receiver registered on the main thread, so
        // the queued delivery must be run here, before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregisters so that this call's receiver does not stay registered and hear the
        // broadcasts sent by later calls in the same test.
        app.unregisterReceiver(receiver);
        return heard;
    }

    @Test
    public void smsRetrieverBroadcastGivesTheOtpOrTheTimeout() {
        // The list's text shows every callback, so "[4711]" means exactly one onOTPReceived call
        // with 4711 and no timeout or error callback.
        assertEquals("[4711]", broadcast(CommonStatusCodes.SUCCESS, "<#> Your CAPO code is 4711 FA+9qCX9VSu").toString());
        assertEquals("[timeout]", broadcast(CommonStatusCodes.TIMEOUT, null).toString());
        // The "error " prefix comes from the helper's listener; the receiver itself passed
        // "NETWORK ERROR".
        assertEquals("[error NETWORK ERROR]", broadcast(CommonStatusCodes.NETWORK_ERROR, null).toString());
    }
}
