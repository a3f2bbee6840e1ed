/*
 * Ready-made RxHttps connection modifier that sets the request's content-type header to
 * application/json; like any modifier, openConnection runs it before connecting.
 */
package technology.r2d2.rxhttps;

import io.reactivex.functions.Function;

import javax.net.ssl.HttpsURLConnection;

public class RxHttpsConnectionModifiers {
	public final static Function<HttpsURLConnection, HttpsURLConnection> CONTENT_TYPE_JSON = urlConnection -> {
		urlConnection.setRequestProperty("content-type", "application/json");
		return urlConnection;
	};
}
