/*
 * Immutable request that carries one required edition id and is created only through its Builder.
 * Callers set editionId, then build() runs the private constructor, which rejects a null or blank
 * id, so no built request holds an invalid id.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class ListNarrationProcessesRequest extends SdkRequest {

    private final String editionId;

    private ListNarrationProcessesRequest(final Builder builder) {
        // The check runs at build time, not in the setter, so the builder can hold a blank value
        // until build() throws.
        editionId = requireText(builder.editionId, "editionId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, ListNarrationProcessesRequest> {

        private String editionId;

        public Builder editionId(final String editionId) {
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListNarrationProcessesRequest build() {
            return new ListNarrationProcessesRequest(this);
        }
    }

    private static String requireText(final String value, final String name) {
        // trim() makes whitespace-only input count as blank. For example, "  " throws, while " a "
        // passes and is stored untrimmed.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
