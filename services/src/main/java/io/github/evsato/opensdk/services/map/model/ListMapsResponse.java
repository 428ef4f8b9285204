/*
 * Holds one page of map items read from JSON by Jackson. The creator constructor binds five
 * properties and hands them unchanged to PageResponse, which stores them and provides their
 * accessors.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.PageResponse;

import java.util.List;
import java.util.UUID;

public final class ListMapsResponse extends PageResponse<MapItem> {

    /**
     * A property missing from the JSON arrives as null, and the boxed parameter types allow that.
     */
    @JsonCreator
    public ListMapsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<MapItem> data,
            @JsonProperty("total") Long total,
            @JsonProperty("pageNum") Integer pageNum,
            @JsonProperty("pageSize") Integer pageSize
    ) {
        super(requestId, data, total, pageNum, pageSize);
    }
}
