package r2d2.technology.capo.main;

import okhttp3.OkHttpClient;
import r2d2.technology.capo.api.sessionmngr.AwsomeCookieManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the MainServices that MainRepository calls: Retrofit over OkHttp, with the Gson converter,
 * the RxJava 2 call adapter and the app's cookie store.
 */
public final class MainServiceGenerator {

    private MainServiceGenerator() {
    }

    public static MainServices mainServices(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(AwsomeCookieManager.getInstance())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MainServices.class);
    }
}
