package io.github.evsato.opensdk.core.auth;

/**
 * Fetches a new access token. TokenManager decides when to call it.
 */
public interface AuthTokenClient {

    AccessToken fetchToken();

    /** expiresIn is the token's lifetime in seconds, counted from when it was fetched. */
    record AccessToken(String accessToken, long expiresIn) {
    }
}
