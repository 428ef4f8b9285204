package io.github.evsato.opensdk.core.model;

import java.util.UUID;

/**
 * Base of every response object. requestId is the cloud's ID of the call, null when a response
 * spans several calls.
 */
public abstract class SdkResponse {

    private final UUID requestId;

    protected SdkResponse(UUID requestId) {
        this.requestId = requestId;
    }

    public UUID requestId() {
        return requestId;
    }
}
