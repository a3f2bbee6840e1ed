package r2d2.technology.capo.api.sessionmngr;

import java.net.HttpCookie;

import okhttp3.Cookie;

/**
 * Keeps only domain, name and value; path, expiry and flags are dropped, so converted cookies get
 * the library defaults, except the HttpCookie path: java.net.CookieManager never sends a cookie
 * without one, so it gets OkHttp's default "/".
 */
public class CustomCookie {
    String domain;
    String name;
    String value;

    public CustomCookie(String domain, String name, String value) {
        this.name = name;
        this.value = value;
        this.domain = domain;
    }

    public HttpCookie getHttpCookie() {
        HttpCookie httpCookie = new HttpCookie(name, value);
        httpCookie.setDomain(domain);
        httpCookie.setPath("/");
        return httpCookie;
    }

    public Cookie getCookieJarCookie() {
       // OkHttp's builder throws if domain, name or value is null.
       return new Cookie.Builder().domain(domain).name(name).value(value).build();
    }
}
