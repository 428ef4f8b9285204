/*
 * Keeps one robot's OpenControlConnection together with a topic-to-callback map and several
 * listener lists, and routes each incoming ServerMessage to them. The constructor installs a
 * dispatcher, so the connection's messages go to dispatchServerMessage and its connect, disconnect
 * and kick events go to the fire methods, while a reconnect replays every registered topic
 * subscription. Topics may be registered before connect: connect and each reconnect send subscribe
 * requests for all keys in the map, whereas onTopic and unsubscribe send immediately only while
 * the state is CONNECTED. TASK_REPLY payloads are parsed for taskId and taskStatus into the
 * TaskCache and passed to every task listener, and robot_upload_info payloads are kept as a JSON
 * snapshot. close runs once and clears all of this state, after which connect, unsubscribe and the
 * on* registration methods throw IllegalStateException.
 */
package io.github.evsato.opensdk.ws.realtime;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.evsato.opensdk.core.auth.TokenManager;
import io.github.evsato.opensdk.core.http.SdkHttpClient;
import io.github.evsato.opensdk.core.retry.RetryPolicy;
import io.github.evsato.opensdk.ws.config.WsConfiguration;
import io.github.evsato.opensdk.ws.connection.ConnectionState;
import io.github.evsato.opensdk.ws.connection.OpenControlConnection;
import io.github.evsato.opensdk.ws.model.DisconnectReason;
import io.github.evsato.opensdk.ws.model.TaskCache;
import io.github.evsato.opensdk.ws.model.TopicData;
import io.github.evsato.opensdk.ws.proto.ClientMessage;
import io.github.evsato.opensdk.ws.proto.NavSocketMessageType;
import io.github.evsato.opensdk.ws.proto.RobotSubscribeRequest;
import io.github.evsato.opensdk.ws.proto.RobotUnsubscribeRequest;
import io.github.evsato.opensdk.ws.proto.ServerMessage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单机器人实时客户端。
 *
 * <p>设计：
 * <ul>
 *   <li>通过 {@link OpenControlConnection} 管理 WebSocket</li>
 *   <li>订阅/退订由本类负责，topic 自动管理</li>
 *   <li>上行任务结果由服务端产生、客户端不主动发送</li>
 * </ul>
 */
public final class RobotRealtimeClient implements AutoCloseable {

    private static final Logger LOG = LoggerFactory.getLogger(RobotRealtimeClient.class);
    /**
     * Shared by all instances and used only to read payload trees in parseFieldFromJson.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String robotId;
    private final OpenControlConnection connection;
    private final WsConfiguration wsConfig;
    /**
     * Flipped once by close via compareAndSet and read by checkNotClosed.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    /** Topic → 回调。使用 ConcurrentHashMap 支持并发订阅/退订。 */
    private final Map<String, Consumer<TopicData>> topicCallbacks = new ConcurrentHashMap<>();

    /** TaskResult 回调列表。 */
    private final CopyOnWriteArrayList<Consumer<TopicData>> taskResultCallbacks =
            new CopyOnWriteArrayList<>();

    /** 连接事件回调。 */
    private final CopyOnWriteArrayList<Runnable> connectedCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Consumer<DisconnectReason>> disconnectedCallbacks =
            new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Runnable> kickedCallbacks = new CopyOnWriteArrayList<>();

    /** 最近收到的 robot_upload_info 信息快照。 */
    private volatile String robotInfoSnapshot;

    /** 任务结果缓存。 */
    private final TaskCache taskCache;

