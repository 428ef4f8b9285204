/*
 * Sends four GET queries on narration scripts and processes of a map edition. Each method puts the
 * request's ids into a fresh query map and calls the root client's HTTP client with its token
 * manager and retry policy. The list calls send editionId alone, and the detail calls add nsId or
 * processId. No state is kept beyond the root client.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.GetNarrationProcessDetailRequest;
import io.github.evsato.opensdk.services.map.model.GetNarrationProcessDetailResponse;
import io.github.evsato.opensdk.services.map.model.GetNarrationScriptDetailRequest;
import io.github.evsato.opensdk.services.map.model.GetNarrationScriptDetailResponse;
import io.github.evsato.opensdk.services.map.model.ListNarrationProcessesRequest;
import io.github.evsato.opensdk.services.map.model.ListNarrationProcessesResponse;
import io.github.evsato.opensdk.services.map.model.ListNarrationScriptsRequest;
import io.github.evsato.opensdk.services.map.model.ListNarrationScriptsResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 叙事脚本/流程的查询入口（/map/edition/narration-*）。
 */
public final class NarrationClient {

    private final URobotClient client;

    /**
     * Package-private, so instances come from inside this package, such as the one MapClient
     * creates and returns from narration().
     */
    NarrationClient(URobotClient client) {
        this.client = client;
    }

    public URobotClient client() {
        return client;
    }

    /** 查询叙事脚本列表（GET /map/edition/narration-script）。 */
    public ListNarrationScriptsResponse listScripts(ListNarrationScriptsRequest request) {
        // Fails with IllegalArgumentException before any request is made.
        requireNonNull(request, "request");
        // Only the request itself is checked; its ids are put into the map whatever their values.
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        return client.httpClient().get(
                "/map/edition/narration-script",
                queryParams,
                ListNarrationScriptsResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 查询叙事脚本详情（GET /map/edition/narration-script-detail）。 */
    public GetNarrationScriptDetailResponse getScriptDetail(GetNarrationScriptDetailRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        // A detail lookup sends both keys, the edition and the script id, in that insertion order.
        queryParams.put("nsId", request.nsId());
        return client.httpClient().get(
                "/map/edition/narration-script-detail",
                queryParams,
                GetNarrationScriptDetailResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 查询叙事流程列表（GET /map/edition/narration-process）。 */
    public ListNarrationProcessesResponse listProcesses(ListNarrationProcessesRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // Same query shape as listScripts, sent to the process endpoint instead.
        queryParams.put("editionId", request.editionId());
        return client.httpClient().get(
                "/map/edition/narration-process",
                queryParams,
                ListNarrationProcessesResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 查询叙事流程详情（GET /map/edition/narration-process-detail）。 */
    public GetNarrationProcessDetailResponse getProcessDetail(GetNarrationProcessDetailRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        // A detail lookup sends both keys, the edition and the process id, in that insertion
        // order.
        queryParams.put("processId", request.processId());
        return client.httpClient().get(
                "/map/edition/narration-process-detail",
                queryParams,
                GetNarrationProcessDetailResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /**
     * Throws IllegalArgumentException rather than the NullPointerException of
     * Objects.requireNonNull.
     */
    private static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
