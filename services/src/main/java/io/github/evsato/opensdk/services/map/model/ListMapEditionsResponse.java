/*
 * Response listing the editions of one map, created by Jackson from requestId and data. The list
 * is held as a read-only copy.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** 地图的地图版本列表响应。 */
public final class ListMapEditionsResponse extends SdkResponse {

    /** 地图版本文件列表。 */
    private final List<MapEdition> data;

    @JsonCreator
    public ListMapEditionsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<MapEdition> data) {
        super(requestId);
        this.data = immutableList(data);
    }

    /** 地图版本文件列表。 */
    public List<MapEdition> data() {
        return data;
    }

    /**
     * Turns null or empty into the shared empty list, so callers need no null check. Other lists
     * are copied, then wrapped as unmodifiable.
     */
    private static List<MapEdition> immutableList(List<MapEdition> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<MapEdition>(source));
    }
}
