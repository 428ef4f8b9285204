/*
 * An immutable request requiring both an editionId and an nsId, filled through its Builder.
 * build() checks editionId before nsId, so a builder missing both reports editionId. Any null or
 * whitespace-only value throws IllegalArgumentException.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class GetNarrationScriptDetailRequest extends SdkRequest {

    private final String editionId;
    private final String nsId;

    private GetNarrationScriptDetailRequest(Builder builder) {
        // editionId is checked first; only when it passes is nsId examined.
        this.editionId = requireText(builder.editionId, "editionId");
        this.nsId = requireText(builder.nsId, "nsId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    public String nsId() {
        return nsId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetNarrationScriptDetailRequest> {
        private String editionId;
        private String nsId;

        public Builder editionId(String editionId) {
            // No validation at assignment; the last values set before build() are the ones
            // checked.
            this.editionId = editionId;
            return this;
        }

        public Builder nsId(String nsId) {
            this.nsId = nsId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetNarrationScriptDetailRequest build() {
            return new GetNarrationScriptDetailRequest(this);
        }
    }

    /**
     * Whitespace-only strings are rejected as blank, and accepted values are returned unchanged.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
