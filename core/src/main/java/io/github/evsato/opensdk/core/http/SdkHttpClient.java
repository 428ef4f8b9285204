/*
 * Each call checks the closed flag, builds the URL and headers, and fetches a bearer token once.
 * It then sends through the transport in a loop that retries I/O failures and 5xx replies while
 * the retry policy allows. The final reply goes to bind, which requires a 2xx status and code 0,
 * reshapes the tree as the response class's annotation says, and binds it with one shared Jackson
 * mapper. The closed flag is the only state that changes.
 */
package io.github.evsato.opensdk.core.http;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.github.evsato.opensdk.core.auth.TokenManager;
import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;
import io.github.evsato.opensdk.core.retry.RetryPolicy;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the open API: paths go to endpoint + "/api/open/v1" + path, and each reply is checked for
 * code 0 and bound to the response class as its {@link SdkResponseMapping} says.
 */
public final class SdkHttpClient {

    private static final Logger LOG = LoggerFactory.getLogger(SdkHttpClient.class);
    private static final String API_PREFIX = "/api/open/v1";
    /**
     * Unknown properties are ignored, so extra fields in a reply or in a reshaped tree do not
     * break binding.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String endpoint;
    private final HttpTransport transport;
    /**
     * An AtomicBoolean makes a close() on one thread visible to calls running on others.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    private SdkHttpClient(String endpoint, HttpTransport transport) {
        this.endpoint = endpoint;
        this.transport = transport;
    }

    public static SdkHttpClient create(String endpoint, HttpTransport transport) {
        return new SdkHttpClient(endpoint, transport);
    }

    public <T> T get(String path, Map<String, Object> query, Class<T> type,
            TokenManager tokenManager, RetryPolicy retryPolicy) {
        return call("GET", path, query, null, type, tokenManager, retryPolicy);
    }

    public <T> T post(String path, Map<String, Object> query, Object body, Class<T> type,
            TokenManager tokenManager, RetryPolicy retryPolicy) {
        String json;
        try {
            json = MAPPER.writeValueAsString(body);
        } catch (JsonProcessingException e) {
            throw new ClientException("Cannot serialize request body for " + path, e);
        }
        return call("POST", path, query, json, type, tokenManager, retryPolicy);
    }

    /**
     * Later calls throw. The transport is not closed here: its owner closes it.
     */
    public void close() {
        closed.set(true);
    }

    /**
     * A null token manager sends no Authorization header (the token request itself), and a null
     * retry policy tries once.
     */
    private <T> T call(String method, String path, Map<String, Object> query, String body, Class<T> type,
            TokenManager tokenManager, RetryPolicy retryPolicy) {
        if (closed.get()) {
            throw new ClientException("SdkHttpClient is closed");
        }
        String url = endpoint + API_PREFIX + path + queryString(query);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Accept", "application/json");
        if (tokenManager != null) {
            // The token is fetched once, before the first attempt, so every retry sends the same
            // token, and a failing token fetch is not retried here.
            headers.put("Authorization", "Bearer " + tokenManager.token());
        }
        HttpTransport.Request request = new HttpTransport.Request(method, url, headers, body);
        // maxRetries counts the sends after the first. With 2, attempts 0, 1 and 2 run and only
        // attempt 2 is last, so there are at most three sends. A zero or negative value makes the
        // first attempt the last.
        int maxRetries = retryPolicy == null ? 0 : retryPolicy.maxRetries();
        for (int attempt = 0; ; attempt++) {
            boolean last = attempt >= maxRetries;
            HttpTransport.Response response;
            try {
                response = transport.execute(request);
            } catch (IOException e) {
                if (last) {
                    throw new ClientException(method + " " + path + " failed", e);
                }
                LOG.debug("{} {} failed, retrying", method, path, e);
                pause(retryPolicy);
                continue;
            }
            // A 5xx on the last attempt, and every other status, falls through to bind, which
            // throws for anything outside 2xx, so a 400 is never retried.
            if (response.statusCode() >= 500 && !last) {
                LOG.debug("{} {} returned HTTP {}, retrying", method, path, response.statusCode());
                pause(retryPolicy);
                continue;
            }
            return bind(path, response, type);
        }
    }

    /**
     * Null values are skipped, the first pair gets '?' and later ones '&', and keys and values are
     * form-encoded, so "a b&c" becomes a+b%26c. Pairs follow the map's iteration order.
     */
    private static String queryString(Map<String, Object> query) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            builder.append(builder.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return builder.toString();
    }

    /**
     * An interrupt restores the thread's flag and ends the retry loop with ClientException instead
     * of waiting on.
     */
    private static void pause(RetryPolicy retryPolicy) {
        try {
            Thread.sleep(retryPolicy.retryInterval().toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ClientException("Interrupted while waiting to retry", e);
        }
    }

    private static <T> T bind(String path, HttpTransport.Response response, Class<T> type) {
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            throw new ClientException("HTTP " + response.statusCode() + " from " + path + ": " + response.body());
        }
        try {
            // A body that is empty or not a JSON object fails the check below, whether readTree
            // gives null or another kind of node.
            JsonNode root = MAPPER.readTree(response.body());
            if (root == null || !root.isObject()) {
                throw new ClientException("Reply from " + path + " is not a JSON object");
            }
            // A missing code reads as -1, so a reply without one is treated as an API error.
            int code = root.path("code").asInt(-1);
            if (code != 0) {
                throw new ClientException("API error from " + path + ": code=" + code + ", msg=" + root.path("msg").asText(null));
            }
            return MAPPER.treeToValue(reshape((ObjectNode) root, type.getAnnotation(SdkResponseMapping.class)), type);
        } catch (JsonProcessingException e) {
            throw new ClientException("Cannot read reply from " + path, e);
        }
    }

    /**
     * FIELD moves data under its property; PAGE lifts data's page fields one level up.
     */
    private static JsonNode reshape(ObjectNode root, SdkResponseMapping mapping) {
        if (mapping == null) {
            return root;
        }
        // The new node keeps only requestId and the mapped fields, so code, msg and every other
        // top-level field are dropped. With PAGE,
        // {"data":{"data":[...],"total":7,"pageNum":2,"pageSize":1}} becomes
        // {"requestId":...,"data":[...],"total":7,"pageNum":2,"pageSize":1}.
        ObjectNode shaped = MAPPER.createObjectNode();
        // set() stores a JSON null for a missing field, so an absent requestId or data binds as
        // null.
        shaped.set("requestId", root.get("requestId"));
        JsonNode data = root.get("data");
        if (mapping.value() == SdkResponseMapping.Mode.FIELD) {
            shaped.set(mapping.property(), data);
        } else if (data != null && data.isObject()) {
            for (String field : new String[] {"data", "total", "pageNum", "pageSize"}) {
                shaped.set(field, data.get(field));
            }
        }
        return shaped;
    }
}
