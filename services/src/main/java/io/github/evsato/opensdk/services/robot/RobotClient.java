/*
 * Exposes the robot endpoints as typed calls over the HTTP client, token manager and retry policy
 * held by the wrapped client. Request objects supply path segments, query maps or bodies, and
 * responses are mapped into the matching response types. It also keeps one realtime client per
 * robot ID: a command sent for a robot whose realtime client is connected has its returned task ID
 * registered with it, and closeAllRealtimeClients closes all of them.
 */
package io.github.evsato.opensdk.services.robot;

import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.robot.model.GetRobotRuntimeRequest;
import io.github.evsato.opensdk.services.robot.model.GetRobotRuntimeResponse;
import io.github.evsato.opensdk.services.robot.model.GetTaskResultRequest;
import io.github.evsato.opensdk.services.robot.model.GetTaskResultResponse;
import io.github.evsato.opensdk.services.robot.model.ListRobotsRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsResponse;
import io.github.evsato.opensdk.services.robot.model.SendCommandRequest;
import io.github.evsato.opensdk.services.robot.model.SendCommandResponse;
import io.github.evsato.opensdk.services.robot.model.SetCallbackRequest;
import io.github.evsato.opensdk.services.robot.model.SetCallbackResponse;
import io.github.evsato.opensdk.services.robot.model.TaskReply;
import io.github.evsato.opensdk.ws.config.WsConfiguration;
import io.github.evsato.opensdk.ws.realtime.RobotRealtimeClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 机器人域客户端。
 */
public final class RobotClient {
    private final URobotClient client;
    /**
     * Realtime clients keyed by robot ID, shared by realtime, sendCommand and
     * closeAllRealtimeClients.
     */
    private final ConcurrentHashMap<String, RobotRealtimeClient> realtimeClients = new ConcurrentHashMap<>();
    /**
     * Largest number of task IDs sent in one task-result request; longer lists are split into
     * batches of this size.
     */
    private static final int TASK_IDS_BATCH_SIZE = 20;

    public RobotClient(URobotClient client) {
        if (client == null) {
            throw new IllegalArgumentException("client must not be null");
        }
        this.client = client;
    }

    public URobotClient client() {
        return client;
    }

    public ListRobotsResponse listRobots(ListRobotsRequest request) {
        requireNonNull(request, "request");
        return client.httpClient().get("/robot/page", request.toQueryParams(), ListRobotsResponse.class, client.tokenManager(), client.retryPolicy());
    }

    public ListRobotsPaginator listRobotsPaginator(ListRobotsRequest request) {
        requireNonNull(request, "request");
        // The paginator calls back into listRobots for every page, so it uses this client's
        // transport and credentials.
        return new ListRobotsPaginator(this, request);
    }

    public GetRobotRuntimeResponse getRobotRuntime(GetRobotRuntimeRequest request) {
        requireNonNull(request, "request");
        // The robot ID is appended to the path as given, and no query parameters are sent.
        return client.httpClient().get("/robot/runtime/" + request.robotId(), Collections.<String, Object>emptyMap(), GetRobotRuntimeResponse.class, client.tokenManager(), client.retryPolicy());
    }

    public SendCommandResponse sendCommand(SendCommandRequest request) {
        requireNonNull(request, "request");
        SendCommandResponse resp = client.httpClient().post("/robot/command/" + request.robotId(), Collections.<String, Object>emptyMap(), request.toBody(), SendCommandResponse.class, client.tokenManager(), client.retryPolicy());
        // Only a realtime client already created through realtime for this robot is used; none is
        // created here.
        RobotRealtimeClient rtClient = realtimeClients.get(request.robotId());
        // The task is registered only when the socket is connected and the response carried a task
        // ID; either way the response is returned unchanged.
        if (rtClient != null && rtClient.isConnected() && resp.taskId() != null) {
            rtClient.registerTask(resp.taskId());
        }
        return resp;
    }

    public GetTaskResultResponse getTaskResult(GetTaskResultRequest request) {
        requireNonNull(request, "request");
        List<String> taskIds = request.taskIds();
        // Up to 20 IDs, including an empty list, go out in one request whose response is returned
        // as is.
        if (taskIds.size() <= TASK_IDS_BATCH_SIZE) {
            return doGetTaskResult(request.robotId(), taskIds);
        }
        List<TaskReply> merged = new ArrayList<>();
        // Example: 45 IDs are sent as slices 0 to 20, 20 to 40 and 40 to 45, three requests whose
        // results are appended in that order.
        for (int from = 0; from < taskIds.size(); from += TASK_IDS_BATCH_SIZE) {
            int to = Math.min(from + TASK_IDS_BATCH_SIZE, taskIds.size());
            List<String> batch = taskIds.subList(from, to);
            GetTaskResultResponse batchResp = doGetTaskResult(request.robotId(), batch);
            merged.addAll(batchResp.data());
        }
        // The merged response has no request ID, since it stands for several requests.
        return new GetTaskResultResponse(null, merged);
    }

    private GetTaskResultResponse doGetTaskResult(String robotId, List<String> taskIds) {
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // Each ID becomes its own indexed parameter, taskIds[0], taskIds[1] and so on, restarting
        // at zero in every batch; the LinkedHashMap keeps that order.
        for (int i = 0; i < taskIds.size(); i++) {
            queryParams.put("taskIds[" + i + "]", taskIds.get(i));
        }
        return client.httpClient().get("/robot/task-result/" + robotId, queryParams, GetTaskResultResponse.class, client.tokenManager(), client.retryPolicy());
    }

    public SetCallbackResponse setCallback(SetCallbackRequest request) {
        requireNonNull(request, "request");
        return client.httpClient().post("/robot/set/callback", Collections.<String, Object>emptyMap(), request.toBody(), SetCallbackResponse.class, client.tokenManager(), client.retryPolicy());
    }

    /**
     * 获取或创建指定机器人的实时状态客户端。
     * 需要先通过 {@link URobotClient.Builder#wsConfiguration(WsConfiguration)} 配置 WS 环境。
     *
     * @param robotId 机器人 ID
     * @return 实时状态客户端
     */
    public RobotRealtimeClient realtime(String robotId) {
        requireNonBlank(robotId, "robotId");
        WsConfiguration wsConfig = client.wsConfiguration();
        if (wsConfig == null) {
            throw new ClientException("WebSocket not configured. Call URobotClient.Builder.wsConfiguration() first.");
        }
        // computeIfAbsent creates at most one realtime client per robot ID and returns the same
        // instance on later calls.
        return realtimeClients.computeIfAbsent(robotId, id -> new RobotRealtimeClient(
                id,
                client.endpoint(),
                client.httpClient(),
                client.tokenManager(),
                client.retryPolicy(),
                wsConfig
        ));
    }

    /**
     * 关闭所有机器人实时状态连接。
     */
    public void closeAllRealtimeClients() {
        for (RobotRealtimeClient rtClient : realtimeClients.values()) {
            try {
                // A failure while closing one client is swallowed, so the rest are still closed
                // and the map is still cleared.
                rtClient.close();
            } catch (Exception ignored) {
                // 忽略关闭异常
            }
        }
        realtimeClients.clear();
    }

    private static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    private static void requireNonBlank(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " must not be blank");
        }
    }
}
