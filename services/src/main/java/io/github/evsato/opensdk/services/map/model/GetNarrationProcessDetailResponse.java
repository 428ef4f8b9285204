/*
 * A response bound from JSON that gives requestId to the base class and exposes the narration
 * process read from the "process" property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/**
 * Declares FIELD mode with property "process", the key used by the constructor.
 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "process")
public final class GetNarrationProcessDetailResponse extends SdkResponse {

    private final NarrationProcess process;

    @JsonCreator
    public GetNarrationProcessDetailResponse(
        @JsonProperty("requestId") UUID requestId,
        @JsonProperty("process") NarrationProcess process) {
        super(requestId);
        // Kept as received, so a reply without a process object leaves process() returning null.
        this.process = process;
    }

    public NarrationProcess process() {
        return process;
    }
}
