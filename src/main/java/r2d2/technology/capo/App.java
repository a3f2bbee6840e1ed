package r2d2.technology.capo;

import android.app.Application;

import r2d2.technology.capo.api.CAPO;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.MainServiceGenerator;

/**
 * Holds the one MainRepository for the whole process. Adapters reach it through App.getApp().
 */
public class App extends Application {

    /**
     * Set in onCreate, so getApp() returns null until that has run.
     */
    private static App app;
    /**
     * The system property that points the app at another backend (tests and runs on this machine).
     */
    public static final String API_URL_SETTING = "capo.api.url";
    private static final String API_URL = "https://api.example/capo/api/v1/";
    private MainRepository mainRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        CAPO.init(this);
        app = this;
        mainRepository = MainRepository.getInstance(MainServiceGenerator.mainServices(System.getProperty(API_URL_SETTING, API_URL)));

    }

    /**
     * Where the backend serves the uploaded pictures: uploads/ under the API's base URL.
     */
    public static String uploadsUrl() {
        return System.getProperty(API_URL_SETTING, API_URL) + "uploads/";
    }

    public static App getApp() {
        return app;
    }

    public MainRepository getMainRepository() {
        return mainRepository;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CAPO.deinit();
    }

}
