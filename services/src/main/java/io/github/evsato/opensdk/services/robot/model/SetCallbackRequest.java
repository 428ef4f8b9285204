/*
 * Immutable request that pairs a robot id with a callback URL. A fluent builder collects both
 * values, and build() validates them before creating the request. toBody() then turns the request
 * into an ordered map, and a missing or blank value fails at build time.
 */
package io.github.evsato.opensdk.services.robot.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SetCallbackRequest extends SdkRequest {
    private final String robotId;
    private final String callbackUrl;

    /**
     * Both checks run before any field is assigned, so no instance can hold a blank value; robotId
     * is checked first, so it is the one named when both are missing.
     */
    private SetCallbackRequest(Builder builder) {
        requireText(builder.robotId, "robotId");
        requireText(builder.callbackUrl, "callbackUrl");
        this.robotId = builder.robotId;
        this.callbackUrl = builder.callbackUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String robotId() {
        return robotId;
    }

    public String callbackUrl() {
        return callbackUrl;
    }

    public Map<String, Object> toBody() {
        // LinkedHashMap keeps insertion order, so the body always lists robotId before url.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("robotId", robotId);
        // The URL is sent under the key url, not callbackUrl.
        body.put("url", callbackUrl);
        return body;
    }

    private static void requireText(String value, String name) {
        // Trimming only for the test means a value of three spaces counts as blank, while " x "
        // passes and is stored untrimmed.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
    }

    /**
     * self() returns this concrete builder type to the generic base builder; build() leaves all
     * validation to the constructor.
     */
    public static final class Builder extends SdkRequest.Builder<Builder, SetCallbackRequest> {
        private String robotId;
        private String callbackUrl;

        public Builder robotId(String robotId) {
            this.robotId = robotId;
            return this;
        }

        public Builder callbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public SetCallbackRequest build() {
            return new SetCallbackRequest(this);
        }
    }
}
