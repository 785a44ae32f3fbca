/*
 * Builds and sends one HTTP request: the constructor opens the connection, appendFormData collects
 * encoded fields, and execute sends everything and returns the body. During execute, cookies from
 * the shared store are attached before sending, and cookies from the response headers are stored
 * once the status is read. The connection is disconnected at the end, so each instance serves a
 * single execute call. Subclasses change cookie handling only by overriding cookies().
 */
package com.kimerasoft_ec.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * One HTTP request over HttpURLConnection. Fields given to appendFormData go as an
 * application/x-www-form-urlencoded body. The cookies that the backend sets (its session at login)
 * are kept in one store for all requests and sent with later ones.
 */
public class HttpRequest {

    /**
     * Static, so every request instance shares the same cookie store. The default CookieManager
     * policy accepts cookies only from the server that sent them.
     */
    private static final CookieManager COOKIES = new CookieManager();

    private final HttpURLConnection connection;
    /**
     * Stays empty when no fields are appended, in which case no body is sent.
     */
    private final StringBuilder form = new StringBuilder();

    public HttpRequest(String url, boolean useCaches, String method) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(useCaches);
        connection.setRequestMethod(method);
    }

    public void appendFormData(String name, String value) throws IOException {
        // Pairs are joined with '&'; for example, adding ("a b", "x&y") after one pair yields
        // "&a+b=x%26y".
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value, "UTF-8"));
    }

    /** The cookie store to send and keep cookies in; null sends and keeps none. */
    CookieManager cookies() {
        return COOKIES;
    }

    public HttpResponse execute() throws Exception {
        CookieManager cookies = cookies();
        URI uri = connection.getURL().toURI();
        if (cookies != null) {
            // CookieManager.get returns a header map whose "Cookie" entry lists the stored cookies
            // that match this URI. They are joined into one header value.
            List<String> sent = cookies.get(uri, new HashMap<>()).get("Cookie");
            if (sent != null && !sent.isEmpty()) {
                connection.setRequestProperty("Cookie", String.join("; ", sent));
            }
        }
        // Output is enabled and the content type set only when there is a body to write.
        if (form.length() > 0) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the status sends the request. It must come before the response headers are read
        // for cookies.
        int status = connection.getResponseCode();
        if (cookies != null) {
            // Saves any Set-Cookie headers from this response for later requests to the same
            // server.
            cookies.put(uri, connection.getHeaderFields());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A status of 400 or more reads the error stream, which can be null. In that case the body
        // stays empty.
        try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        // The response bytes are decoded as UTF-8.
        return new HttpResponse(body.toString("UTF-8"));
    }
}
