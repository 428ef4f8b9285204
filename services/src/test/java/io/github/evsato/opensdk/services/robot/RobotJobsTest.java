/*
 * Checks the robot HTTP calls of URobotClient: robot listing with paging and filters, runtime
 * lookup, and commands whose task ids are later traded for results. It also covers result
 * callbacks posted to a local HTTP server, and a wrong secret being rejected. Commands are built
 * by the command helper, which RealtimeJobsTest also uses. Results appear only after the cloud has
 * handled a command, so the tests wait for them with await or a blocking queue instead of reading
 * them at once.
 */
package io.github.evsato.opensdk.services.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.services.StandInCloud;
import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.robot.model.GetRobotRuntimeRequest;
import io.github.evsato.opensdk.services.robot.model.GetTaskResultRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsResponse;
import io.github.evsato.opensdk.services.robot.model.RobotItem;
import io.github.evsato.opensdk.services.robot.model.SendCommandRequest;
import io.github.evsato.opensdk.services.robot.model.SetCallbackRequest;
import io.github.evsato.opensdk.services.robot.model.TaskReply;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RobotJobsTest extends StandInCloud {

    @Test
    void listRobotsPagesAndPaginatorWalksEveryPage() {
        // With two per page, the first page holds two of the three robots while total counts all
        // three.
        ListRobotsResponse first = client.robot().listRobots(ListRobotsRequest.builder().pageSize(2).build());
        assertEquals(2, first.data().size());
        assertEquals(3L, first.total());

        List<String> ids = new ArrayList<>();
        for (RobotItem robot : client.robot().listRobotsPaginator(ListRobotsRequest.builder().pageSize(2).build()).items()) {
            ids.add(robot.id());
        }
        assertEquals(List.of("robot-001", "robot-002", "robot-003"), ids);

        // Of the two ids asked for, only robot-002 also has status 1.
        assertEquals(List.of("robot-002"), client.robot().listRobots(
                ListRobotsRequest.builder().robotIds(List.of("robot-002", "robot-003")).status(1).build())
                .data().stream().map(RobotItem::id).toList());
    }

    @Test
    void getRobotRuntimeBindsTheRuntime() {
        Map<String, Object> runtime = client.robot().getRobotRuntime(
                GetRobotRuntimeRequest.builder().robotId("robot-001").build()).runtime();
        // The values are compared as an Integer and a String, so the runtime map must bind numbers
        // as whole numbers.
        assertEquals(87, runtime.get("battery"));
        assertEquals("IDLE", runtime.get("state"));
    }

    @Test
    void commandsGiveTaskIdsWhoseResultsComeBackInBatchesAndOrder() throws InterruptedException {
        List<String> taskIds = new ArrayList<>();
        // This sends 23 commands to robot-002. All their ids then go into a single getTaskResult
        // request, and the results must come back in the same order the commands were sent.
        for (int i = 0; i < 23; i++) {
            taskIds.add(client.robot().sendCommand(command("robot-002").build()).taskId());
        }
        assertNotNull(taskIds.get(0));
        GetTaskResultRequest request = GetTaskResultRequest.builder().robotId("robot-002").taskIds(taskIds).build();
        // The same request is repeated until all 23 results are present, since some may still be
        // running.
        await("all task results", () -> client.robot().getTaskResult(request).data().size() == 23);

        List<TaskReply> replies = client.robot().getTaskResult(request).data();
        assertEquals(taskIds, replies.stream().map(TaskReply::taskId).toList());
        // Index 22 is the last command sent, and both its task status and its first command
        // response must be SUCCESS.
        assertEquals("SUCCESS", replies.get(22).taskStatus());
        assertEquals("SUCCESS", replies.get(22).commandRespList().get(0).status());
    }

    @Test
    void setCallbackReceivesTheResultOfALaterCommand() throws Exception {
        // The queue has capacity 4, and add throws if it is full, so more than four posts would
        // fail inside the handler.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which is read back below to build the callback
        // URL.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/hook", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A -1 length means the 204 response is sent with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            client.robot().setCallback(SetCallbackRequest.builder().robotId("robot-001")
                    .callbackUrl("http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook").build());
            String taskId = client.robot().sendCommand(command("robot-001").build()).taskId();
            // This waits up to 5 s and gives null if nothing has arrived by then.
            String body = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(body);
            assertTrue(body.contains(taskId));
        } finally {
            // The server is stopped in finally so that its port is freed even when an assertion
            // fails.
            receiver.stop(0);
        }
    }

    @Test
    void wrongCredentialsAreAClientException() {
        // The client is built with no ws settings and the wrong secret, so the first HTTP call
        // must fail.
        try (URobotClient stranger = client("demo-app-key", "wrong-secret", null)) {
            assertThrows(ClientException.class, () -> stranger.robot().listRobots(ListRobotsRequest.builder().build()));
        }
    }

    /**
     * Returns the builder rather than the request, so callers can change fields before calling
     * build().
     */
    static SendCommandRequest.Builder command(String robotId) {
        return SendCommandRequest.builder().robotId(robotId).type(1).messagesType("move").params(Map.of("target", "Desk"));
    }
}
