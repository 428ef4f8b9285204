package io.github.evsato.opensdk.core.auth;

/**
 * Supplies the app key and secret that the token request sends. The caller hands it in.
 */
public interface CredentialsProvider {

    String appKey();

    String appSecret();
}
