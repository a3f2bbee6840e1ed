package r2d2.technology.capo.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads this app's current version from its store details page and tells the listener whether it
 * is newer than the installed one. The page's address is a setting (system property
 * capo.store.url, the package name is appended), so runs here can point it at another server.
 */
public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {

    public static final String STORE_URL_SETTING = "capo.store.url";
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]+?)\\s*<");

    private final Context context;
    private final WSCallerVersionListener listener;

    public GooglePlayStoreAppVersionNameLoader(Context context, WSCallerVersionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs in the background. A page that can't be read or has no version gives null.
     */
    @Override
    protected String doInBackground(String... params) {
        String url = System.getProperty(STORE_URL_SETTING, "https://play.google.com/store/apps/details?id=") + context.getPackageName();
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = VERSION.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            Log.d("version_check", "store page not read " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String storeVersion) {
        String installed = "";
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.d("version_check", "" + e);
        }
        listener.onGetResponse(storeVersion != null && isNewer(storeVersion, installed));
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
     */
    static boolean isNewer(String store, String installed) {
        String[] a = store.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
