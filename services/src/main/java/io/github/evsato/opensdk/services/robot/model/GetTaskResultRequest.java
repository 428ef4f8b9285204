/*
 * Immutable request for the results of tasks on one robot: a required robot ID plus a list of task
 * IDs, built through its builder. RobotClient reads the list to split it into batches and build
 * indexed query parameters.
 */
package io.github.evsato.opensdk.services.robot.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GetTaskResultRequest extends SdkRequest {
    private final String robotId;
    private final List<String> taskIds;

    private GetTaskResultRequest(Builder builder) {
        requireText(builder.robotId, "robotId");
        robotId = builder.robotId;
        // A null list becomes an empty one; otherwise the builder's list is copied and wrapped
        // read-only, so later changes to the caller's list do not reach the request.
        taskIds = builder.taskIds == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(builder.taskIds));
    }

    public static Builder builder() {
        return new Builder();
    }

    public String robotId() {
        return robotId;
    }

    public List<String> taskIds() {
        return taskIds;
    }

    /**
     * Joins the task IDs with commas and no spaces, so IDs a, b and c give "a,b,c"; an empty list
     * gives an empty string.
     */
    public String taskIdsValue() {
        StringBuilder builder = new StringBuilder();
        for (String taskId : taskIds) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(taskId);
        }
        return builder.toString();
    }

    private static void requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetTaskResultRequest> {
        private String robotId;
        private List<String> taskIds;

        public Builder robotId(String robotId) {
            this.robotId = robotId;
            return self();
        }

        public Builder taskIds(List<String> taskIds) {
            this.taskIds = taskIds;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetTaskResultRequest build() {
            return new GetTaskResultRequest(this);
        }
    }
}
