/*
 * Reads a JSON response that holds a request id and a list of topology path editions. The request
 * id goes to SdkResponse, and the list is stored as a read-only snapshot.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ListTopoPathVersionsResponse extends SdkResponse {

    private final List<TopoPathEdition> data;

    @JsonCreator
    public ListTopoPathVersionsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<TopoPathEdition> data
    ) {
        super(requestId);
        // A missing data property arrives as null and becomes an empty list, so data() never
        // returns null.
        this.data = immutableList(data);
    }

    public List<TopoPathEdition> data() {
        return data;
    }

    private static List<TopoPathEdition> immutableList(final List<TopoPathEdition> source) {
        // Null and empty input both return the shared empty list. Other input is copied before
        // wrapping, so the source list can change without affecting this response.
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<TopoPathEdition>(source));
    }
}
