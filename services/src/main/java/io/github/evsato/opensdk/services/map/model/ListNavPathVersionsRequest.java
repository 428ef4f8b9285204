/*
 * Request for the versions of one path, identified by a uuid and a map id. Both are required and
 * must not be blank. Values set on the Builder are only checked when build() calls the private
 * constructor, so the setters accept anything.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

public final class ListNavPathVersionsRequest extends SdkRequest {

    private final String uuid;
    private final String mapId;

    private ListNavPathVersionsRequest(final Builder builder) {
        // uuid is checked before mapId, so when both are blank the exception message names uuid.
        uuid = requireText(builder.uuid, "uuid");
        mapId = requireText(builder.mapId, "mapId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String uuid() {
        return uuid;
    }

    public String mapId() {
        return mapId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, ListNavPathVersionsRequest> {

        private String uuid;
        private String mapId;

        public Builder uuid(final String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder mapId(final String mapId) {
            this.mapId = mapId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListNavPathVersionsRequest build() {
            return new ListNavPathVersionsRequest(this);
        }
    }

    private static String requireText(final String value, final String name) {
        // trim() makes whitespace-only input count as blank. For example, "  " throws, while " m1
        // " passes and is stored with its spaces.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
