/*
 * Response to a sent command; the JSON data field is read as the new task's ID and exposed as
 * taskId, which RobotClient registers with a connected realtime client when it is not null.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.UUID;

public final class SendCommandResponse extends SdkResponse {
    private final String data;

    @JsonCreator
    public SendCommandResponse(@JsonProperty("requestId") UUID requestId, @JsonProperty("data") String data) {
        super(requestId);
        this.data = data;
    }

    public String taskId() {
        return data;
    }
}
