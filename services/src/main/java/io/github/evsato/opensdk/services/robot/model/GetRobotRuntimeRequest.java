/*
 * Immutable request naming the robot whose runtime state is fetched; the builder collects the
 * robot ID and build rejects a null or blank value.
 */
package io.github.evsato.opensdk.services.robot.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class GetRobotRuntimeRequest extends SdkRequest {
    private final String robotId;

    private GetRobotRuntimeRequest(Builder builder) {
        // Validation runs in the constructor, so no instance with a blank robot ID can exist;
        // whitespace-only strings count as blank.
        requireText(builder.robotId, "robotId");
        robotId = builder.robotId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String robotId() {
        return robotId;
    }

    private static void requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetRobotRuntimeRequest> {
        private String robotId;

        public Builder robotId(String robotId) {
            this.robotId = robotId;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetRobotRuntimeRequest build() {
            return new GetRobotRuntimeRequest(this);
        }
    }
}
