/*
 * Keeps cookies per host in an in-memory map and in SQLite, and serves both java.net's CookieStore
 * and OkHttp's CookieJar from one shared instance. Writes (add, saveFromResponse) put each cookie
 * into the host's in-memory set and then schedule a database write through CookieDatabaseOPS on
 * the IO scheduler. Reads (get, loadForRequest) answer from the in-memory set when it holds any
 * cookie for the host. Otherwise they query the database on the calling thread and fill the set
 * from the rows found. Only domain, name and value come back, since CustomCookie keeps nothing
 * else.
 */
package r2d2.technology.capo.api.sessionmngr;

import android.util.Log;

import io.reactivex.Observable;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import technology.r2d2.rxAndroidShedulars.CustomScheduler;

public class AwsomeCookieManager implements CookieStore, CookieJar {

    String TAG = "AwesomeCookieManager";

    private AwsomeCookieManager() {
    }

    /**
     * Building this creates a CookieDBHelper, which reads CAPO.getContext() at that moment; the
     * database file opens only on its first query.
     */
    CookieDatabaseOPS cookieDatabaseOPS = new CookieDatabaseOPS();
    /**
     * Maps a host to its cookies; CopyOnWriteArraySet keeps the order in which cookies were added
     * and may be read on one thread while another adds to it.
     */
    Map<String, Set<CustomCookie>> cache = new HashMap<>();
    private static AwsomeCookieManager awesomeCookieManager = null;


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AwsomeCookieManager getInstance() {
        if (awesomeCookieManager == null) {
            awesomeCookieManager = new AwsomeCookieManager();
        }
        return awesomeCookieManager;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        String domain = uri.getHost();
        String cookievalue = cookie.getValue();
        String cookieName = cookie.getName();

        // CustomCookie defines no equals, so adding a cookie whose name is already cached adds a
        // second entry instead of replacing the first. The database row for the same domain and
        // name is replaced instead.
        getSetFromCache(domain).add(new CustomCookie(domain, cookieName, cookievalue));
        // putCookie already runs on the IO scheduler, so add returns before the row is written,
        // and a failed write is only logged.
        cookieDatabaseOPS.putCookie(domain, cookieName, cookievalue).subscribe(
                () -> {
                    Log.d(TAG, "Value added to Store");
                },
                error -> {
                    Log.d(TAG, "error adding vValue added to Store", error);
                }
        );

        // The cookie value is a session secret and is kept out of the log
        Log.d(TAG, "Add Cookie:" + domain + " " + cookieName + " " + uri);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        String host = uri.getHost();
        Set<CustomCookie> cookieSet = getSetFromCache(host);
        if (cookieSet.size() > 0) {
            Log.d(TAG, "get Cookie:" + host + " from Cache " + uri);
            // Maps the cached set to HttpCookies and collects them into a list on the calling
            // thread, in the order the cookies were added.
            return Observable.fromIterable(cookieSet).map(CustomCookie::getHttpCookie).toList().blockingGet();

        } else {
            Log.d(TAG, "get Cookie:" + host + " from DB " + uri);
            // getCookieDomain has no scheduler of its own, so blockingGet runs the SQLite query on
            // this thread. Each row is copied into the cache so the next call takes the cache
            // path. A host with no rows gets an empty list and an empty set, so every later call
            // queries again.
            return cookieDatabaseOPS.getCookieDomain(host).doOnNext(
                    o -> getSetFromCache(host).add(o)
            ).map(CustomCookie::getHttpCookie).toList().blockingGet();
        }
    }

    /**
     * Synchronized so that two threads asking for a new host get one shared set, not two sets
     * where one overwrites the other in the map.
     */
    synchronized Set<CustomCookie> getSetFromCache(String domain) {
        Set<CustomCookie> hashtable = cache.get(domain);
        if (hashtable == null) {
            hashtable = new CopyOnWriteArraySet<>();
            cache.put(domain, hashtable);
        }

        return hashtable;
    }


    @Override
    public List<HttpCookie> getCookies() {
        return null;
    }

    @Override
    public List<URI> getURIs() {
        return null;
    }


    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return false;
    }

    @Override
    public boolean removeAll() {
        return false;
    }


    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

        // Cookies are cached and written to the database under the request host, by which
        // loadForRequest looks them up.
        Observable.fromIterable(list).doOnNext(cookie -> {
            // subscribeOn moves this whole chain, including these cache adds, onto the IO
            // scheduler. The method can therefore return before the cookies are cached, and a
            // request made at once may fall through to the database.
            getSetFromCache(httpUrl.host()).add(new CustomCookie(cookie.domain(), cookie.name(), cookie.value()));
        }).flatMapCompletable((cookie) ->
                cookieDatabaseOPS.putCookie(httpUrl.host(), cookie.name(), cookie.value())).subscribeOn(
                        CustomScheduler.getIOScheduler()).subscribe(
                () -> {
                    Log.d(TAG, "Value added to Store");
                },
                error -> {
                    // flatMapCompletable runs the puts concurrently, and the first failing put
                    // ends the chain with only this log line.
                    Log.d(TAG, "error adding vValue added to Store", error);
                }
        );

        Log.d(TAG, "Add Cookie CookieJar:" + httpUrl.host() + " " + httpUrl);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        String host = httpUrl.host();


        Set<CustomCookie> cookieSet = getSetFromCache(host);
        if (cookieSet.size() > 0) {
            Log.d(TAG, "get Cookie JAR:" + host + " from Cache " + httpUrl);
            return Observable.fromIterable(cookieSet).map(CustomCookie::getCookieJarCookie).toList().blockingGet();

        } else {
            Log.d(TAG, "get Cookie JAR:" + host + " from DB " + httpUrl);
            // Same cache-then-database path as get, but builds OkHttp cookies.
            return cookieDatabaseOPS.getCookieDomain(host).doOnNext(
                    o -> getSetFromCache(host).add(o)
            ).map(CustomCookie::getCookieJarCookie).toList().blockingGet();
        }
    }
}