    public RobotRealtimeClient(String robotId,
                               String endpoint,
                               SdkHttpClient httpClient,
                               TokenManager tokenManager,
                               RetryPolicy retryPolicy,
                               WsConfiguration wsConfig) {
        this.robotId = robotId;
        this.wsConfig = wsConfig;
        // The cache is sized from the configuration, and its TTL is passed as milliseconds.
        this.taskCache = new TaskCache(wsConfig.taskCacheMaxSize(), wsConfig.taskCacheTtl().toMillis());

        // 创建 WebSocket 连接
        this.connection = new OpenControlConnection(robotId, endpoint, httpClient, tokenManager,
                retryPolicy, wsConfig);
        // The dispatcher is set in the constructor, before connect can run, so events from the
        // first connection are not missed; onReconnected goes to resubscribeAll instead of
        // fireConnected, so connected listeners run only when the connection reports onConnected.
        this.connection.setDispatcher(new OpenControlConnection.MessageDispatcher() {
            @Override
            public void onServerMessage(ServerMessage message) {
                dispatchServerMessage(message);
            }

            @Override
            public void onConnected() {
                fireConnected();
            }

            @Override
            public void onDisconnected(DisconnectReason reason) {
                fireDisconnected(reason);
            }

            @Override
            public void onKicked() {
                fireKicked();
            }

            @Override
            public void onReconnected() {
                // Sends a subscribe for every topic still in topicCallbacks, so callbacks
                // registered before the drop keep receiving data on the new connection.
                resubscribeAll();
            }
        });
    }

    /** 建立 WebSocket 连接。 */
    public void connect() {
        checkNotClosed();
        // Must come before resubscribeAll, because sendSubscribe sends through this connection.
        connection.connect();
        // Topics registered with onTopic before the connection was up are sent now.
        resubscribeAll();
    }

    /**
     * 订阅话题并注册回调。
     *
     * @param topic    话题名（如 topic.Odometry、topic.battery_level）
     * @param callback 该 topic 的消息回调
     */
    public void onTopic(String topic, Consumer<TopicData> callback) {
        checkNotClosed();
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic must not be blank");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }

        // A topic holds at most one callback: a second onTopic for the same topic replaces the
        // first, logs a warning, and sends another subscribe request if connected.
        Consumer<TopicData> previous = topicCallbacks.put(topic, callback);
        if (previous != null) {
            LOG.warn("Topic callback for {} replaced", topic);
        }

        // 如果已连接，立即发送订阅请求
        if (connection.state() == ConnectionState.CONNECTED) {
            // When not connected, the topic stays only in the map and is sent later by connect or
            // by a reconnect.
            sendSubscribe(topic);
        }
    }

    /**
     * 取消订阅。
     *
     * @param topic 要退订的话题
     */
    public void unsubscribe(String topic) {
        checkNotClosed();
        // A null topic returns silently here, whereas onTopic throws for it.
        if (topic == null) return;

        Consumer<TopicData> removed = topicCallbacks.remove(topic);
        // An unknown topic or a repeated unsubscribe does nothing and sends no request.
        if (removed == null) {
            return;
        }

        // 发送退订请求
        if (connection.state() == ConnectionState.CONNECTED) {
            // When not connected, removing the key alone keeps the topic out of the next
            // resubscribeAll.
            sendUnsubscribe(topic);
        }
    }

    /**
     * 注册任务结果监听器。
     *
     * <p>每条 TASK_REPLY 都会回调（上行是服务端主动推送）。
     *
     * @param callback 任务结果回调
     */
    public void onTaskResult(Consumer<TopicData> callback) {
        checkNotClosed();
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        // Duplicates are kept, so a callback added twice runs twice for each TASK_REPLY.
        taskResultCallbacks.add(callback);
    }

    /** 注册连接建立回调。 */
    public void onConnected(Runnable callback) {
        checkNotClosed();
        // A null callback is ignored silently here and in the two methods below, unlike
        // onTaskResult, which throws.
        if (callback != null) connectedCallbacks.add(callback);
    }

    /** 注册断开连接回调。 */
    public void onDisconnected(Consumer<DisconnectReason> callback) {
        checkNotClosed();
        if (callback != null) disconnectedCallbacks.add(callback);
    }

    /** 注册被踢回调。 */
    public void onKicked(Runnable callback) {
        checkNotClosed();
        if (callback != null) kickedCallbacks.add(callback);
    }

    /** 获取最近一次 robot_upload_info 的 JSON 快照，未收到返回 null。 */
    public String getRobotInfo() {
        // Returns the raw JSON string written by handleSubscribeMsg. close resets it to null.
        return robotInfoSnapshot;
    }

