/*
 * An immutable request naming one map edition by editionId. Its Builder collects the value
 * unchecked, and build() fails with IllegalArgumentException if it is null or blank.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class GetMapEditionRequest extends SdkRequest {

    private final String editionId;

    private GetMapEditionRequest(Builder builder) {
        // Validation in the constructor means the getter never returns a blank id.
        this.editionId = requireText(builder.editionId, "editionId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetMapEditionRequest> {
        private String editionId;

        public Builder editionId(String editionId) {
            // Repeated calls overwrite; nothing is checked until build().
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetMapEditionRequest build() {
            return new GetMapEditionRequest(this);
        }
    }

    /**
     * "  " is rejected as blank; accepted values are returned exactly as passed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
