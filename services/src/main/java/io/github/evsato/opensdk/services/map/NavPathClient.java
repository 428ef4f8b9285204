/*
 * Sends the caller's nav path queries to the map service and returns typed responses. Each method
 * first rejects a null request, then takes the URL path and query map from the request's fields
 * and hands them to the owning client's HTTP client with that client's token manager and retry
 * policy. The response JSON is bound to the given response class. The owning client is the only
 * state, and the paginator reuses this instance to issue repeated list calls.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.GetNavPathAllPathByEditionRequest;
import io.github.evsato.opensdk.services.map.model.GetNavPathAllPathByEditionResponse;
import io.github.evsato.opensdk.services.map.model.GetNavPathByUuidRequest;
import io.github.evsato.opensdk.services.map.model.GetNavPathByUuidResponse;
import io.github.evsato.opensdk.services.map.model.GetNavPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.GetNavPathPointsResponse;
import io.github.evsato.opensdk.services.map.model.ListNavPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathPointsResponse;
import io.github.evsato.opensdk.services.map.model.ListNavPathVersionsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathVersionsResponse;
import io.github.evsato.opensdk.services.map.model.ListNavPathsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathsResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 卡路径面向调用方的服务入口。
 */
public final class NavPathClient {

    /**
     * Supplies the HTTP client, token manager and retry policy for every call; it is never
     * reassigned.
     */
    private final URobotClient client;

    /**
     * Package-private, so only code in this package can create an instance.
     */
    NavPathClient(URobotClient client) {
        this.client = client;
    }

    /**
     * 返回所属客户端。
     */
    public URobotClient client() {
        return client;
    }

    /**
     * 列出卡路径逻辑实体。
     */
    public ListNavPathsResponse list(ListNavPathsRequest request) {
        // The check runs before any request field is read, so a null request fails with
        // IllegalArgumentException instead of a NullPointerException further down.
        requireNonNull(request, "request");
        // Every query parameter comes from request.toQueryParams(), so paging and filter fields
        // are encoded by the request, not here.
        return client.httpClient().get(
            "/map/nav-path/page",
            request.toQueryParams(),
            ListNavPathsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 创建逐页迭代器，自动跟随分页查询。
     */
    public ListNavPathsPaginator listPaginator(ListNavPathsRequest request) {
        requireNonNull(request, "request");
        // The request is checked here when the paginator is created, not when the first page is
        // fetched.
        return new ListNavPathsPaginator(this, request);
    }

    /**
     * 按逻辑UUID查询卡路径指定版本。
     */
    public GetNavPathByUuidResponse getByUuid(GetNavPathByUuidRequest request) {
        requireNonNull(request, "request");
        // The uuid goes into the path and editionId is the only query parameter; for example, uuid
        // "a1" and editionId "e2" give path /map/nav-path/a1/edition with editionId=e2 in the
        // query map.
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        return client.httpClient().get(
            "/map/nav-path/" + request.uuid() + "/edition",
            queryParams,
            GetNavPathByUuidResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 查询卡路径逻辑实体下的版本。
     */
    public ListNavPathVersionsResponse listVersionsByUuid(ListNavPathVersionsRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // Here the query carries mapId, not editionId, while the uuid again selects the path
        // segment.
        queryParams.put("mapId", request.mapId());
        return client.httpClient().get(
            "/map/nav-path/" + request.uuid() + "/editions",
            queryParams,
            ListNavPathVersionsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 查询指定卡路径版本的外层路径点位数据。
     */
    public GetNavPathAllPathByEditionResponse getAllPathByEdition(GetNavPathAllPathByEditionRequest request) {
        requireNonNull(request, "request");
        // The edition id is part of the path, so an empty map is passed and no query parameters
        // are sent.
        return client.httpClient().get(
            "/map/nav-path/edition/getAllPath/" + request.editionId(),
            Collections.<String, Object>emptyMap(),
            GetNavPathAllPathByEditionResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 查询指定路径点的内部点位列表。
     */
    public GetNavPathPointsResponse getPoints(GetNavPathPointsRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // The point id selects the path and coord travels as the single query parameter.
        queryParams.put("coord", request.coord());
        return client.httpClient().get(
            "/map/nav-path/edition/" + request.id(),
            queryParams,
            GetNavPathPointsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 批量查询路径点完整信息。
     */
    public ListNavPathPointsResponse listPoints(ListNavPathPointsRequest request) {
        requireNonNull(request, "request");
        // The only POST in this client: no query parameters, and the ids collection from the
        // request is the request body.
        return client.httpClient().post(
            "/map/nav-path/edition/list",
            Collections.<String, Object>emptyMap(),
            request.ids(),
            ListNavPathPointsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * Produces messages such as "request must not be null" from the given name.
     */
    private static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
