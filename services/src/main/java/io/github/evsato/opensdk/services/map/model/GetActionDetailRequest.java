/*
 * An immutable request holding one required actionId, created through its Builder. Validation is
 * deferred to build(), which throws IllegalArgumentException when the id is null or blank.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class GetActionDetailRequest extends SdkRequest {

    private final String actionId;

    private GetActionDetailRequest(Builder builder) {
        // Checked at construction, so no instance can exist with a blank actionId.
        this.actionId = requireText(builder.actionId, "actionId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String actionId() {
        return actionId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetActionDetailRequest> {
        private String actionId;

        /**
         * Stores the value unchecked; calling it again replaces the earlier id.
         */
        public Builder actionId(String actionId) {
            this.actionId = actionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetActionDetailRequest build() {
            return new GetActionDetailRequest(this);
        }
    }

    /**
     * A value of only spaces fails the check; an accepted value keeps its surrounding whitespace.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
