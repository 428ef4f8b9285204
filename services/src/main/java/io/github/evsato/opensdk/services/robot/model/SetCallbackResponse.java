/*
 * Jackson builds this response from JSON, reading requestId as a UUID and handing it to the shared
 * base response.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.UUID;

public final class SetCallbackResponse extends SdkResponse {
    @JsonCreator
    public SetCallbackResponse(@JsonProperty("requestId") UUID requestId) {
        super(requestId);
    }
}
