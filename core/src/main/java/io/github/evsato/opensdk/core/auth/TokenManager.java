package io.github.evsato.opensdk.core.auth;

/**
 * Keeps the access token until it expires, then fetches a new one. Shared by every call of one
 * client, so token() is synchronized.
 */
public final class TokenManager {

    private final AuthTokenClient authTokenClient;
    private String token;
    private long expiresAtMillis;

    private TokenManager(AuthTokenClient authTokenClient) {
        this.authTokenClient = authTokenClient;
    }

    public static TokenManager create(AuthTokenClient authTokenClient) {
        return new TokenManager(authTokenClient);
    }

    public synchronized String token() {
        long now = System.currentTimeMillis();
        if (token == null || now >= expiresAtMillis) {
            AuthTokenClient.AccessToken fetched = authTokenClient.fetchToken();
            token = fetched.accessToken();
            expiresAtMillis = now + fetched.expiresIn() * 1000L;
        }
        return token;
    }
}
