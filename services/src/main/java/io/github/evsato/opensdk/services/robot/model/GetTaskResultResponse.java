/*
 * Holds the task replies for a task-result request, read from JSON; RobotClient also builds one by
 * hand to merge batch results.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class GetTaskResultResponse extends SdkResponse {
    private final List<TaskReply> data;

    @JsonCreator
    public GetTaskResultResponse(@JsonProperty("requestId") UUID requestId, @JsonProperty("data") List<TaskReply> data) {
        super(requestId);
        // Null data becomes an empty list; otherwise the given list is wrapped read-only as it is.
        this.data = data == null ? Collections.<TaskReply>emptyList() : Collections.unmodifiableList(data);
    }

    public List<TaskReply> data() {
        return data;
    }
}