    /** 获取任务结果缓存。 */
    public TaskCache taskCache() {
        return taskCache;
    }

    /**
     * 注册待等待的任务（仅在已连接时注册）。
     *
     * @param taskId 任务 ID
     */
    public void registerTask(String taskId) {
        // When the state is anything but CONNECTED, the taskId is not registered. Replies still
        // reach the cache through taskCache.put in handleTaskReply.
        if (connection.state() == ConnectionState.CONNECTED) {
            taskCache.register(taskId);
        }
    }

    /** 当前连接是否已建立。 */
    public boolean isConnected() {
        return connection.state() == ConnectionState.CONNECTED;
    }

    /** 关闭 WebSocket 连接并释放所有资源。 */
    @Override
    public void close() {
        // Only the first call runs the teardown; later calls return at once.
        if (!closed.compareAndSet(false, true)) return;

        connection.close();
        topicCallbacks.clear();
        taskResultCallbacks.clear();
        connectedCallbacks.clear();
        disconnectedCallbacks.clear();
        kickedCallbacks.clear();
        taskCache.clear();
        robotInfoSnapshot = null;

        LOG.debug("RobotRealtimeClient closed for robot {}", robotId);
    }

    /** 分发服务端消息。 */
    private void dispatchServerMessage(ServerMessage message) {
        // ServerMessages with no NavSocketMessage are ignored.
        if (!message.hasNavSocketMessage()) {
            return;
        }

        NavSocketMessageType type = message.getNavSocketMessage().getMessageType();
        // When there is no data, jsonData and binaryData are both null. For example, a data-less
        // SUBSCRIBE_MSG has no readable topic and is dropped in handleSubscribeMsg.
        String jsonData = message.getNavSocketMessage().hasData()
                ? message.getNavSocketMessage().getData().getJsonData() : null;
        byte[] binaryData = message.getNavSocketMessage().hasData()
                ? message.getNavSocketMessage().getData().getBinaryData().toByteArray() : null;

        // Only SUBSCRIBE_MSG and TASK_REPLY are acted on; any other type is logged at debug level
        // and dropped.
        switch (type) {
            case SUBSCRIBE_MSG -> handleSubscribeMsg(jsonData, binaryData);
            case TASK_REPLY -> handleTaskReply(jsonData, binaryData);
            default -> LOG.debug("Unhandled NavSocketMessage type: {}", type);
        }
    }

    /** 处理 SUBSCRIBE_MSG（话题数据推送）。 */
    private void handleSubscribeMsg(String jsonData, byte[] binaryData) {
        // The topic is read from the JSON "topic" field, so a push with null or empty JSON cannot
        // be routed and is dropped, even when binaryData is present.
        String topic = parseTopicFromJson(jsonData);
        if (topic == null) {
            LOG.debug("Received SUBSCRIBE_MSG without topic field");
            return;
        }

        TopicData topicData = new TopicData(topic, jsonData, binaryData);

        // 缓存 robot_upload_info
        if ("robot_upload_info".equals(topic)) {
            // The snapshot is updated even when no callback is registered for robot_upload_info.
            this.robotInfoSnapshot = jsonData;
        }

        // 分发到已订阅的回调
        Consumer<TopicData> callback = topicCallbacks.get(topic);
        // A push for a topic with no callback, for example one just unsubscribed, is dropped
        // silently.
        if (callback != null) {
            try {
                callback.accept(topicData);
            } catch (Exception e) {
                // Catching the exception here keeps one failing callback from propagating out of
                // the dispatcher.
                LOG.warn("Topic callback error for {}", topic, e);
            }
        }
    }

