/*
 * Posts a user's name, email, auth token and referral code as JSON to the login endpoint and turns
 * the reply into a SessionUser. login wraps the HTTPS request in a Single on the network
 * scheduler, checks the status field, maps the data object to SessionUser, and starts persisting
 * it without waiting. A process-wide cookie handler is installed before each request.
 */
package r2d2.technology.capo.api;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import r2d2.technology.capo.api.sessionmngr.AwsomeCookieManager;

import technology.r2d2.rxAndroidShedulars.CustomScheduler;
import technology.r2d2.rxhttps.RxHttps;
import technology.r2d2.rxhttps.RxHttpsConnectionModifiers;

public class LoginUser extends User {
    private String  referral_code="Default";
    private String TAG="LoginUser";
    private String auth_token;
    public LoginUser(String name, String email, String auth_token,String referral_code) {
this.name = name;
this.email = email;
this.auth_token = auth_token;
        // A null or empty code leaves the field at Default.
        if(referral_code!=null&&!referral_code.equals(""))
        this.referral_code=referral_code;
    }

    public Single<SessionUser> login(){
        Gson gson = new Gson();

        Function<HttpsURLConnection,HttpsURLConnection> modifier = connection -> {
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");

            // Gson serializes every non-transient instance field as the request body, including
            // inherited ones and TAG.
            writer.write(gson.toJson(this));
            writer.flush();
            writer.close();

            return connection;
        };

        LinkedList<Function<HttpsURLConnection,HttpsURLConnection>> modifiers = new LinkedList<>();

        // The content type is listed ahead of the body writer, because getOutputStream connects
        // and HttpsURLConnection rejects header changes after that.
        modifiers.add(RxHttpsConnectionModifiers.CONTENT_TYPE_JSON);
        modifiers.add(modifier);

      // Replaces the JVM-wide default cookie handler on every call; cookies are stored through
      // AwsomeCookieManager and accepted only from the server that sent them.
      CookieHandler.setDefault(new CookieManager(AwsomeCookieManager.getInstance(), CookiePolicy.ACCEPT_ORIGINAL_SERVER));

        // fromObservable fails if the connection stream emits no item or more than one; the single
        // body is read into bytes and decoded with the platform charset.
        return Single.fromObservable(RxHttps.openPostConnection(APiPaths.LOGIN, modifiers)
                .map(RxHttps::getBuffer)
                .map(String::new)
                .subscribeOn(CustomScheduler.getNetworkScheduler()))
                .map(s -> {
                    JSONObject login_response = new JSONObject(s);
                    String status = login_response.getString("status");
                    // getString throws when status or API_version is absent, which fails the
                    // Single just as a bad status does.
                    Log.i(TAG, "Login API version " +login_response.getString("API_version"));

                    if(!status.equals(APIValues.status_ok)){
                        Log.e(TAG, "Problem with Response " + login_response);
                        throw new Exception("Invalid Response from Server");
                    }

                    SessionUser user = gson.fromJson(login_response.getJSONObject("data").toString(), SessionUser.class);
                    // Persisting is fire-and-forget: the user is returned without waiting, and
                    // write errors are only logged.
                    user.persist().subscribe(() -> {

                    }, er -> Log.d(TAG, "Error making session files "));

                    return user;
                });
    }


}
