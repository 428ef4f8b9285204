/*
 * A response bound from JSON that passes requestId to the SDK base response and keeps the data
 * string, which url() returns unchanged.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.UUID;

/**
 * 导出卡点响应。
 */
public final class ExportNavPointsResponse extends SdkResponse {

    private final String data;

    @JsonCreator
    public ExportNavPointsResponse(
        @JsonProperty("requestId") UUID requestId,
        @JsonProperty("data") String data) {
        super(requestId);
        // Stored as received, so a reply without data leaves url() returning null.
        this.data = data;
    }

    /**
     * 返回数据字段（文件下载地址）。
     */
    public String url() {
        return data;
    }
}
