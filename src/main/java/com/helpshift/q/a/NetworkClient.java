/*
 * Sends one blocking HTTP request. The URL is the domain plus the path, the API key goes in
 * Authorization, the extra headers follow and a non-null body is written as UTF-8. It returns
 * status, body text and ETag, and wraps any IOException as UncheckedIOException.
 */
package com.helpshift.q.a;

import com.helpshift.f.d.PlatformContext;
import com.helpshift.f.d.a.SdkConfigResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetworkClient {
    private final PlatformContext a;

    public NetworkClient(PlatformContext context) {
        this.a = context;
    }

    public SdkConfigResponse a(String method, String path, Map<String, String> headers, String body) {
        try {
            // Plain concatenation, so the domain must include the scheme and have no trailing
            // slash, since paths begin with '/'.
            HttpURLConnection connection = (HttpURLConnection) new URL(this.a.b + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", this.a.a);
            // Extra headers are set after Authorization, so a header with that name replaces the
            // API key.
            headers.forEach(connection::setRequestProperty);
            if (body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here for status 400 and above, so error
            // statuses reach callers as exceptions rather than as a returned code.
            String response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return new SdkConfigResponse(connection.getResponseCode(), response, connection.getHeaderField("ETag"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
