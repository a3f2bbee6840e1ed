/*
 * API comes from the capo.login.url system property with a fixed fallback, and LOGIN is built from
 * it when the class loads.
 */
package r2d2.technology.capo.api;

public class APiPaths {
    public static final String API= System.getProperty("capo.login.url", "https://api.sample-app.example/api");
    static final String HOST = "https://api.sample-app.example";
    static final String LOGIN = API+"/login_account_kit";
}