    /** 处理 TASK_REPLY（任务结果推送）。 */
    private void handleTaskReply(String jsonData, byte[] binaryData) {
        TopicData topicData = new TopicData("TASK_REPLY", jsonData, binaryData);

        // 缓存任务结果
        String taskId = parseFieldFromJson(jsonData, "taskId");
        String taskStatus = parseFieldFromJson(jsonData, "taskStatus");
        if (taskId != null) {
            taskCache.put(taskId, jsonData, taskStatus);
        }

        // 分发到所有 TaskResult 回调
        for (Consumer<TopicData> callback : taskResultCallbacks) {
            try {
                callback.accept(topicData);
            } catch (Exception e) {
                LOG.warn("TaskResult callback error", e);
            }
        }
    }

    /** 从 JSON 中解析 topic 字段。 */
    private String parseTopicFromJson(String jsonData) {
        return parseFieldFromJson(jsonData, "topic");
    }

    /** 从 JSON 中解析指定字段。 */
    private String parseFieldFromJson(String jsonData, String field) {
        // Returns null for null or empty input, unparsable JSON, a missing field or a JSON null.
        // Other values go through asText, so {"taskId":42} yields "42".
        if (jsonData == null || jsonData.isEmpty()) return null;
        try {
            JsonNode root = MAPPER.readTree(jsonData);
            JsonNode node = root.get(field);
            return (node != null && !node.isNull()) ? node.asText() : null;
        } catch (Exception e) {
            LOG.debug("Failed to parse {} from JSON", field, e);
            return null;
        }
    }

    /** 发送 RobotSubscribeRequest。 */
    private void sendSubscribe(String topic) {
        try {
            // Each request gets a fresh random UUID as its id and the current epoch milliseconds
            // as its time.
            ClientMessage msg = ClientMessage.newBuilder()
                    .setRequestId(UUID.randomUUID().toString())
                    .setTime(System.currentTimeMillis())
                    .setRobotSubscribeRequest(
                            RobotSubscribeRequest.newBuilder().setTopic(topic).build())
                    .build();
            connection.send(msg);
            LOG.debug("Subscribed to topic: {}", topic);
        } catch (Exception e) {
            // Send failures are only logged, and the topic stays in the map, so a later connect or
            // reconnect sends it again.
            LOG.warn("Failed to send subscribe request for topic {}", topic, e);
        }
    }

    /** 发送 RobotUnsubscribeRequest。 */
    private void sendUnsubscribe(String topic) {
        try {
            ClientMessage msg = ClientMessage.newBuilder()
                    .setRequestId(UUID.randomUUID().toString())
                    .setTime(System.currentTimeMillis())
                    .setRobotUnsubscribeRequest(
                            RobotUnsubscribeRequest.newBuilder().setTopic(topic).build())
                    .build();
            connection.send(msg);
            LOG.debug("Unsubscribed from topic: {}", topic);
        } catch (Exception e) {
            LOG.warn("Failed to send unsubscribe request for topic {}", topic, e);
        }
    }

    /** 连接或重连后重新订阅所有 topic。 */
    private void resubscribeAll() {
        // Iterating the ConcurrentHashMap key set is weakly consistent, so a topic added
        // concurrently may or may not be included in this pass.
        for (String topic : topicCallbacks.keySet()) {
            sendSubscribe(topic);
        }
        LOG.debug("Resubscribed {} topics after connect", topicCallbacks.size());
    }

    // === 回调分发 ===

    private void fireConnected() {
        // Each of the three fire methods calls every listener in its own try block, so one
        // throwing listener does not stop the others.
        for (Runnable cb : connectedCallbacks) {
            try { cb.run(); } catch (Exception e) { LOG.warn("onConnected callback error", e); }
        }
    }

    private void fireDisconnected(DisconnectReason reason) {
        for (Consumer<DisconnectReason> cb : disconnectedCallbacks) {
            try { cb.accept(reason); } catch (Exception e) { LOG.warn("onDisconnected callback error", e); }
        }
    }

    private void fireKicked() {
        for (Runnable cb : kickedCallbacks) {
            try { cb.run(); } catch (Exception e) { LOG.warn("onKicked callback error", e); }
        }
    }

    private void checkNotClosed() {
        if (closed.get()) {
            throw new IllegalStateException("RobotRealtimeClient is closed for robot " + robotId);
        }
    }
}
