/*
 * Serves the map-level queries itself and builds one client each for topology paths, navigation
 * paths, narration and actions, all sharing the same root client. Each query method rejects a null
 * request, then calls the root client's HTTP client with a path, a query map, the response type,
 * the token manager and the retry policy. Every call therefore gets the same token handling and
 * retry rules. Ids go into the path for the path-style endpoints, into the query map for the
 * export, and into the body for the batch call.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.ExportNavPointsRequest;
import io.github.evsato.opensdk.services.map.model.ExportNavPointsResponse;
import io.github.evsato.opensdk.services.map.model.GetChargingStationsRequest;
import io.github.evsato.opensdk.services.map.model.GetChargingStationsResponse;
import io.github.evsato.opensdk.services.map.model.GetMapEditionRequest;
import io.github.evsato.opensdk.services.map.model.GetMapEditionResponse;
import io.github.evsato.opensdk.services.map.model.ListEditionsBatchRequest;
import io.github.evsato.opensdk.services.map.model.ListEditionsBatchResponse;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsResponse;
import io.github.evsato.opensdk.services.map.model.ListMapsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapsResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 地图及其子资源的查询入口（/map/*）。
 *
 * <p>拓扑路线/导航路径/叙事/动作等数据级客户端通过本对象获取；地图级直接接口（page、edition/）在类内直接提供。
 */
public final class MapClient {

    private final URobotClient client;

    private final TopoPathClient topoPathClient;
    private final NavPathClient navPathClient;
    private final NarrationClient narrationClient;
    private final ActionClient actionClient;

    /**
     * Public, unlike the sub-client constructors; it is the one place those sub-clients are
     * created.
     */
    public MapClient(URobotClient client) {
        if (client == null) {
            throw new IllegalArgumentException("client must not be null");
        }
        this.client = client;
        // Each sub-client is made once here, so its accessor returns the same instance on every
        // call.
        this.topoPathClient = new TopoPathClient(client);
        this.navPathClient = new NavPathClient(client);
        this.narrationClient = new NarrationClient(client);
        this.actionClient = new ActionClient(client);
    }

    public TopoPathClient topoPath() {
        return topoPathClient;
    }

    public NavPathClient navPath() {
        return navPathClient;
    }

    public NarrationClient narration() {
        return narrationClient;
    }

    public ActionClient action() {
        return actionClient;
    }

    public URobotClient client() {
        return client;
    }

    /** 分页查询地图（GET /map/page）。 */
    public ListMapsResponse listMaps(ListMapsRequest request) {
        requireNonNull(request, "request");
        // Query parameters come from request.toQueryParams(); ListMapsPaginator calls this once
        // per page.
        return client.httpClient().get(
                "/map/page",
                request.toQueryParams(),
                ListMapsResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 创建地图自动分页迭代器。 */
    public ListMapsPaginator listMapsPaginator(ListMapsRequest request) {
        requireNonNull(request, "request");
        // No request is sent here; pages are fetched only as the iterator advances.
        return new ListMapsPaginator(this, request);
    }

    /** 查询地图版本列表（GET /map/{mapId}/editions）。 */
    public ListMapEditionsResponse listEditions(ListMapEditionsRequest request) {
        requireNonNull(request, "request");
        // Only the request is null-checked; if mapId() returns null, Java string concatenation
        // writes the text null into the path.
        return client.httpClient().get(
                "/map/" + request.mapId() + "/editions",
                Collections.<String, Object>emptyMap(),
                ListMapEditionsResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 查询地图版本详情（GET /map/edition/{editionId}）。 */
    public GetMapEditionResponse getEdition(GetMapEditionRequest request) {
        requireNonNull(request, "request");
        // The edition id is appended to the path as given, with no encoding done here.
        return client.httpClient().get(
                "/map/edition/" + request.editionId(),
                Collections.<String, Object>emptyMap(),
                GetMapEditionResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 批量获取地图版本基础信息（POST /map/edition/list）。 */
    public ListEditionsBatchResponse listEditionsBatch(ListEditionsBatchRequest request) {
        requireNonNull(request, "request");
        // Sends a POST with no query parameters and the id collection from the request as the
        // body.
        return client.httpClient().post(
                "/map/edition/list",
                Collections.<String, Object>emptyMap(),
                request.ids(),
                ListEditionsBatchResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 获取地图版本的充电点集合（GET /map/edition/{editionId}/charging-stations）。 */
    public GetChargingStationsResponse getChargingStations(GetChargingStationsRequest request) {
        requireNonNull(request, "request");
        // The edition id sits in the middle of the path, before the charging-stations segment.
        return client.httpClient().get(
                "/map/edition/" + request.editionId() + "/charging-stations",
                Collections.<String, Object>emptyMap(),
                GetChargingStationsResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 导出某地图版本的全部导航点（GET /map/edition/export/nav-points）。 */
    public ExportNavPointsResponse exportNavPoints(ExportNavPointsRequest request) {
        requireNonNull(request, "request");
        // Builds a fresh map on each call holding only editionId, unlike the methods above that
        // put the id into the path.
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        return client.httpClient().get(
                "/map/edition/export/nav-points",
                queryParams,
                ExportNavPointsResponse.class,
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
