package io.github.evsato.opensdk.core.model;

/**
 * Every failure of the SDK, local or remote, surfaces as this unchecked exception.
 */
public class ClientException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
