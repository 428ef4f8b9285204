/*
 * One page of robot items read from JSON, with the total and paging fields the paginator uses to
 * decide when to stop; all five values are passed to the page response base class.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.PageResponse;

import java.util.List;
import java.util.UUID;

public final class ListRobotsResponse extends PageResponse<RobotItem> {
    @JsonCreator
    public ListRobotsResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<RobotItem> data,
            @JsonProperty("total") Long total,
            @JsonProperty("pageNum") Integer pageNum,
            @JsonProperty("pageSize") Integer pageSize
    ) {
        super(requestId, data, total, pageNum, pageSize);
    }
}
