/*
 * Immutable command for one robot: a required robot ID and type plus an optional message type,
 * parameters and callback URL. RobotClient.sendCommand puts the robot ID into the request path,
 * while toBody builds the body from the other four fields.
 */
package io.github.evsato.opensdk.services.robot.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SendCommandRequest extends SdkRequest {
    private final String robotId;
    private final Integer type;
    private final String messagesType;
    private final Object params;
    private final String callbackUrl;

    private SendCommandRequest(Builder builder) {
        requireText(builder.robotId, "robotId");
        // The type is checked for null only; any integer is accepted.
        if (builder.type == null) {
            throw new IllegalArgumentException("type must not be null");
        }
        robotId = builder.robotId;
        type = builder.type;
        messagesType = builder.messagesType;
        // The parameters object is stored by reference, so changes the caller makes to it before
        // sending reach the body.
        params = builder.params;
        callbackUrl = builder.callbackUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String robotId() {
        return robotId;
    }

    public Integer type() {
        return type;
    }

    public String messagesType() {
        return messagesType;
    }

    public Object params() {
        return params;
    }

    public String callbackUrl() {
        return callbackUrl;
    }

    public Map<String, Object> toBody() {
        // Optional fields are put even when null, and the robot ID is left out because it travels
        // in the path.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("type", type);
        body.put("messagesType", messagesType);
        body.put("params", params);
        body.put("callbackUrl", callbackUrl);
        return body;
    }

    private static void requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
    }

    /**
     * Setters only store values; checks run when build calls the private constructor, so a builder
     * can be corrected and built again after a failed build.
     */
    public static final class Builder extends SdkRequest.Builder<Builder, SendCommandRequest> {
        private String robotId;
        private Integer type;
        private String messagesType;
        private Object params;
        private String callbackUrl;

        public Builder robotId(String robotId) {
            this.robotId = robotId;
            return self();
        }

        public Builder type(Integer type) {
            this.type = type;
            return self();
        }

        public Builder messagesType(String messagesType) {
            this.messagesType = messagesType;
            return self();
        }

        public Builder params(Object params) {
            this.params = params;
            return self();
        }

        public Builder callbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public SendCommandRequest build() {
            return new SendCommandRequest(this);
        }
    }
}
