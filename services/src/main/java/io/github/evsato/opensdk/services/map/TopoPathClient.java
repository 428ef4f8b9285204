/*
 * Sends topology path queries to the map service, with the same calls as the nav path client under
 * the /map/topo-path prefix, except that it has no all-path-by-edition call. Each method rejects a
 * null request, then takes the path and query values from the request. It then calls the owning
 * client's HTTP client with that client's token manager and retry policy and binds the reply to
 * the matching response class. The paginator receives this instance so it can call list page after
 * page.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.GetTopoPathByUuidRequest;
import io.github.evsato.opensdk.services.map.model.GetTopoPathByUuidResponse;
import io.github.evsato.opensdk.services.map.model.GetTopoPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.GetTopoPathPointsResponse;
import io.github.evsato.opensdk.services.map.model.ListTopoPathPointsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathPointsResponse;
import io.github.evsato.opensdk.services.map.model.ListTopoPathVersionsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathVersionsResponse;
import io.github.evsato.opensdk.services.map.model.ListTopoPathsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathsResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拓扑路径查询相关能力入口。
 */
public final class TopoPathClient {

    /**
     * Holds the only state: the owning client whose HTTP client, token manager and retry policy
     * every call uses.
     */
    private final URobotClient client;

    /**
     * Package-private, so only code in this package can construct it.
     */
    TopoPathClient(URobotClient client) {
        this.client = client;
    }

    /**
     * 返回所属客户端。
     */
    public URobotClient client() {
        return client;
    }

    /**
     * 列出拓扑路径逻辑实体。
     */
    public ListTopoPathsResponse list(ListTopoPathsRequest request) {
        requireNonNull(request, "request");
        // Paging and filter parameters come entirely from request.toQueryParams().
        return client.httpClient().get(
            "/map/topo-path/page",
            request.toQueryParams(),
            ListTopoPathsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 创建逐页迭代器，自动跟随分页查询。
     */
    public ListTopoPathsPaginator listPaginator(ListTopoPathsRequest request) {
        requireNonNull(request, "request");
        // Validation happens now, so a null request fails at creation rather than on the first
        // page fetch.
        return new ListTopoPathsPaginator(this, request);
    }

    /**
     * 按逻辑UUID查询拓扑路径指定版本。
     */
    public GetTopoPathByUuidResponse getByUuid(GetTopoPathByUuidRequest request) {
        requireNonNull(request, "request");
        // A single editionId query parameter picks the version, and the uuid is placed in the
        // path, for example /map/topo-path/a1/edition.
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("editionId", request.editionId());
        return client.httpClient().get(
            "/map/topo-path/" + request.uuid() + "/edition",
            queryParams,
            GetTopoPathByUuidResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 查询拓扑路径逻辑实体下的版本。
     */
    public ListTopoPathVersionsResponse listVersionsByUuid(ListTopoPathVersionsRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // The versions lookup is scoped by mapId in the query, with the uuid in the path.
        queryParams.put("mapId", request.mapId());
        return client.httpClient().get(
            "/map/topo-path/" + request.uuid() + "/editions",
            queryParams,
            ListTopoPathVersionsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 查询指定路径点的内部点位列表。
     */
    public GetTopoPathPointsResponse getPoints(GetTopoPathPointsRequest request) {
        requireNonNull(request, "request");
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // coord is sent as a query parameter and the point id becomes the last path segment.
        queryParams.put("coord", request.coord());
        return client.httpClient().get(
            "/map/topo-path/edition/" + request.id(),
            queryParams,
            GetTopoPathPointsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * 批量查询路径点完整信息。
     */
    public ListTopoPathPointsResponse listPoints(ListTopoPathPointsRequest request) {
        requireNonNull(request, "request");
        // A POST whose body is the request's ids and whose query map is empty.
        return client.httpClient().post(
            "/map/topo-path/edition/list",
            Collections.<String, Object>emptyMap(),
            request.ids(),
            ListTopoPathPointsResponse.class,
            client.tokenManager(),
            client.retryPolicy());
    }

    /**
     * Throws IllegalArgumentException naming the argument, for example "request must not be null".
     */
    private static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
