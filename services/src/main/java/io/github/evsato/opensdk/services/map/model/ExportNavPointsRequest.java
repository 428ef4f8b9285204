/*
 * An immutable request carrying one required editionId, built only through its Builder. The
 * builder stores values without checking them, and build() runs the check, so a null or blank
 * editionId throws IllegalArgumentException there.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/**
 * 导出卡点请求。
 */
public final class ExportNavPointsRequest extends SdkRequest {

    private final String editionId;

    private ExportNavPointsRequest(Builder builder) {
        // Validating in the constructor means every instance that exists has a non-blank
        // editionId.
        this.editionId = requireText(builder.editionId, "editionId");
    }

    /**
     * 创建请求构建器。
     */
    public static Builder builder() {
        return new Builder();
    }

    public String editionId() {
        return editionId;
    }

    /**
     * 导出卡点请求构建器。
     */
    public static final class Builder extends SdkRequest.Builder<Builder, ExportNavPointsRequest> {
        private String editionId;

        /**
         * 设置地图版本UUID。
         */
        public Builder editionId(String editionId) {
            // No check here; a later call overwrites an earlier value, and only the value present
            // at build() is validated.
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ExportNavPointsRequest build() {
            return new ExportNavPointsRequest(this);
        }
    }

    /**
     * Whitespace-only input such as "  " counts as blank; a valid value is returned as given, not
     * trimmed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
