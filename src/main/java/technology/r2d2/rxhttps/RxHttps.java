/*
 * Wraps HttpsURLConnection requests in RxJava Observables and adds stream helpers.
 * openGetConnection and openPostConnection put a method-setting function at the front of the
 * caller's modifier list and hand off to openConnection. That method applies the modifiers,
 * connects, emits the connection only on HTTP 200 and disconnects right after emitting. Downstream
 * code must therefore read the response synchronously inside that emission, for example through
 * getBuffer or presistBuffer, before the connection closes.
 */
package technology.r2d2.rxhttps;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class RxHttps {
	RxHttps() {
		throw new AssertionError("cannot initiate this class");
	}

	public static Observable<HttpsURLConnection> openConnection(final String url, final Collection<Function<HttpsURLConnection, HttpsURLConnection>> connectionModifiers) {
		return Observable.create((ObservableEmitter<HttpsURLConnection> urlConnectionTask) -> {
			URL urlUrl = new URL(url);
			// The cast makes a non-https URL fail with ClassCastException; like a malformed URL,
			// it is thrown from the create lambda and reaches the subscriber through onError.
			HttpsURLConnection connection = ((HttpsURLConnection) urlUrl.openConnection());
			// Modifiers run in order, before connect. If one throws, the rest are skipped, and the
			// error reaches the subscriber instead of a request being sent.
			try {
				if (connectionModifiers != null)
					for (Function<HttpsURLConnection, HttpsURLConnection> connectionModifier : connectionModifiers) {
						connection = connectionModifier.apply(connection);
					}
			} catch (Exception e) {
				connection.disconnect();
				urlConnectionTask.onError(e);
				return;
			}
			connection.connect();
			// Only 200 counts as success; 201, 204, or a redirect the connection did not follow,
			// all become errors carrying the code and message.
			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				urlConnectionTask.onError(new Exception("Status Code not 200:" + connection.getResponseCode() + connection.getResponseMessage()));
			} else {
				urlConnectionTask.onNext(connection);
			}
			connection.disconnect();
			// After onError the emitter ignores this onComplete, so each subscriber sees either
			// one connection followed by completion, or a single error.
			urlConnectionTask.onComplete();
		});
	}

	public static Observable<HttpsURLConnection> openGetConnection(String url, List<Function<HttpsURLConnection, HttpsURLConnection>> connectionModifiers) {
		//put the GET method setter first in the modifiers
		Function<HttpsURLConnection, HttpsURLConnection> getFlagSetter = (httpsURLConnection) -> {
			try {
				// If setRequestMethod throws, the exception is only printed and the request goes
				// out with the connection's current method.
				httpsURLConnection.setRequestMethod("GET");
			} catch (ProtocolException e1) {
				e1.printStackTrace();
			}
			return httpsURLConnection;
		};
		if (connectionModifiers == null)
			connectionModifiers = new LinkedList<>();
		// Inserts into the caller's list, so that list must be mutable and gains one more setter
		// on every call; a null list is replaced by a fresh one.
		connectionModifiers.add(0, getFlagSetter);
		return openConnection(url, connectionModifiers);
	}

	public static Observable<HttpsURLConnection> openPostConnection(String url, List<Function<HttpsURLConnection, HttpsURLConnection>> connectionModifiers) {
		Function<HttpsURLConnection, HttpsURLConnection> postFlagSetter = (httpsURLConnection -> {
			try {
				httpsURLConnection.setDoInput(true);
				httpsURLConnection.setRequestMethod("POST");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return httpsURLConnection;
		});
		if (connectionModifiers == null)
			connectionModifiers = new LinkedList<>();
		connectionModifiers.add(0, postFlagSetter);
		return openConnection(url, connectionModifiers);
	}

	public static HttpsURLConnection writeBuffer(HttpsURLConnection urlConnection, byte[] buffer) throws IOException {
		// The stream is closed in finally even if the write fails, and the same connection is
		// returned for chaining.
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(urlConnection.getOutputStream());
		try {
			bufferedOutputStream.write(buffer);
		} finally {
			bufferedOutputStream.close();
		}
		return urlConnection;
	}

	public static byte[] getBuffer(HttpsURLConnection urlConnection) throws IOException {
		BufferedInputStream bufferedInputStream = new BufferedInputStream((urlConnection.getInputStream()));
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// Reads one byte per call through the buffer until -1, keeping the whole body in
			// memory.
			int nextToken = (bufferedInputStream.read());
			while (nextToken != -1) {
				byteArrayOutputStream.write(nextToken);
				nextToken = (bufferedInputStream.read());
			}
		} finally {
			bufferedInputStream.close();
		}
		return (byteArrayOutputStream.toByteArray());
	}

	public static File presistBuffer(HttpsURLConnection urlConnection, File writeDirectory, String fileNameOverride) throws IOException {
		String disposition = urlConnection.getHeaderField("Content-Disposition");
		String fileName = fileNameOverride;
		// The override wins. Otherwise the header's name is taken, quoted or not, e.g.
		// attachment; filename="a.pdf"; size=10 gives a.pdf. With neither, the URL's last segment.
		if (fileName == null) {//try extracting file name from disposition header (as the file was being sent)
			int fileNameIndex = disposition == null ? -1 : disposition.indexOf("filename=");
			// Index 0, a header that starts with filename=, is not accepted and falls through to
			// the URL name. For the URL case, a URL ending /a/b.pdf?x=1 gives b.pdf?x=1, because
			// toString keeps the query.
			if (fileNameIndex > 0)
				fileName = disposition.substring(fileNameIndex + "filename=".length()).split(";")[0].trim().replace("\"", "");//extract the filename from the 'content-disposition' field
			else {
				fileName = urlConnection.getURL().toString();
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1);//get the filename from URL(used when we are downloading file from links)
			}
		}
		// mkdir creates only the last level; if a parent is missing it fails without notice, and
		// opening the output stream later throws.
		if (!writeDirectory.exists())
			writeDirectory.mkdir();
		//making a file
		File file = new File(writeDirectory.getAbsolutePath() + '/' + fileName);
		String directoryPath = writeDirectory.getCanonicalPath() + File.separator;
		// Comparing canonical paths rejects a name such as ../x that would land outside
		// writeDirectory, before anything is deleted or written.
		if (!file.getCanonicalPath().startsWith(directoryPath))
			throw new IOException("file name resolves outside the write directory: " + fileName);
		if (file.exists())
			file.delete();
		// Copies the body in 4056-byte chunks, writing only the count that each read returned.
		byte[] buffer = new byte[4056];
		BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			int noOfBytes;
			while ((noOfBytes = bufferedInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, noOfBytes);
			}
			fileOutputStream.flush();
		} finally {
			bufferedInputStream.close();
			fileOutputStream.close();
		}
		return file;
	}
}
