/*
 * Response holding one navigation path edition, created by Jackson from requestId and navPath. Its
 * mapping annotation points FIELD mode at the navPath property.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/** 单个导航路径响应。 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "navPath")
public final class GetNavPathByUuidResponse extends SdkResponse {

    /** 导航路径元素。 */
    private final NavPathEdition navPath;

    @JsonCreator
    public GetNavPathByUuidResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("navPath") NavPathEdition navPath) {
        super(requestId);
        // No null check, so a response without navPath leaves this null.
        this.navPath = navPath;
    }

    /** 导航路径元素。 */
    public NavPathEdition navPath() {
        return navPath;
    }
}
