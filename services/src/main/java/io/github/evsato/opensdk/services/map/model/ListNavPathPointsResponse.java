/*
 * Reads a JSON response that holds a request id and a list of navigation path details. The request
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

public final class ListNavPathPointsResponse extends SdkResponse {

    private final List<NavPathDetail> data;

    @JsonCreator
    public ListNavPathPointsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<NavPathDetail> data
    ) {
        super(requestId);
        // A missing data property arrives as null and becomes an empty list, so data() never
        // returns null.
        this.data = immutableList(data);
    }

    public List<NavPathDetail> data() {
        return data;
    }

    private static List<NavPathDetail> immutableList(final List<NavPathDetail> source) {
        // Null and empty input both return the shared empty list. Other input is copied first, so
        // later changes to the source list do not show through.
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<NavPathDetail>(source));
    }
}
