/*
 * Builds one URobotClient from the command-line endpoint and credentials and prints each step as
 * it walks through the robots, one robot's runtime, its realtime topics and task replies, a sent
 * command and its result, and the maps with their editions, charging stations and topo paths.
 * Try-with-resources closes the client, also on the early return when no robot is listed.
 */
package io.github.evsato.opensdk.example;

import io.github.evsato.opensdk.core.auth.CredentialsProvider;
import io.github.evsato.opensdk.services.URobotClient;
import io.github.evsato.opensdk.services.map.model.GetChargingStationsRequest;
import io.github.evsato.opensdk.services.map.model.GetMapEditionRequest;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathsRequest;
import io.github.evsato.opensdk.services.map.model.MapEdition;
import io.github.evsato.opensdk.services.map.model.MapItem;
import io.github.evsato.opensdk.services.map.model.MapPoint;
import io.github.evsato.opensdk.services.map.model.TopoPathItem;
import io.github.evsato.opensdk.services.robot.model.GetRobotRuntimeRequest;
import io.github.evsato.opensdk.services.robot.model.GetTaskResultRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsRequest;
import io.github.evsato.opensdk.services.robot.model.RobotItem;
import io.github.evsato.opensdk.services.robot.model.SendCommandRequest;
import io.github.evsato.opensdk.services.robot.model.TaskReply;
import io.github.evsato.opensdk.ws.config.WsConfiguration;
import io.github.evsato.opensdk.ws.model.TopicData;
import io.github.evsato.opensdk.ws.realtime.RobotRealtimeClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Shows the SDK's main jobs once each. Usage: Example [endpoint] [appKey] [appSecret]; the
 * defaults reach the stand-in cloud from stubs/ with its sample data.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws InterruptedException {
        // The arguments are positional, so a secret can only be given together with an endpoint
        // and a key.
        String endpoint = args.length > 0 ? args[0] : "http://127.0.0.1:8080";
        String appKey = args.length > 1 ? args[1] : "demo-app-key";
        String appSecret = args.length > 2 ? args[2] : "demo-app-secret";

        try (URobotClient client = URobotClient.builder()
                .endpoint(endpoint)
                .credentialsProvider(new CredentialsProvider() {
                    @Override
                    public String appKey() {
                        return appKey;
                    }

                    @Override
                    public String appSecret() {
                        return appSecret;
                    }
                })
                .wsConfiguration(WsConfiguration.builder().build())
                .build()) {

            System.out.println("== Robots");
            String robotId = null;
            // Every listed robot is printed, but only the first one's ID is kept for the steps
            // that follow.
            for (RobotItem robot : client.robot().listRobotsPaginator(ListRobotsRequest.builder().pageSize(2).build()).items()) {
                System.out.println(robot.id() + "  " + robot.name() + "  " + robot.status());
                robotId = robotId == null ? robot.id() : robotId;
            }
            if (robotId == null) {
                System.out.println("No robots.");
                return;
            }

            System.out.println("== Runtime of " + robotId);
            System.out.println(client.robot().getRobotRuntime(GetRobotRuntimeRequest.builder().robotId(robotId).build()).runtime());

            System.out.println("== Realtime");
            RobotRealtimeClient realtime = client.robot().realtime(robotId);
            // Each queue holds 16 items, and offer() drops a push rather than blocking when its
            // queue is full.
            BlockingQueue<TopicData> topics = new ArrayBlockingQueue<>(16);
            BlockingQueue<TopicData> taskReplies = new ArrayBlockingQueue<>(16);
            // The task-result listener is set before connect(), so a reply to the command sent
            // later lands in taskReplies. The topic listeners are added after connecting.
            realtime.onTaskResult(taskReplies::offer);
            realtime.connect();
            System.out.println("connected: " + realtime.isConnected());
            realtime.onTopic("robot_upload_info", topics::offer);
            realtime.onTopic("topic.battery_level", topics::offer);
            // Both topics feed one queue, so the two polls may print either topic. Each poll waits
            // up to 10 seconds and prints none on a timeout.
            for (int i = 0; i < 2; i++) {
                TopicData push = topics.poll(10, TimeUnit.SECONDS);
                System.out.println("topic push: " + (push == null ? "none" : push.topic() + " " + push.jsonData()));
            }
            System.out.println("robot_upload_info: " + realtime.getRobotInfo());

            System.out.println("== Command");
            String taskId = client.robot().sendCommand(SendCommandRequest.builder()
                    .robotId(robotId).type(1).messagesType("move").params(Map.of("target", "Desk")).build()).taskId();
            System.out.println("task id: " + taskId);
            // Waits up to 10 seconds for a realtime reply to the command, then asks for the same
            // task's result over HTTP.
            TopicData reply = taskReplies.poll(10, TimeUnit.SECONDS);
            System.out.println("task reply: " + (reply == null ? "none" : reply.jsonData()));
            List<TaskReply> results = client.robot().getTaskResult(
                    GetTaskResultRequest.builder().robotId(robotId).taskIds(List.of(taskId)).build()).data();
            for (TaskReply result : results) {
                System.out.println("task result: " + result.taskId() + " " + result.taskStatus());
            }

            System.out.println("== Maps");
            for (MapItem map : client.map().listMapsPaginator(ListMapsRequest.builder().build()).items()) {
                System.out.println(map.id() + "  " + map.name());
            }
            // get(0) here and on the editions list needs at least one map and one edition. An
            // empty list throws IndexOutOfBoundsException, which leaves main after the client is
            // closed.
            MapItem firstMap = client.map().listMaps(ListMapsRequest.builder().pageSize(1).build()).data().get(0);
            String editionId = client.map().listEditions(ListMapEditionsRequest.builder().mapId(firstMap.id()).build())
                    .data().get(0).id();
            // The edition ID found here drives the edition lookup, the charging stations and the
            // topo path listing.
            MapEdition edition = client.map().getEdition(GetMapEditionRequest.builder().editionId(editionId).build()).edition();
            System.out.println("edition: " + edition.id() + "  " + edition.mapName() + " " + edition.name());
            for (MapPoint station : client.map().getChargingStations(
                    GetChargingStationsRequest.builder().editionId(editionId).build()).data()) {
                System.out.println("charging station: " + station.name() + " at " + station.position());
            }
            for (TopoPathItem path : client.map().topoPath().listPaginator(
                    ListTopoPathsRequest.builder().editionId(editionId).build()).items()) {
                System.out.println("topo path: " + path.uuid() + "  " + path.name());
            }
        }
    }
}
