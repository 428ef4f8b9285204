/*
 * A response bound from JSON that passes requestId to the base class and keeps the charging points
 * under "data" as an unmodifiable list. A missing, null or empty array becomes an empty list, so
 * data() never returns null.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 查询充电桩列表响应。
 */
public final class GetChargingStationsResponse extends SdkResponse {

    private final List<MapPoint> data;

    @JsonCreator
    public GetChargingStationsResponse(
        @JsonProperty("requestId") UUID requestId,
        @JsonProperty("data") List<MapPoint> data) {
        super(requestId);
        // The copy means later changes to the list Jackson built are not visible through data().
        this.data = immutableList(data);
    }

    public List<MapPoint> data() {
        return data;
    }

    /**
     * For example, a source of three points yields a new three-element unmodifiable list, while
     * null gives Collections.emptyList().
     */
    private static List<MapPoint> immutableList(List<MapPoint> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<MapPoint>(source));
    }
}
