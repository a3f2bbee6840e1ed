// Stand-in for the app's backend (not reachable here): reads a request body into text fields and file
// parts. Handles application/x-www-form-urlencoded, multipart/form-data (a part is a file only when its
// Content-Disposition has a filename), a raw JSON object body (sendsms.php) and aws-chunked S3 uploads.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Form {

    /** One uploaded file part. An empty filename or an empty body means "no new file". */
    static final class FilePart {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        FilePart(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        boolean isEmpty() {
            return filename.isEmpty() || data.length == 0;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<FilePart> files = new ArrayList<>();

    /** The text field, or null when the key was not sent. */
    String get(String key) {
        return fields.get(key);
    }

    /** The file part with this name, or null. */
    FilePart file(String name) {
        for (FilePart p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    static Form parse(String contentType, String rawQuery, byte[] body) {
        Form form = new Form();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            form.parseUrlEncoded(rawQuery);
        }
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String boundary = params(contentType == null ? "" : contentType).get("boundary");
        if (type.startsWith("multipart/") && boundary != null && !boundary.isEmpty()) {
            form.parseMultipart(body, boundary);
            return form;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            // sendsms.php gets a Gson @Body whatever Content-Type the caller labels it with.
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        form.fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
                return form;
            } catch (RuntimeException notJson) {
                // fall back to a form body
            }
        }
        form.parseUrlEncoded(text);
        return form;
    }

    private void parseUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos = skipCrlf(body, pos);
            String headers;
            int dataStart;
            if (startsWith(body, pos, "\r\n")) {
                headers = "";
                dataStart = pos + 2;
            } else {
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headerEnd < 0) {
                    return;
                }
                headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
                dataStart = headerEnd + 4;
            }
            int end = indexOf(body, next, dataStart);
            if (end < 0) {
                return;
            }
            addPart(headers, Arrays.copyOfRange(body, dataStart, end));
            pos = end + next.length;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = "";
        String partType = "";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            if (name.equals("content-disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (name.equals("content-type")) {
                partType = line.substring(colon + 1).trim();
            }
        }
        Map<String, String> p = params(disposition);
        String name = p.get("name");
        if (name == null) {
            return;
        }
        String filename = p.get("filename");
        if (filename != null) {
            files.add(new FilePart(name, filename, partType, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Parameters of a header value such as {@code form-data; name="a"; filename="b.jpg"}, keys lower-cased. */
    static Map<String, String> params(String headerValue) {
        Map<String, String> out = new LinkedHashMap<>();
        List<String> pieces = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : headerValue.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                pieces.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        pieces.add(cur.toString());
        for (String piece : pieces) {
            int eq = piece.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = piece.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = piece.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            out.put(key, value);
        }
        return out;
    }

    /** Decodes an aws-chunked body: {@code hex-size;chunk-signature=...\r\n data \r\n ... 0;...}. */
    static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) {
                break;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.ISO_8859_1);
            int semi = header.indexOf(';');
            // Only the hex size before the semicolon is kept, and each chunk-signature is
            // discarded without being checked; Amazon S3 instead verifies every chunk's signature
            // in an aws-chunked upload and rejects the request when one does not match.
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) {
                break;
            }
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static int skipCrlf(byte[] b, int pos) {
        return startsWith(b, pos, "\r\n") ? pos + 2 : pos;
    }

    private static boolean startsWith(byte[] b, int pos, String s) {
        if (pos + s.length() > b.length) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (b[pos + i] != (byte) s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
