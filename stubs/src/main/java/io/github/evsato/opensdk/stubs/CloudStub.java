/*
 * A plain stand-in for the robot cloud. It speaks the open API's HTTP and WebSocket wire on
 * 127.0.0.1 and serves what its JSON data file holds; no real robot is driven.
 */
package io.github.evsato.opensdk.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.github.evsato.opensdk.ws.proto.BaseData;
import io.github.evsato.opensdk.ws.proto.ClientMessage;
import io.github.evsato.opensdk.ws.proto.NavSocketMessage;
import io.github.evsato.opensdk.ws.proto.NavSocketMessageType;
import io.github.evsato.opensdk.ws.proto.Pong;
import io.github.evsato.opensdk.ws.proto.ServerMessage;
import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.HttpResponseException;
import io.javalin.http.NotFoundResponse;
import io.javalin.http.UnauthorizedResponse;
import io.javalin.websocket.WsContext;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in cloud: tokens for the data file's app key and secret, stored replies for the
 * robot, map, path, narration and action requests, a task and its result for each command, and a
 * WebSocket per robot with pongs, topic pushes, task pushes and kicks. Its state survives
 * stop() and start() again, as a restarted cloud keeps its tokens.
 */
public final class CloudStub {

    private static final Logger LOG = LoggerFactory.getLogger(CloudStub.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String API = "/api/open/v1";

    private final JsonNode data;
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    /** wsToken to the robot it was handed out for. */
    private final Map<String, String> wsTokens = new ConcurrentHashMap<>();
    /** The newest connection of each robot. */
    private final Map<String, WsContext> connections = new ConcurrentHashMap<>();
    private final Map<WsContext, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> taskResults = new ConcurrentHashMap<>();
    private final Map<String, String> callbackUrls = new ConcurrentHashMap<>();
    private final HttpClient callbackClient = HttpClient.newHttpClient();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloud-stub");
        t.setDaemon(true);
        return t;
    });
    private Javalin app;
    private ScheduledFuture<?> topicPushes;

    public CloudStub(JsonNode data) {
        this.data = data;
    }

    public static CloudStub fromFile(Path file) throws IOException {
        return new CloudStub(MAPPER.readTree(file.toFile()));
    }

    /** Usage: CloudStub [port] [data file]; defaults 8080 and stubs/cloud.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/cloud.json");
        CloudStub stub = fromFile(file).start(port);
        System.out.println("Robot cloud stand-in on http://127.0.0.1:" + stub.port() + " with data from " + file);
    }

    /** Listens on 127.0.0.1; port 0 picks a free one. */
    public synchronized CloudStub start(int port) {
        app = Javalin.create(config -> config.showJavalinBanner = false);
        app.exception(HttpResponseException.class, (e, ctx) -> fail(ctx, e.getStatus(), e.getMessage()));
        app.before(API + "/*", this::checkAccessToken);
        app.post(API + "/auth/token", this::issueToken);
        robotRoutes();
        mapRoutes();
        pathRoutes("topo-path", "topoPaths", "topoPathEditions", "topoPathDetails");
        pathRoutes("nav-path", "navPaths", "navPathEditions", "navPathDetails");
        app.get(API + "/map/nav-path/edition/getAllPath/{editionId}",
                ctx -> ok(ctx, where("navPathEditions", "editionId", ctx.pathParam("editionId"))));
        actionRoutes();
        socketRoutes();
        app.start("127.0.0.1", port);
        long pushMillis = data.path("topicPushMillis").asLong(1000);
        topicPushes = scheduler.scheduleAtFixedRate(this::pushSubscribedTopics, pushMillis, pushMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    public synchronized int port() {
        return app.port();
    }

    public synchronized void stop() {
        topicPushes.cancel(false);
        app.stop();
        connections.clear();
        subscriptions.clear();
    }

    // === HTTP: auth ===

    private void issueToken(Context ctx) throws IOException {
        JsonNode body = MAPPER.readTree(ctx.body());
        if (!data.path("appKey").asText().equals(body.path("appKey").asText())
                || !data.path("appSecret").asText().equals(body.path("appSecret").asText())) {
            throw new UnauthorizedResponse("wrong appKey or appSecret");
        }
        String token = UUID.randomUUID().toString();
        accessTokens.add(token);
        ObjectNode issued = MAPPER.createObjectNode()
                .put("accessToken", token)
                .put("expiresIn", data.path("tokenExpiresIn").asLong(7200));
        ok(ctx, issued);
    }

    private void checkAccessToken(Context ctx) {
        if (ctx.path().equals(API + "/auth/token") || ctx.path().startsWith(API + "/ws/")) {
            return;
        }
        String header = ctx.header("Authorization");
        if (header == null || !header.startsWith("Bearer ") || !accessTokens.contains(header.substring(7))) {
            throw new UnauthorizedResponse("missing or unknown access token");
        }
    }

    // === HTTP: robots and commands ===

    private void robotRoutes() {
        app.get(API + "/robot/page", ctx -> {
            List<JsonNode> robots = new ArrayList<>();
            for (JsonNode robot : data.path("robots")) {
                if (oneOf(robot, "id", ctx.queryParam("robotIds"))
                        && contains(robot, "name", ctx.queryParam("name"))
                        && equal(robot, "status_value", ctx.queryParam("status"))
                        && equal(robot, "terminal_type_value", ctx.queryParam("terminalType"))
                        && equal(robot, "device_type", ctx.queryParam("deviceType"))) {
                    robots.add(((ObjectNode) robot.deepCopy()).without(List.of("runtime", "topics")));
                }
            }
            okFields(ctx, page(robots, ctx));
        });
        app.get(API + "/robot/runtime/{robotId}", ctx -> ok(ctx, robot(ctx.pathParam("robotId")).path("runtime")));
        app.post(API + "/robot/command/{robotId}", ctx -> {
            String robotId = robot(ctx.pathParam("robotId")).path("id").asText();
            JsonNode command = MAPPER.readTree(ctx.body());
            String taskId = UUID.randomUUID().toString();
            ok(ctx, MAPPER.getNodeFactory().textNode(taskId));
            scheduler.schedule(() -> finishTask(robotId, taskId, command),
                    data.path("taskMillis").asLong(100), TimeUnit.MILLISECONDS);
        });
        app.get(API + "/robot/task-result/{robotId}", ctx -> {
            robot(ctx.pathParam("robotId"));
            ArrayNode results = MAPPER.createArrayNode();
            for (int i = 0; ctx.queryParam("taskIds[" + i + "]") != null; i++) {
                JsonNode result = taskResults.get(ctx.queryParam("taskIds[" + i + "]"));
                if (result != null) {
                    results.add(result);
                }
            }
            ok(ctx, results);
        });
        app.post(API + "/robot/set/callback", ctx -> {
            JsonNode body = MAPPER.readTree(ctx.body());
            callbackUrls.put(robot(body.path("robotId").asText()).path("id").asText(), body.path("url").asText());
            ok(ctx, null);
        });
        app.get(API + "/nav/{robotId}/open-connect", ctx -> {
            String robotId = robot(ctx.pathParam("robotId")).path("id").asText();
            String wsToken = UUID.randomUUID().toString();
            wsTokens.put(wsToken, robotId);
            okFields(ctx, MAPPER.createObjectNode().put("wsToken", wsToken).put("robotId", robotId));
        });
    }

    /**
     * The stand-in runs no robot: a command's task simply succeeds, echoing the command. Its
     * result is kept, pushed to the robot's connection and posted to the callback URL.
     */
    private void finishTask(String robotId, String taskId, JsonNode command) {
        ObjectNode commandResp = MAPPER.createObjectNode()
                .put("status", "SUCCESS")
                .put("description", "done by the stand-in")
                .put("task_command_code", command.path("type").asText())
                .put("task_command_id", taskId);
        commandResp.set("result", command.path("params"));
        ObjectNode reply = MAPPER.createObjectNode()
                .put("task_id", taskId)
                .put("task_status", "SUCCESS")
                .put("messages_type", command.path("messagesType").asText(null));
        reply.putArray("command_resp_list").add(commandResp);
        taskResults.put(taskId, reply);

        WsContext connection = connections.get(robotId);
        if (connection != null) {
            ObjectNode push = MAPPER.createObjectNode().put("taskId", taskId).put("taskStatus", "SUCCESS");
            push.set("result", reply);
            push(connection, NavSocketMessageType.TASK_REPLY, push);
        }
        String url = command.path("callbackUrl").isTextual()
                ? command.path("callbackUrl").asText() : callbackUrls.get(robotId);
        if (url != null) {
            try {
                callbackClient.send(HttpRequest.newBuilder(URI.create(url))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(reply.toString()))
                        .build(), HttpResponse.BodyHandlers.discarding());
            } catch (IOException | InterruptedException | IllegalArgumentException e) {
                LOG.warn("Callback to {} failed", url, e);
            }
        }
    }

    // === HTTP: maps ===

    private void mapRoutes() {
        // Fixed paths first: /map/edition/{editionId} would take them otherwise.
        app.get(API + "/map/page", ctx -> {
            List<JsonNode> maps = new ArrayList<>();
            for (JsonNode map : data.path("maps")) {
                if (oneOf(map, "id", ctx.queryParam("id"))
                        && contains(map, "name", ctx.queryParam("search"))
                        && equal(map, "classify", ctx.queryParam("classify"))) {
                    maps.add(map);
                }
            }
            okFields(ctx, page(maps, ctx));
        });
        app.get(API + "/map/edition/export/nav-points",
                ctx -> ok(ctx, keyed("navPointExports", ctx.queryParam("editionId"))));
        app.get(API + "/map/edition/narration-script",
                ctx -> ok(ctx, keyed("narrationScripts", ctx.queryParam("editionId"))));
        app.get(API + "/map/edition/narration-script-detail", ctx -> ok(ctx,
                one(keyed("narrationScripts", ctx.queryParam("editionId")), "id", ctx.queryParam("nsId"))));
        app.get(API + "/map/edition/narration-process",
                ctx -> ok(ctx, keyed("narrationProcesses", ctx.queryParam("editionId"))));
        app.get(API + "/map/edition/narration-process-detail", ctx -> ok(ctx,
                one(keyed("narrationProcesses", ctx.queryParam("editionId")), "id", ctx.queryParam("processId"))));
        app.post(API + "/map/edition/list", ctx -> ok(ctx, withIds("editions", ctx)));
        app.get(API + "/map/edition/{editionId}/charging-stations",
                ctx -> ok(ctx, keyed("chargingStations", ctx.pathParam("editionId"))));
        app.get(API + "/map/edition/{editionId}", ctx -> ok(ctx, one(data.path("editions"), "id", ctx.pathParam("editionId"))));
        app.get(API + "/map/{mapId}/editions", ctx -> {
            one(data.path("maps"), "id", ctx.pathParam("mapId"));
            ok(ctx, where("editions", "mapId", ctx.pathParam("mapId")));
        });
    }

    /** Topo paths and nav paths share one shape: items, their editions, and each edition's points. */
    private void pathRoutes(String kind, String items, String editions, String details) {
        String base = API + "/map/" + kind;
        app.get(base + "/page", ctx -> {
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode item : data.path(items)) {
                if (contains(item, "name", ctx.queryParam("search")) && equal(item, "mapId", ctx.queryParam("mapId"))
                        && (ctx.queryParam("editionId") == null
                        || !matching(editions, item.path("uuid").asText(), ctx.queryParam("editionId")).isEmpty())) {
                    found.add(item);
                }
            }
            okFields(ctx, page(found, ctx));
        });
        app.post(base + "/edition/list", ctx -> ok(ctx, withIds(details, ctx)));
        app.get(base + "/edition/{id}", ctx -> ok(ctx, one(data.path(details), "id", ctx.pathParam("id"))));
        app.get(base + "/{uuid}/edition", ctx -> {
            List<JsonNode> found = matching(editions, ctx.pathParam("uuid"), ctx.queryParam("editionId"));
            if (found.isEmpty()) {
                throw new NotFoundResponse("no " + kind + " " + ctx.pathParam("uuid") + " in edition " + ctx.queryParam("editionId"));
            }
            ok(ctx, found.get(0));
        });
        app.get(base + "/{uuid}/editions", ctx -> {
            ArrayNode found = where(editions, "uuid", ctx.pathParam("uuid"));
            if (found.isEmpty()) {
                throw new NotFoundResponse("no " + kind + " " + ctx.pathParam("uuid"));
            }
            ArrayNode inMap = MAPPER.createArrayNode();
            found.forEach(edition -> {
                if (equal(edition, "mapId", ctx.queryParam("mapId"))) {
                    inMap.add(edition);
                }
            });
            ok(ctx, inMap);
        });
    }

    private void actionRoutes() {
        app.get(API + "/action/page", ctx -> {
            List<JsonNode> actions = new ArrayList<>();
            for (JsonNode action : data.path("actions")) {
                if (contains(action, "name", ctx.queryParam("name"))
                        && equal(action, "device_type", ctx.queryParam("deviceType"))
                        && oneOf(action, "device_type", ctx.queryParam("deviceTypeList"))) {
                    actions.add(action);
                }
            }
            ok(ctx, page(actions, ctx));
        });
        app.get(API + "/action/detail/{actionId}", ctx -> ok(ctx, one(data.path("actions"), "id", ctx.pathParam("actionId"))));
    }

    // === WebSocket ===

    private void socketRoutes() {
        String path = API + "/ws/open-nav/{robotId}";
        app.wsBeforeUpgrade(path, ctx -> {
            if (!ctx.pathParam("robotId").equals(wsTokens.get(String.valueOf(ctx.queryParam("wsToken"))))) {
                throw new UnauthorizedResponse("unknown wsToken");
            }
        });
        app.ws(path, ws -> {
            ws.onConnect(ctx -> {
                subscriptions.put(ctx, ConcurrentHashMap.newKeySet());
                WsContext older = connections.put(ctx.pathParam("robotId"), ctx);
                if (older != null && older.session.isOpen()) {
                    push(older, NavSocketMessageType.CLOSE_CONNECT, null);
                    older.closeSession(1000, "replaced by a newer connection");
                }
            });
            ws.onBinaryMessage(ctx -> {
                ClientMessage message = ClientMessage.parseFrom(ByteBuffer.wrap(ctx.data(), ctx.offset(), ctx.length()));
                Set<String> topics = subscriptions.getOrDefault(ctx, ConcurrentHashMap.newKeySet());
                if (message.hasPing()) {
                    send(ctx, ServerMessage.newBuilder().setAck(message.getRequestId())
                            .setPong(Pong.getDefaultInstance()).build());
                } else if (message.hasRobotSubscribeRequest()) {
                    String topic = message.getRobotSubscribeRequest().getTopic();
                    topics.add(topic);
                    pushTopic(ctx, topic);
                } else if (message.hasRobotUnsubscribeRequest()) {
                    topics.remove(message.getRobotUnsubscribeRequest().getTopic());
                }
            });
            ws.onClose(ctx -> {
                subscriptions.remove(ctx);
                connections.remove(ctx.pathParam("robotId"), ctx);
            });
        });
    }

    private void pushSubscribedTopics() {
        subscriptions.forEach((ctx, topics) -> topics.forEach(topic -> pushTopic(ctx, topic)));
    }

    /** A topic the robot holds no data for is not pushed. */
    private void pushTopic(WsContext ctx, String topic) {
        JsonNode stored = robot(ctx.pathParam("robotId")).path("topics").get(topic);
        if (stored != null) {
            push(ctx, NavSocketMessageType.SUBSCRIBE_MSG, ((ObjectNode) stored.deepCopy()).put("topic", topic));
        }
    }

    private void push(WsContext ctx, NavSocketMessageType type, JsonNode json) {
        NavSocketMessage.Builder message = NavSocketMessage.newBuilder().setMessageType(type);
        if (json != null) {
            message.setData(BaseData.newBuilder().setJsonData(json.toString()));
        }
        send(ctx, ServerMessage.newBuilder().setNavSocketMessage(message).build());
    }

    /** One sender at a time per session; a closed session is skipped. */
    private void send(WsContext ctx, ServerMessage message) {
        synchronized (ctx.session) {
            if (ctx.session.isOpen()) {
                try {
                    ctx.send(ByteBuffer.wrap(message.toByteArray()));
                } catch (RuntimeException e) {
                    LOG.debug("Push to robot {} failed", ctx.pathParam("robotId"), e);
                }
            }
        }
    }

    // === Data look-ups and replies ===

    private JsonNode robot(String robotId) {
        return one(data.path("robots"), "id", robotId);
    }

    private static JsonNode one(JsonNode items, String field, String value) {
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                return item;
            }
        }
        throw new NotFoundResponse("nothing with " + field + " " + value);
    }

    private ArrayNode where(String collection, String field, String value) {
        ArrayNode found = MAPPER.createArrayNode();
        for (JsonNode item : data.path(collection)) {
            if (item.path(field).asText().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The editions of one path; a null editionId matches every edition. */
    private List<JsonNode> matching(String editions, String uuid, String editionId) {
        List<JsonNode> found = new ArrayList<>();
        where(editions, "uuid", uuid).forEach(edition -> {
            if (equal(edition, "editionId", editionId)) {
                found.add(edition);
            }
        });
        return found;
    }

    /** What the data file holds under one key of a keyed collection. */
    private JsonNode keyed(String collection, String key) {
        JsonNode found = data.path(collection).get(String.valueOf(key));
        if (found == null) {
            throw new NotFoundResponse("no " + collection + " for " + key);
        }
        return found;
    }

    /** The stored items whose id is in the request body's list, in the body's order. */
    private ArrayNode withIds(String collection, Context ctx) throws IOException {
        ArrayNode found = MAPPER.createArrayNode();
        for (JsonNode id : MAPPER.readTree(ctx.body())) {
            found.addAll(where(collection, "id", id.asText()));
        }
        return found;
    }

    /** A null filter matches everything. */
    private static boolean equal(JsonNode item, String field, String value) {
        return value == null || item.path(field).asText().equals(value);
    }

    private static boolean contains(JsonNode item, String field, String value) {
        return value == null || item.path(field).asText().contains(value);
    }

    /** values is a comma-joined list, as the SDK sends lists in a query. */
    private static boolean oneOf(JsonNode item, String field, String values) {
        return values == null || Arrays.asList(values.split(",")).contains(item.path(field).asText());
    }

    private static ObjectNode page(List<JsonNode> items, Context ctx) {
        int pageNo = Math.max(1, Integer.parseInt(ctx.queryParamAsClass("pageNo", String.class).getOrDefault("1")));
        int pageSize = Math.max(1, Integer.parseInt(ctx.queryParamAsClass("pageSize", String.class).getOrDefault("20")));
        ObjectNode page = MAPPER.createObjectNode();
        ArrayNode slice = page.putArray("data");
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        slice.addAll(items.subList(from, Math.min(items.size(), from + pageSize)));
        return page.put("total", items.size()).put("pageNum", pageNo).put("pageSize", pageSize);
    }

    private static ObjectNode reply(int code, String msg) {
        return MAPPER.createObjectNode().put("code", code).put("msg", msg).put("requestId", UUID.randomUUID().toString());
    }

    private static void ok(Context ctx, JsonNode data) {
        ObjectNode reply = reply(0, "success");
        reply.set("data", data);
        ctx.contentType("application/json").result(reply.toString());
    }

    /** For replies whose fields stand at the top level, beside code and msg. */
    private static void okFields(Context ctx, ObjectNode fields) {
        ctx.contentType("application/json").result(reply(0, "success").setAll(fields).toString());
    }

    private static void fail(Context ctx, int status, String msg) {
        ctx.status(status).contentType("application/json").result(reply(status, msg).toString());
    }
}
