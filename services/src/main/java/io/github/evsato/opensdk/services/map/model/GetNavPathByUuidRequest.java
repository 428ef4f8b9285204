/*
 * Immutable request naming one navigation path by uuid within an edition. Both values are set on
 * the Builder and checked only when build() calls the private constructor.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/** 查询单个导航路径请求。 */
public final class GetNavPathByUuidRequest extends SdkRequest {

    private final String uuid;
    private final String editionId;

    private GetNavPathByUuidRequest(Builder builder) {
        // uuid is checked before editionId, so when both are blank the exception names uuid.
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

    public static final class Builder extends SdkRequest.Builder<Builder, GetNavPathByUuidRequest> {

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
        public GetNavPathByUuidRequest build() {
            return new GetNavPathByUuidRequest(this);
        }
    }

    /**
     * Rejects null or whitespace-only text such as "\t" with an IllegalArgumentException naming
     * the field. A valid value is returned as given, without trimming.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
