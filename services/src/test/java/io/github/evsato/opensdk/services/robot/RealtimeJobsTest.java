/*
 * Tests the websocket side of the robot client, using RobotRealtimeClient objects got from
 * robot().realtime(id) on clients built with fastWs(). These clients are connected, fed topic
 * pushes and task results, and closed either by themselves or together with their owning client.
 * Handlers are registered with onTopic, onTaskResult, onConnected, onDisconnected and onKicked,
 * and they collect into CopyOnWriteArrayList or atomic counters because the test thread reads them
 * while handlers add to them. Tests that stop the cloud start it again on the same port, so
 * reconnects and later tests can still reach it.
 */
package io.github.evsato.opensdk.services.robot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evsato.opensdk.core.config.HttpConfiguration;
import io.github.evsato.opensdk.core.http.ApacheHttpTransport;
import io.github.evsato.opensdk.core.http.HttpTransport;
import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.services.StandInCloud;
import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.ws.model.DisconnectReason;
import io.github.evsato.opensdk.ws.model.TaskCache;
import io.github.evsato.opensdk.ws.model.TopicData;
import io.github.evsato.opensdk.ws.realtime.RobotRealtimeClient;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RealtimeJobsTest extends StandInCloud {

    /**
     * Calls connect() before returning the client, which is the order most tests need before
     * asserting isConnected or waiting for pushes.
     */
    private RobotRealtimeClient connected(URobotClient owner, String robotId) {
        RobotRealtimeClient realtime = owner.robot().realtime(robotId);
        realtime.connect();
        return realtime;
    }

    @Test
    void connectAndCloseAndClientCloseClosesEveryRealtimeClient() {
        // fastWs() supplies the ws settings. Without them realtime() throws, as the last test
        // shows.
        URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs());
        RobotRealtimeClient first = connected(ws, "robot-001");
        RobotRealtimeClient second = connected(ws, "robot-002");
        assertTrue(first.isConnected());
        first.close();
        assertFalse(first.isConnected());

        // Closing the owner must also close second, which was never closed on its own.
        ws.close();
        assertFalse(second.isConnected());
    }

    @Test
    void topicsArriveUntilUnsubscribedAndRobotInfoKeepsTheLastPush() throws InterruptedException {
        try (URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient realtime = connected(ws, "robot-001");
            List<TopicData> battery = new CopyOnWriteArrayList<>();
            realtime.onTopic("topic.battery_level", battery::add);
            // Registered with an empty handler; the last push on this topic is then expected to be
            // readable through getRobotInfo as JSON.
            realtime.onTopic("robot_upload_info", data -> { });
            await("battery pushes", () -> battery.size() >= 2);
            assertEquals("topic.battery_level", battery.get(0).topic());
            assertTrue(battery.get(0).jsonData().contains("\"level\":87"));
            await("robot info", () -> realtime.getRobotInfo() != null);
            assertTrue(realtime.getRobotInfo().contains("\"state\":\"IDLE\""));

            // Pushes already in flight may still land after unsubscribe, so the count is taken
            // after 200 ms and must not grow over the next 1200 ms.
            realtime.unsubscribe("topic.battery_level");
            Thread.sleep(200);
            int settled = battery.size();
            Thread.sleep(1200);
            assertEquals(settled, battery.size());
        }
    }

    @Test
    void topicsRegisteredBeforeConnectArriveOnTheFirstConnection() throws InterruptedException {
        try (URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient realtime = ws.robot().realtime("robot-001");
            List<TopicData> battery = new CopyOnWriteArrayList<>();
            // The handler is registered before connect(), so the subscription must go out when the
            // first connection opens.
            realtime.onTopic("topic.battery_level", battery::add);
            realtime.connect();
            await("battery push", () -> !battery.isEmpty());
        }
    }

    @Test
    void commandResultReachesOnTaskResultAndTheTaskCache() throws InterruptedException {
        try (URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient realtime = connected(ws, "robot-001");
            List<TopicData> replies = new CopyOnWriteArrayList<>();
            realtime.onTaskResult(replies::add);
            // The command goes out over HTTP, while its result must come back over the socket and
            // carry the same task id.
            String taskId = ws.robot().sendCommand(RobotJobsTest.command("robot-001").build()).taskId();
            await("task reply", () -> !replies.isEmpty());
            assertTrue(replies.get(0).jsonData().contains(taskId));
            // The task cache is keyed by task id and must already hold the SUCCESS status by the
            // time the reply handler has fired.
            TaskCache.Entry entry = realtime.taskCache().get(taskId);
            assertEquals("SUCCESS", entry.taskStatus());
        }
    }

    @Test
    void heartbeatKeepsTheConnectionUp() throws InterruptedException {
        try (URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient realtime = connected(ws, "robot-001");
            AtomicInteger drops = new AtomicInteger();
            realtime.onDisconnected(reason -> drops.incrementAndGet());
            // The client sits for 1.5 s with no traffic of its own, and it must stay connected
            // with no disconnect event in that time.
            Thread.sleep(1500);
            assertTrue(realtime.isConnected());
            assertEquals(0, drops.get());
        }
    }

    @Test
    void aNewerConnectionKicksTheOlderOne() throws InterruptedException {
        // Two owners with the same key and secret connect to the same robot, and the later
        // connection must push the first one off.
        try (URobotClient firstOwner = client("demo-app-key", "demo-app-secret", fastWs());
             URobotClient secondOwner = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient first = connected(firstOwner, "robot-002");
            List<Object> events = new CopyOnWriteArrayList<>();
            first.onKicked(() -> events.add("kicked"));
            first.onDisconnected(events::add);

            RobotRealtimeClient second = connected(secondOwner, "robot-002");
            // Both events are expected, first the kick and then a disconnect whose reason is
            // KICKED, in that order.
            await("kick", () -> events.size() == 2);
            assertEquals(List.of("kicked", DisconnectReason.KICKED), events);
            assertFalse(first.isConnected());
            // After 500 ms the first client must still be down, meaning it does not reconnect
            // after a kick, while the second stays up.
            Thread.sleep(500);
            assertTrue(second.isConnected());
            assertFalse(first.isConnected());
        }
    }

    @Test
    void aDropReconnectsAndResubscribesThenGivesUpWhenTheCloudStaysGone() throws Exception {
        try (URobotClient ws = client("demo-app-key", "demo-app-secret", fastWs())) {
            RobotRealtimeClient realtime = connected(ws, "robot-001");
            List<DisconnectReason> reasons = new CopyOnWriteArrayList<>();
            AtomicInteger connects = new AtomicInteger();
            List<TopicData> battery = new CopyOnWriteArrayList<>();
            realtime.onDisconnected(reasons::add);
            realtime.onConnected(connects::incrementAndGet);
            realtime.onTopic("topic.battery_level", battery::add);
            await("first push", () -> !battery.isEmpty());

            // The port is saved because the realtime client still points at the old address, so
            // start(port) must reuse it.
            int port = cloud.port();
            cloud.stop();
            await("drop", () -> reasons.contains(DisconnectReason.NETWORK_ERROR));
            cloud.start(port);
            // The handler was registered after the first connect, so a count of 1 means exactly
            // one reconnect.
            await("reconnect", () -> connects.get() == 1 && realtime.isConnected());
            // Cleared so that only pushes after the reconnect count, which shows the topic
            // subscription was sent again.
            battery.clear();
            await("push after resubscribe", () -> !battery.isEmpty());

            cloud.stop();
            // With the cloud gone for good, reconnect attempts must end with an EXHAUSTED
            // disconnect and leave the client down.
            await("exhausted", () -> reasons.contains(DisconnectReason.EXHAUSTED));
            assertFalse(realtime.isConnected());
            // The cloud is started again so the owner's close and any later tests find it running.
            cloud.start(port);
        }
    }

    @Test
    void closeWhileAReconnectIsOpeningTheSocketStaysClosed() throws Exception {
        CountDownLatch tokenRequested = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean holdTokenRequests = new AtomicBoolean();
        HttpTransport apache = ApacheHttpTransport.create(HttpConfiguration.builder().build());
        // Holds the reconnect's ws token request, so close() lands while the attempt is under way.
        HttpTransport holding = new HttpTransport() {
            public Response execute(Request request) throws IOException {
                // Only /open-connect requests are held, and only after holdTokenRequests is set,
                // so the first connect passes straight through.
                if (holdTokenRequests.get() && request.url().contains("/open-connect")) {
                    tokenRequested.countDown();
                    try {
                        // The wait is bounded at 10 s so that a release that never comes cannot
                        // hang the test.
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return apache.execute(request);
            }

            public void close() throws IOException {
                apache.close();
            }
        };
        // Resources close in reverse order: the client first, then the holding transport that
        // closes the Apache one.
        try (holding; URobotClient ws = builder("demo-app-key", "demo-app-secret", fastWs())
                .transport(holding).build()) {
            RobotRealtimeClient realtime = connected(ws, "robot-001");
            holdTokenRequests.set(true);
            int port = cloud.port();
            cloud.stop();
            // A held token request shows a reconnect is under way. The cloud is then restarted so
            // the attempt could succeed once released, and close() must still keep the client
            // closed.
            assertTrue(tokenRequested.await(10, TimeUnit.SECONDS));
            cloud.start(port);
            realtime.close();
            release.countDown();
            // This gives the released attempt time to finish before the client is checked.
            Thread.sleep(1000);
            assertFalse(realtime.isConnected());
        }
    }

    @Test
    void realtimeWithoutWsConfigurationIsAClientException() {
        // The shared client was built without ws settings, so asking it for realtime must fail at
        // once.
        assertThrows(ClientException.class, () -> client.robot().realtime("robot-001"));
    }
}
