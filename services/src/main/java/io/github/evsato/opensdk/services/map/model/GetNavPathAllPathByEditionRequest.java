/*
 * Immutable request carrying one edition id, created only through its Builder. Callers set
 * editionId, then build() runs the private constructor, which rejects a blank id before any
 * request object exists.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/** 获取所有导航路径请求。 */
public final class GetNavPathAllPathByEditionRequest extends SdkRequest {

    private final String editionId;

    private GetNavPathAllPathByEditionRequest(Builder builder) {
        // Checking happens here rather than in the setter, so the Builder accepts anything until
        // build(). For example, editionId("  ") makes build() throw
        // IllegalArgumentException("editionId must not be blank").
        this.editionId = requireText(builder.editionId, "editionId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetNavPathAllPathByEditionRequest> {

        private String editionId;

        public Builder editionId(String editionId) {
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetNavPathAllPathByEditionRequest build() {
            return new GetNavPathAllPathByEditionRequest(this);
        }
    }

    /**
     * Trims only for the test. The stored value keeps its spaces, so " e1 " passes and is returned
     * unchanged.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
