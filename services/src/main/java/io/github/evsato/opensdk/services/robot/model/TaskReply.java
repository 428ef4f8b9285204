/*
 * Immutable reply for one task: its id, status, message type and the responses of its commands,
 * each bound to a TaskCommandResponse. Jackson builds it through the annotated constructor from
 * snake_case keys, and only the command list is normalised.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public final class TaskReply {
    private final String taskId;
    private final String taskStatus;
    private final String messagesType;
    private final List<TaskCommandResponse> commandRespList;

    @JsonCreator
    public TaskReply(
            @JsonProperty("task_id") String taskId,
            @JsonProperty("task_status") String taskStatus,
            @JsonProperty("messages_type") String messagesType,
            @JsonProperty("command_resp_list") List<TaskCommandResponse> commandRespList
    ) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.messagesType = messagesType;
        // A missing or null command_resp_list becomes an empty list, so commandRespList() never
        // returns null; otherwise the list is wrapped read-only so callers cannot add or remove
        // entries.
        this.commandRespList = commandRespList == null ? Collections.<TaskCommandResponse>emptyList() : Collections.unmodifiableList(commandRespList);
    }

    public String taskId() {
        return taskId;
    }

    public String taskStatus() {
        return taskStatus;
    }

    public String messagesType() {
        return messagesType;
    }

    public List<TaskCommandResponse> commandRespList() {
        return commandRespList;
    }
}
