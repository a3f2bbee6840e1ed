/*
 * Receives SMS Retriever broadcasts and passes the outcome to a registered OTPReceiveListener.
 * onReceive acts only on SMS_RETRIEVED_ACTION, reads the Status extra and switches on its code. On
 * success it extracts the code from the message text, on timeout it signals expiry, and each of
 * three error codes reports a fixed error string. With no listener set, results are only logged or
 * dropped.
 */
package r2d2.technology.capo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSReceiver extends BroadcastReceiver {

    private OTPReceiveListener otpListener;

    /**
     * Must be called before a broadcast arrives, since results delivered earlier are not kept.
     */
    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Status codes other than the five cases below produce no callback.
            switch (status.getStatusCode()){
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);


                    Log.d("otp_brod",message);

                    if (otpListener != null)
                    {
                        // The OTP is the first word after "code is" in the SMS
                        String[] txt_split = message.split("code is");
                        // Example: for "Your code is 123456 for login", the second part is "
                        // 123456 for login", which is trimmed and cut at the first space to give
                        // "123456".
                        String otp= (txt_split[1].trim().split(" ")[0]);
                        otpListener.onOTPReceived(otp.trim());
                    }
                    break;
                // The SMS Retriever API sends TIMEOUT when no matching message arrives within its
                // waiting period.
                case CommonStatusCodes.TIMEOUT:

                    if (otpListener!=null)
                        otpListener.onOTPTimeOut();
                    break;

                case CommonStatusCodes.API_NOT_CONNECTED:

                    if (otpListener!=null)
                        otpListener.onOTPReceivedError("API NOT CONNECTED");


                    Log.d("otp_brod","api not connected");


                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    if (otpListener!=null)
                        otpListener.onOTPReceivedError("NETWORK ERROR");

                    Log.d("otp_brod","netwrok error");
                    break;
                case CommonStatusCodes.ERROR:
                    if (otpListener!=null)
                        otpListener.onOTPReceivedError("SOME THING WENT WRONG");

                    Log.d("otp_brod","some thing");


                    break;
            }

        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }
}
