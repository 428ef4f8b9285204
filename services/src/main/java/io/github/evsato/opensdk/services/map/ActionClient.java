/*
 * Sends the action queries through the root client's shared HTTP client, token manager and retry
 * policy, and hands out a paginator that repeats list() page by page. The constructor is
 * package-private, so instances are created inside this package, as MapClient does.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.GetActionDetailRequest;
import io.github.evsato.opensdk.services.map.model.GetActionDetailResponse;
import io.github.evsato.opensdk.services.map.model.ListActionsRequest;
import io.github.evsato.opensdk.services.map.model.ListActionsResponse;

import java.util.Collections;

/**
 * 动作列表的查询入口（/action/*）。
 */
public final class ActionClient {

    private final URobotClient client;

    ActionClient(URobotClient client) {
        this.client = client;
    }

    public URobotClient client() {
        return client;
    }

    /** 分页查询动作列表（GET /action/page）。 */
    public ListActionsResponse list(ListActionsRequest request) {
        // Fails with IllegalArgumentException before any request is made.
        requireNonNull(request, "request");
        // All query filters and paging fields come from request.toQueryParams();
        // ListActionsPaginator calls this once per page.
        return client.httpClient().get(
                "/action/page",
                request.toQueryParams(),
                ListActionsResponse.class,
                client.tokenManager(),
                client.retryPolicy());
    }

    /** 创建动作列表自动分页迭代器。 */
    public ListActionsPaginator listPaginator(ListActionsRequest request) {
        requireNonNull(request, "request");
        // No request is sent here; pages are fetched only as the iterator advances.
        return new ListActionsPaginator(this, request);
    }

    /** 查询动作详情（GET /action/detail/{actionId}）。 */
    public GetActionDetailResponse getDetail(GetActionDetailRequest request) {
        requireNonNull(request, "request");
        // The action id is appended to the path as given, with no encoding done here, and no query
        // parameters are sent.
        return client.httpClient().get(
                "/action/detail/" + request.actionId(),
                Collections.<String, Object>emptyMap(),
                GetActionDetailResponse.class,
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
