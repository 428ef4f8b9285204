/*
 * Paged response of action items. Jackson creates it from requestId, data, total, pageNum and
 * pageSize, and the constructor hands them all to PageResponse unchanged. Its mapping annotation
 * selects PAGE mode.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.PageResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.List;
import java.util.UUID;

/**
 * 动作列表响应。
 */
@SdkResponseMapping(SdkResponseMapping.Mode.PAGE)
public final class ListActionsResponse extends PageResponse<ActionItem> {

    @JsonCreator
    public ListActionsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<ActionItem> data,
            @JsonProperty("total") Long total,
            @JsonProperty("pageNum") Integer pageNum,
            @JsonProperty("pageSize") Integer pageSize) {
        super(requestId, data, total, pageNum, pageSize);
    }
}
