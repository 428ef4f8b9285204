/*
 * Builds the credential body, posts it through its own SdkHttpClient with no token manager and no
 * retry policy, and turns the reply's data object into an AccessToken. Any HTTP, code or parse
 * failure reaches the caller as the ClientException that SdkHttpClient throws.
 */
package io.github.evsato.opensdk.core.auth;

import com.fasterxml.jackson.databind.JsonNode;

import io.github.evsato.opensdk.core.http.HttpTransport;
import io.github.evsato.opensdk.core.http.SdkHttpClient;
import io.github.evsato.opensdk.core.model.ClientException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exchanges the app key and secret for an access token at POST /auth/token.
 */
public final class OpenApiAuthTokenClient implements AuthTokenClient {

    private final SdkHttpClient httpClient;
    private final CredentialsProvider credentialsProvider;

    private OpenApiAuthTokenClient(SdkHttpClient httpClient, CredentialsProvider credentialsProvider) {
        this.httpClient = httpClient;
        this.credentialsProvider = credentialsProvider;
    }

    public static OpenApiAuthTokenClient create(String endpoint, CredentialsProvider credentialsProvider,
            HttpTransport transport) {
        return new OpenApiAuthTokenClient(SdkHttpClient.create(endpoint, transport), credentialsProvider);
    }

    @Override
    public AccessToken fetchToken() {
        // A LinkedHashMap keeps appKey before appSecret in the serialized JSON.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("appKey", credentialsProvider.appKey());
        body.put("appSecret", credentialsProvider.appSecret());
        // Sent without a token, and tried once: create() is given no retry policy.
        JsonNode reply = httpClient.post("/auth/token", Collections.<String, Object>emptyMap(), body,
                JsonNode.class, null, null);
        // path() yields a missing node instead of null, so a reply without data falls through to
        // the accessToken check below rather than failing here.
        JsonNode data = reply.path("data");
        String accessToken = data.path("accessToken").asText(null);
        if (accessToken == null || accessToken.isEmpty()) {
            throw new ClientException("Token reply has no accessToken");
        }
        // A missing expiresIn becomes 0, which TokenManager treats as already expired on its next
        // token() call, so every later call fetches a new token.
        return new AccessToken(accessToken, data.path("expiresIn").asLong(0));
    }
}
