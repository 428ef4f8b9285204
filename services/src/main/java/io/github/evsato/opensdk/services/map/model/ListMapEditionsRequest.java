/*
 * Immutable request naming the map whose editions are listed. The Builder takes mapId, and build()
 * rejects a blank one.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/** 地图的地图版本列表请求。 */
public final class ListMapEditionsRequest extends SdkRequest {

    private final String mapId;

    private ListMapEditionsRequest(Builder builder) {
        // Throws IllegalArgumentException("mapId must not be blank") for null or whitespace-only
        // input when build() runs.
        this.mapId = requireText(builder.mapId, "mapId");
    }

    public static Builder builder() {
        return new Builder();
    }

    public String mapId() {
        return mapId;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, ListMapEditionsRequest> {

        private String mapId;

        public Builder mapId(String mapId) {
            this.mapId = mapId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListMapEditionsRequest build() {
            return new ListMapEditionsRequest(this);
        }
    }

    /**
     * Whitespace-only text such as "   " counts as blank. Valid text is returned untrimmed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
