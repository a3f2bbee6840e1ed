package r2d2.technology.capo;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric starts it for the tests and the start runner (robolectric.properties), with what a
 * device does before onCreate and Robolectric leaves out: the manifest's content providers are created, and
 * FirebaseInitProvider among them starts FirebaseApp. Each test starts the app anew, as a new process would.
 */
public class DeviceStartedApp extends App {

    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        try {
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(p.name).getDeclaredConstructor().newInstance()).attachInfo(this, p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
