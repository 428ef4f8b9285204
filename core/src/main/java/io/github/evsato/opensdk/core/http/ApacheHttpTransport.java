/*
 * Turns each HttpTransport.Request into a classic Apache request and sends it through one pooled
 * CloseableHttpClient, whose connections all get the configured connect and read timeouts. It
 * hands back the status code and body text of every reply, whatever the status, and close() shuts
 * the client down together with its pool.
 */
package io.github.evsato.opensdk.core.http;

import io.github.evsato.opensdk.core.config.HttpConfiguration;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.config.ConnectionConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.io.support.ClassicRequestBuilder;

/**
 * HttpTransport over Apache HttpClient 5. Its own retries are off: RetryPolicy decides.
 */
public final class ApacheHttpTransport implements HttpTransport {

    private final CloseableHttpClient httpClient;

    private ApacheHttpTransport(CloseableHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public static ApacheHttpTransport create(HttpConfiguration configuration) {
        ConnectionConfig connectionConfig = ConnectionConfig.custom()
                .setConnectTimeout(configuration.connectTimeout().toMillis(), TimeUnit.MILLISECONDS)
                .setSocketTimeout((int) configuration.readTimeout().toMillis(), TimeUnit.MILLISECONDS)
                .build();
        return new ApacheHttpTransport(HttpClients.custom()
                .setConnectionManager(PoolingHttpClientConnectionManagerBuilder.create()
                        .setDefaultConnectionConfig(connectionConfig)
                        .build())
                .disableAutomaticRetries()
                .build());
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Headers are added in the map's iteration order, and the body, when present, goes out as
        // application/json.
        ClassicRequestBuilder builder = ClassicRequestBuilder.create(request.method()).setUri(request.url());
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (request.body() != null) {
            builder.setEntity(new StringEntity(request.body(), ContentType.APPLICATION_JSON));
        }
        // The handler reads the entity while the connection is still held, and the client releases
        // the connection once the handler returns. The body is decoded with the reply's charset,
        // or UTF-8 if it names none, and an absent entity becomes an empty string. Non-2xx codes
        // are returned here, not thrown.
        return httpClient.execute(builder.build(), response -> new Response(response.getCode(),
                response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8)));
    }

    @Override
    public void close() throws IOException {
        httpClient.close();
    }
}
