package r2d2.technology.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Toasts, the one progress dialog and the connectivity check shared by the screens and services.
 */
public class CommonUtils {

    /**
     * The dialog now showing, or null. Only one is kept: showing a new one closes the old one.
     */
    private static ProgressDialog progressDialog;

    /**
     * A null message (e.g. a response without "message") shows no toast.
     */
    public static void showToast(Context context, String message) {
        if (message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable progress dialog. Only an Activity can hold a dialog window, so a call
     * with any other context (a Service) shows nothing.
     */
    public static void showProgressDialog(Context context, String message) {
        if (!(context instanceof Activity)) {
            return;
        }
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Closes the dialog if one is showing; does nothing otherwise, so it may be called again.
     */
    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
