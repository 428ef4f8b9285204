/*
 * Response holding one topology path edition, created by Jackson from requestId and topoPath. Its
 * mapping annotation names topoPath as the FIELD property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/**
 * 拓扑路径响应。
 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "topoPath")
public final class GetTopoPathByUuidResponse extends SdkResponse {

    private final TopoPathEdition topoPath;

    @JsonCreator
    public GetTopoPathByUuidResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("topoPath") TopoPathEdition topoPath) {
        super(requestId);
        // Not checked, so a missing topoPath gives null here.
        this.topoPath = topoPath;
    }

    public TopoPathEdition topoPath() {
        return topoPath;
    }
}
