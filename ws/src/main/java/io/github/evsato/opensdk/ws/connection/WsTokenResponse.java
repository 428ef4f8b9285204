/*
 * Immutable body of the token request, built by Jackson through the annotated constructor from the
 * requestId, wsToken and robotId JSON fields. The connection reads wsToken and rejects it when it
 * is null or empty.
 */
package io.github.evsato.opensdk.ws.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.UUID;

public final class WsTokenResponse extends SdkResponse {

    private final String wsToken;
    private final String robotId;

    @JsonCreator
    public WsTokenResponse(@JsonProperty("requestId") UUID requestId,
                           @JsonProperty("wsToken") String wsToken,
                           @JsonProperty("robotId") String robotId) {
        super(requestId);
        this.wsToken = wsToken;
        this.robotId = robotId;
    }

    public String wsToken() {
        return wsToken;
    }

    public String robotId() {
        return robotId;
    }
}
