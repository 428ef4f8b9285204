package io.github.evsato.opensdk.core.http;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

/**
 * Sends one HTTP exchange. SdkHttpClient builds the request and reads the reply; an I/O failure is
 * thrown as IOException so the retry policy can see it.
 */
public interface HttpTransport extends Closeable {

    Response execute(Request request) throws IOException;

    /** body is null for a request without one. */
    record Request(String method, String url, Map<String, String> headers, String body) {
    }

    record Response(int statusCode, String body) {
    }
}
