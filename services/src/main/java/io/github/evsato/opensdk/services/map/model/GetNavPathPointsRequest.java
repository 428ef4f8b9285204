/*
 * Immutable request for the key points of one navigation path. The Builder collects an id and an
 * optional coordinate system, and build() checks only the id.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/** 查询导航路径关键点请求。 */
public final class GetNavPathPointsRequest extends SdkRequest {

    private final String id;
    private final String coord;

    private GetNavPathPointsRequest(Builder builder) {
        // A null or blank id makes build() throw IllegalArgumentException naming id.
        this.id = requireText(builder.id, "id");
        // coord is not checked, so null, blank or any other text reaches coord() as given.
        this.coord = builder.coord;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** 导航路径ID。 */
    public String id() {
        return id;
    }

    /** 坐标系 */
    public String coord() {
        return coord;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, GetNavPathPointsRequest> {

        private String id;
        private String coord;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder coord(String coord) {
            this.coord = coord;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetNavPathPointsRequest build() {
            return new GetNavPathPointsRequest(this);
        }
    }

    /**
     * Whitespace-only text counts as blank, but the accepted value is kept untrimmed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
