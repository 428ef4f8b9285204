/*
 * Holds a parsed service response: Jackson builds it through the annotated constructor from the
 * JSON properties "requestId" and "detail", passes the id to SdkResponse and keeps the detail for
 * detail() to return.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/**
 * 查询拓扑路径关键点响应。
 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "detail")
public final class GetTopoPathPointsResponse extends SdkResponse {

    /**
     * Final and set only in the constructor, so this reference never changes once Jackson builds
     * the object.
     */
    private final TopoPathDetail detail;

    /**
     * detail is stored as received. A body without a "detail" property makes detail() return null.
     */
    @JsonCreator
    public GetTopoPathPointsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("detail") TopoPathDetail detail) {
        super(requestId);
        this.detail = detail;
    }

    /**
     * 拓扑路径详情。
     */
    public TopoPathDetail detail() {
        return detail;
    }
}
