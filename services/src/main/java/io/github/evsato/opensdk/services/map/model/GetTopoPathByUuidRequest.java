/*
 * Immutable request naming one topology path by uuid within an edition. Values are gathered on the
 * Builder, and build() passes them to the private constructor, which rejects blanks.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/**
 * 查询单个拓扑路径定义请求。
 */
public final class GetTopoPathByUuidRequest extends SdkRequest {

    private final String uuid;

    private final String editionId;

    private GetTopoPathByUuidRequest(Builder builder) {
        // uuid is validated first, so if both values are blank the error message names uuid and
        // editionId is never checked.
        this.uuid = requireText(builder.uuid, "uuid");
        this.editionId = requireText(builder.editionId, "editionId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String uuid() {
        return uuid;
    }

    public String editionId() {
        return editionId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetTopoPathByUuidRequest> {

        private String uuid;

        private String editionId;

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder editionId(String editionId) {
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetTopoPathByUuidRequest build() {
            return new GetTopoPathByUuidRequest(this);
        }
    }

    /**
     * Null, empty or all-whitespace text throws IllegalArgumentException with "<name> must not be
     * blank". Other text is returned unchanged, so "  t1" keeps its leading spaces.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
