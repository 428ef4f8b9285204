/*
 * A JUnit base class that, before each test, loads the cloud from ../stubs/cloud.json, starts it
 * and builds a default client with the demo credentials and no WebSocket settings. After each test
 * it closes that client and then stops the cloud. Subclasses build further clients with client()
 * or builder() and wait for asynchronous effects with await().
 */
package io.github.evsato.opensdk.services;

import io.github.evsato.opensdk.core.auth.CredentialsProvider;
import io.github.evsato.opensdk.stubs.CloudStub;
import io.github.evsato.opensdk.ws.config.WsConfiguration;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in cloud with its sample data on a free port for each test, and builds clients
 * against it as a user would.
 */
public abstract class StandInCloud {

    protected CloudStub cloud;
    protected URobotClient client;

    @BeforeEach
    void startCloud() throws IOException {
        // The relative path resolves against the working directory, so the stubs folder must sit
        // one level above it.
        cloud = CloudStub.fromFile(Path.of("../stubs/cloud.json")).start(0);
        client = client("demo-app-key", "demo-app-secret", null);
    }

    @AfterEach
    void stopCloud() {
        client.close();
        cloud.stop();
    }

    protected String endpoint() {
        return "http://127.0.0.1:" + cloud.port();
    }

    protected URobotClient client(String appKey, String appSecret, WsConfiguration wsConfiguration) {
        return builder(appKey, appSecret, wsConfiguration).build();
    }

    /**
     * Returns the builder unbuilt, so a test can change other settings before calling build().
     */
    protected URobotClient.Builder builder(String appKey, String appSecret, WsConfiguration wsConfiguration) {
        return URobotClient.builder()
                .endpoint(endpoint())
                .credentialsProvider(new CredentialsProvider() {
                    public String appKey() {
                        return appKey;
                    }

                    public String appSecret() {
                        return appSecret;
                    }
                })
                .wsConfiguration(wsConfiguration);
    }

    /** Short intervals, so heartbeats and reconnects happen within a test. */
    protected static WsConfiguration fastWs() {
        return WsConfiguration.builder()
                .heartbeatInterval(Duration.ofMillis(200))
                .reconnectInterval(Duration.ofMillis(300))
                .maxReconnectAttempts(3)
                .build();
    }

    /**
     * Checks the condition before each 20 ms sleep and throws AssertionError, failing the test,
     * once more than 10 seconds have passed. A condition that is already true returns at once
     * without sleeping.
     */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
