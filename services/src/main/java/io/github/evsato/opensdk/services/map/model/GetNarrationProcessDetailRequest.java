/*
 * An immutable request that needs both an editionId and a processId, set through its Builder.
 * build() validates them in order, editionId first, so when both are missing the exception names
 * editionId. Any null or whitespace-only value throws IllegalArgumentException.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class GetNarrationProcessDetailRequest extends SdkRequest {

    private final String editionId;
    private final String processId;

    private GetNarrationProcessDetailRequest(Builder builder) {
        // The order of these two checks decides which field the error reports when both are blank.
        this.editionId = requireText(builder.editionId, "editionId");
        this.processId = requireText(builder.processId, "processId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    public String processId() {
        return processId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetNarrationProcessDetailRequest> {
        private String editionId;
        private String processId;

        public Builder editionId(String editionId) {
            // Setters store values unchecked; only the values held at build() time are validated.
            this.editionId = editionId;
            return this;
        }

        public Builder processId(String processId) {
            this.processId = processId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetNarrationProcessDetailRequest build() {
            return new GetNarrationProcessDetailRequest(this);
        }
    }

    /**
     * Whitespace-only values fail; valid ones are kept untrimmed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
