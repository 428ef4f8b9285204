/*
 * Holds one page of topology path items read from JSON by Jackson. The creator constructor hands
 * all five bound properties unchanged to PageResponse, which stores them.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.PageResponse;

import java.util.List;
import java.util.UUID;

public final class ListTopoPathsResponse extends PageResponse<TopoPathItem> {

    /**
     * A property missing from the JSON arrives as null, and the boxed parameter types allow that.
     */
    @JsonCreator
    public ListTopoPathsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<TopoPathItem> data,
            @JsonProperty("total") Long total,
            @JsonProperty("pageNum") Integer pageNum,
            @JsonProperty("pageSize") Integer pageSize
    ) {
        super(requestId, data, total, pageNum, pageSize);
    }
}
