/*
 * Response carrying the key-point detail of a navigation path. Jackson creates it from requestId
 * and detail, and its mapping annotation names detail as the FIELD property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/** 查询导航路径关键点响应。 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "detail")
public final class GetNavPathPointsResponse extends SdkResponse {

    /** 导航路径详情。 */
    private final NavPathDetail detail;

    @JsonCreator
    public GetNavPathPointsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("detail") NavPathDetail detail) {
        super(requestId);
        // Kept as given, so a missing detail leaves this null.
        this.detail = detail;
    }

    /** 导航路径详情。 */
    public NavPathDetail detail() {
        return detail;
    }
}
