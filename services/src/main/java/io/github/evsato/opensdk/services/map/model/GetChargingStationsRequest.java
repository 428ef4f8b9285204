/*
 * An immutable request for charging stations that needs one editionId. It is built through its
 * Builder, whose build() rejects a null or whitespace-only editionId with
 * IllegalArgumentException.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

/**
 * 查询充电桩列表请求。
 */
public final class GetChargingStationsRequest extends SdkRequest {

    private final String editionId;

    private GetChargingStationsRequest(Builder builder) {
        // Running the check in the private constructor guarantees every built request has a
        // non-blank editionId.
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
     * 查询充电桩列表请求构建器。
     */
    public static final class Builder extends SdkRequest.Builder<Builder, GetChargingStationsRequest> {
        private String editionId;

        /**
         * 设置地图版本UUID。
         */
        public Builder editionId(String editionId) {
            // Not checked on assignment; the last value set before build() is the one validated.
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public GetChargingStationsRequest build() {
            return new GetChargingStationsRequest(this);
        }
    }

    /**
     * Treats "" and strings of only whitespace alike as blank, and returns a valid value
     * untrimmed.
     */
    private static String requireText(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }
}
