/*
 * A response bound from JSON that hands requestId to the base class and exposes the map edition
 * read from the "edition" property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/**
 * Declares FIELD mode with property "edition", the key the constructor binds.
 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "edition")
public final class GetMapEditionResponse extends SdkResponse {

    private final MapEdition edition;

    @JsonCreator
    public GetMapEditionResponse(
        @JsonProperty("requestId") UUID requestId,
        @JsonProperty("edition") MapEdition edition) {
        super(requestId);
        // Stored as received; a reply lacking edition leaves the getter returning null.
        this.edition = edition;
    }

    public MapEdition edition() {
        return edition;
    }
}
