/*
 * Immutable result of one command within a task. Jackson fills it through the annotated
 * constructor, which maps snake_case keys such as task_command_code and task_command_id onto
 * camelCase fields. Any key absent from the JSON leaves its field null, since the constructor
 * stores values without checks.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class TaskCommandResponse {
    private final String status;
    /**
     * Untyped, so callers must inspect or cast it; under Jackson's default binding a JSON object
     * arrives as a Map and an array as a List.
     */
    private final Object result;
    private final String description;
    private final String taskCommandCode;
    private final String taskCommandId;

    @JsonCreator
    public TaskCommandResponse(
            @JsonProperty("status") String status,
            @JsonProperty("result") Object result,
            @JsonProperty("description") String description,
            @JsonProperty("task_command_code") String taskCommandCode,
            @JsonProperty("task_command_id") String taskCommandId
    ) {
        this.status = status;
        this.result = result;
        this.description = description;
        this.taskCommandCode = taskCommandCode;
        this.taskCommandId = taskCommandId;
    }

    public String status() {
        return status;
    }

    public Object result() {
        return result;
    }

    public String description() {
        return description;
    }

    public String taskCommandCode() {
        return taskCommandCode;
    }

    public String taskCommandId() {
        return taskCommandId;
    }
}
