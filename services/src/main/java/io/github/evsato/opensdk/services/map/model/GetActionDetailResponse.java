/*
 * A response bound from JSON that carries the request id to the SDK base class and exposes a
 * single action record read from the "action" property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/**
 * Declares FIELD mode with property "action", the same key the constructor reads.
 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "action")
public final class GetActionDetailResponse extends SdkResponse {

    private final ActionItem action;

    @JsonCreator
    public GetActionDetailResponse(
        @JsonProperty("requestId") UUID requestId,
        @JsonProperty("action") ActionItem action) {
        super(requestId);
        // Stored as received, so a reply without an action object leaves action() returning null.
        this.action = action;
    }

    public ActionItem action() {
        return action;
    }
}
