/*
 * Keeps one WebSocket to a robot's open-control endpoint alive. It fetches a WsToken over HTTP,
 * opens the socket with it, pings on a fixed schedule, and reconnects on a background thread when
 * the socket drops or pongs stop arriving. The race-prone lifecycle moves go through the atomic
 * state with compareAndSet, so transport callbacks, the heartbeat thread, the reconnect thread and
 * callers of close() can race without two of them acting on the same transition. Incoming protobuf
 * frames are parsed here: pongs and kick notices are handled locally, and every other frame goes
 * to the MessageDispatcher, which also receives connect, disconnect and reconnect events. Call
 * setDispatcher before connect() to receive the first onConnected.
 */
package io.github.evsato.opensdk.ws.connection;

import com.google.protobuf.InvalidProtocolBufferException;

import io.github.evsato.opensdk.core.auth.TokenManager;
import io.github.evsato.opensdk.core.http.SdkHttpClient;
import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.core.retry.RetryPolicy;
import io.github.evsato.opensdk.ws.config.WsConfiguration;
import io.github.evsato.opensdk.ws.model.DisconnectReason;
import io.github.evsato.opensdk.ws.proto.ClientMessage;
import io.github.evsato.opensdk.ws.proto.EmptyRequest;
import io.github.evsato.opensdk.ws.proto.NavSocketMessageType;
import io.github.evsato.opensdk.ws.proto.ServerMessage;
import io.github.evsato.opensdk.ws.transport.TyrusWsTransport;
import io.github.evsato.opensdk.ws.transport.WsTransport;

import java.net.URI;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OpenControlConnection {

    private static final Logger LOG = LoggerFactory.getLogger(OpenControlConnection.class);

    private static final String WS_ENDPOINT_TEMPLATE = "/api/open/v1/ws/open-nav/%s?wsToken=%s";
    private static final String WS_TOKEN_PATH = "/nav/%s/open-connect";

    private final String robotId;
    private final String endpoint;
    private final SdkHttpClient httpClient;
    private final TokenManager tokenManager;
    private final RetryPolicy retryPolicy;
    private final WsConfiguration wsConfig;

    /**
     * Changed with compareAndSet at each race-prone step, so only one of several concurrent
     * threads wins a given transition.
     */
    private final AtomicReference<ConnectionState> state = new AtomicReference<ConnectionState>(ConnectionState.INIT);
    private volatile WsTransport transport;
    private volatile ScheduledExecutorService heartbeatExecutor;
    private volatile ScheduledFuture<?> heartbeatFuture;
    /**
     * Counts pings sent since the last pong; sendPing raises it before each send and a pong resets
     * it to 0.
     */
    private final AtomicInteger missedPongs = new AtomicInteger(0);
    /**
     * Counts attempts in the current reconnect run; it is reset to 0 only after a successful
     * connect or reconnect.
     */
    private final AtomicInteger reconnectAttempts = new AtomicInteger(0);
    /**
     * Set when the server sends CLOSE_CONNECT, so that the close and error callbacks that follow
     * do not start a reconnect; connect() clears it.
     */
    private volatile boolean kicked = false;
    private volatile MessageDispatcher dispatcher;

    public OpenControlConnection(String robotId, String endpoint, SdkHttpClient httpClient,
            TokenManager tokenManager, RetryPolicy retryPolicy, WsConfiguration wsConfig) {
        // Only robotId is validated; the other arguments are stored as given.
        if (robotId == null || robotId.trim().isEmpty()) {
            throw new ClientException("robotId must not be blank");
        }
        this.robotId = robotId;
        this.endpoint = endpoint;
        this.httpClient = httpClient;
        this.tokenManager = tokenManager;
        this.retryPolicy = retryPolicy;
        this.wsConfig = wsConfig;
    }

    public void setDispatcher(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void connect() {
        // Only INIT or CLOSED may start a connect. A second call while CONNECTING or CONNECTED
        // returns quietly. A call during RECONNECTING throws, because the reconnect thread owns
        // the socket then.
        if (!state.compareAndSet(ConnectionState.INIT, ConnectionState.CONNECTING)
                && !state.compareAndSet(ConnectionState.CLOSED, ConnectionState.CONNECTING)) {
            ConnectionState current = state.get();
            if (current == ConnectionState.CONNECTED || current == ConnectionState.CONNECTING) {
                return;
            }
            throw new ClientException("Cannot connect from state: " + current);
        }
        kicked = false;
        // Runs on the caller's thread, fetching the token and calling transport.connect before
        // connect() returns.
        doConnect();
    }

    private void doConnect() {
        try {
            String wsToken = fetchWsToken();
            LOG.debug("Acquired WsToken for robot {}", robotId);

            URI wsUri = buildWsUri(wsToken);
            transport = new TyrusWsTransport();
            // The listener routes every transport event back into this object; performReconnect
            // installs a listener of the same shape.
            transport.connect(wsUri, wsConfig.connectTimeout().toMillis(), new WsTransport.Listener() {
                @Override
                public void onMessage(byte[] data) {
                    handleMessage(data);
                }

                @Override
                public void onClose(int code, String reason) {
                    handleClose(code, reason);
                }

                @Override
                public void onError(Throwable error) {
                    handleError(error);
                }
            });

            // The heartbeat starts before the state becomes CONNECTED. sendPing skips any tick
            // that comes before CONNECTED, and the first tick is one full interval away anyway.
            startHeartbeat();
            // A close() or kick while the socket was opening has already set CLOSED. The socket and
            // heartbeat opened here are then released, and connect() fails.
            if (!state.compareAndSet(ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
                releaseAfterClose();
                throw new ClientException("Connection closed while connecting for robot " + robotId);
            }
            // Clears any count left over from an earlier reconnect run that ran out of attempts.
            reconnectAttempts.set(0);
            LOG.info("OpenControl WS connected for robot {}", robotId);
            if (dispatcher != null) {
                dispatcher.onConnected();
            }
        } catch (Exception e) {
            // Any failure, including the closed-while-connecting case, leaves the state CLOSED so
            // connect() can be called again; causes that are not a ClientException are wrapped in
            // one.
            state.set(ConnectionState.CLOSED);
            throw e instanceof ClientException
                    ? (ClientException) e
                    : new ClientException("WebSocket connection failed for robot " + robotId, e);
        }
    }

    private String fetchWsToken() {
        // Passes the token manager and retry policy through to the HTTP client. A null or empty
        // token counts as failure, so no socket is opened with a blank query value.
        String path = String.format(WS_TOKEN_PATH, robotId);
        WsTokenResponse response = httpClient.get(path, Collections.emptyMap(),
                WsTokenResponse.class, tokenManager, retryPolicy);
        if (response.wsToken() == null || response.wsToken().isEmpty()) {
            throw new ClientException("Failed to acquire WsToken: empty token returned for robot " + robotId);
        }
        return response.wsToken();
    }

    private URI buildWsUri(String wsToken) {
        String wsEndpoint = endpoint.replaceFirst("^http", "ws");
        String path = String.format(WS_ENDPOINT_TEMPLATE, robotId, wsToken);
        return URI.create(wsEndpoint + path);
    }

    private void startHeartbeat() {
        // Discards any earlier executor first, which also resets missedPongs, so a reconnect never
        // leaves two ping schedulers running.
        stopHeartbeat();
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "opensdk-heartbeat-" + robotId);
                // A daemon thread, so a heartbeat left running does not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
        long intervalMs = wsConfig.heartbeatInterval().toMillis();
        // Fixed rate with an initial delay of one interval: with the 30 s default, pings go out 30
        // s, 60 s and 90 s after start.
        heartbeatFuture = heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendPing();
            }
        }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    private void sendPing() {
        // Ticks outside CONNECTED, such as during RECONNECTING, do nothing and do not count as
        // missed.
        if (state.get() != ConnectionState.CONNECTED) {
            return;
        }
        try {
            // The count rises before each ping and a pong clears it. Without pongs, ticks 1 and 2
            // send pings, and tick 3 sees 3 > 2 and reconnects, about three intervals (90 s by
            // default) after the last reset.
            int missed = missedPongs.incrementAndGet();
            if (missed > 2) {
                LOG.warn("Heartbeat timeout for robot {} (missed {} pongs)", robotId, missed);
                triggerReconnect(DisconnectReason.HEARTBEAT_TIMEOUT);
                return;
            }
            ClientMessage ping = ClientMessage.newBuilder()
                    .setRequestId(UUID.randomUUID().toString())
                    .setTime(System.currentTimeMillis())
                    .setPing(EmptyRequest.newBuilder().build())
                    .build();
            transport.send(ping.toByteArray());
        } catch (Exception e) {
            LOG.warn("Failed to send heartbeat ping for robot {}", robotId, e);
        }
    }

    private void handleMessage(byte[] data) {
        try {
            ServerMessage message = ServerMessage.parseFrom(data);
            if (message.hasPong()) {
                // A pong only proves liveness and is not passed to the dispatcher.
                missedPongs.set(0);
                return;
            }
            // CLOSE_CONNECT means another connection took this robot over. kicked is set before
            // closing so the transport's close callback does not reconnect, and the dispatcher
            // hears onKicked and then onDisconnected(KICKED).
            if (message.hasNavSocketMessage()
                    && message.getNavSocketMessage().getMessageType() == NavSocketMessageType.CLOSE_CONNECT) {
                LOG.info("Robot {} kicked by another connection", robotId);
                kicked = true;
                if (dispatcher != null) {
                    dispatcher.onKicked();
                    dispatcher.onDisconnected(DisconnectReason.KICKED);
                }
                // The false argument only changes logging; the teardown is the same as in close().
                closeInternal(false);
                return;
            }
            if (dispatcher != null) {
                dispatcher.onServerMessage(message);
            }
        } catch (InvalidProtocolBufferException e) {
            LOG.warn("Failed to parse ServerMessage for robot {}", robotId, e);
        }
    }

    private void handleClose(int code, String reason) {
        LOG.debug("WebSocket closed for robot {}: code={} reason={}", robotId, code, reason);
        // Only a drop from CONNECTED reconnects. A close seen during RECONNECTING, such as
        // performReconnect closing the old socket, or after close(), is only logged.
        if (!kicked && state.get() == ConnectionState.CONNECTED) {
            triggerReconnect(DisconnectReason.NETWORK_ERROR);
        }
    }

    private void handleError(Throwable error) {
        LOG.warn("WebSocket error for robot {}", robotId, error);
        if (!kicked && state.get() == ConnectionState.CONNECTED) {
            triggerReconnect(DisconnectReason.NETWORK_ERROR);
        }
    }

    private void triggerReconnect(DisconnectReason reason) {
        // Only the first of several near-simultaneous triggers (close, error, heartbeat timeout)
        // starts a reconnect run; the others return here.
        if (!state.compareAndSet(ConnectionState.CONNECTED, ConnectionState.RECONNECTING)) {
            return;
        }
        if (dispatcher != null) {
            dispatcher.onDisconnected(reason);
        }
        stopHeartbeat();
        // The loop sleeps, so it runs on its own daemon thread. It cannot run on the transport
        // callback thread, nor on the heartbeat thread, which stopHeartbeat has just shut down
        // when a ping started the reconnect.
        Thread reconnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                performReconnect();
            }
        }, "opensdk-reconnect-" + robotId);
        reconnectThread.setDaemon(true);
        reconnectThread.start();
    }

    private void performReconnect() {
        // The loop runs while the state stays RECONNECTING, so a close() ends it at the next
        // check. With 3 allowed, attempts 1 to 3 each wait and try; the fourth pass sees 4 > 3,
        // logs 3/3, sets CLOSED and reports EXHAUSTED.
        while (state.get() == ConnectionState.RECONNECTING) {
            int attempt = reconnectAttempts.incrementAndGet();
            if (attempt > wsConfig.maxReconnectAttempts()) {
                LOG.warn("Reconnect attempts exhausted for robot {} ({}/{})", robotId,
                        attempt - 1, wsConfig.maxReconnectAttempts());
                state.set(ConnectionState.CLOSED);
                if (dispatcher != null) {
                    dispatcher.onDisconnected(DisconnectReason.EXHAUSTED);
                }
                return;
            }
            LOG.info("Reconnecting for robot {} (attempt {}/{})", robotId, attempt, wsConfig.maxReconnectAttempts());
            try {
                // The wait comes before every attempt, including the first, so the earliest
                // reconnect happens one interval after the drop.
                Thread.sleep(wsConfig.reconnectInterval().toMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                state.set(ConnectionState.CLOSED);
                return;
            }
            // close() may have run during the sleep, and going on would open a socket that nothing
            // owns.
            if (state.get() != ConnectionState.RECONNECTING) {
                return;
            }
            try {
                // The old socket is closed first; its close callback finds the state RECONNECTING
                // and does nothing.
                if (transport != null) {
                    transport.close();
                }
                // A new token is fetched for every attempt instead of reusing the first one.
                String wsToken = fetchWsToken();
                URI wsUri = buildWsUri(wsToken);
                transport = new TyrusWsTransport();
                transport.connect(wsUri, wsConfig.connectTimeout().toMillis(), new WsTransport.Listener() {
                    @Override
                    public void onMessage(byte[] data) {
                        handleMessage(data);
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        handleClose(code, reason);
                    }

                    @Override
                    public void onError(Throwable error) {
                        handleError(error);
                    }
                });
                startHeartbeat();
                // A close() during this attempt wins here too, and the new socket is released.
                if (!state.compareAndSet(ConnectionState.RECONNECTING, ConnectionState.CONNECTED)) {
                    releaseAfterClose();
                    return;
                }
                reconnectAttempts.set(0);
                LOG.info("Reconnected successfully for robot {}", robotId);
                if (dispatcher != null) {
                    // The dispatcher hears onReconnected first, then the same onConnected as a
                    // first connect.
                    dispatcher.onReconnected();
                    dispatcher.onConnected();
                }
                return;
            } catch (Exception e) {
                LOG.warn("Reconnect attempt {} failed for robot {}", attempt, robotId, e);
            }
        }
    }

    public void send(ClientMessage message) {
        // Messages are not queued: with no transport, or one that reports itself closed, the call
        // throws.
        if (transport == null || !transport.isOpen()) {
            throw new ClientException("WebSocket is not connected for robot " + robotId);
        }
        transport.send(message.toByteArray());
    }

    public ConnectionState state() {
        return state.get();
    }

    public void close() {
        closeInternal(true);
    }

    private void closeInternal(boolean fromUser) {
        // getAndSet lets only the first caller tear down; later calls return at once. Leaving
        // CONNECTING or RECONNECTING this way also makes the reconnect loop stop and makes an
        // in-flight connect fail its compareAndSet.
        ConnectionState prev = state.getAndSet(ConnectionState.CLOSED);
        if (prev == ConnectionState.CLOSED) {
            return;
        }
        stopHeartbeat();
        if (transport != null) {
            transport.close();
            transport = null;
        }
        if (!fromUser) {
            LOG.debug("Connection closed internally for robot {}", robotId);
        }
    }

    /** Releases what a connect attempt opened after closeInternal had already torn down. */
    private void releaseAfterClose() {
        stopHeartbeat();
        if (transport != null) {
            transport.close();
            transport = null;
        }
    }

    private void stopHeartbeat() {
        // The fields are set to null so the next startHeartbeat builds a new executor, and
        // missedPongs is zeroed so the next schedule counts from 0.
        if (heartbeatFuture != null) {
            heartbeatFuture.cancel(false);
            heartbeatFuture = null;
        }
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
        missedPongs.set(0);
    }

    /**
     * Callbacks run on the thread that caused the event: the transport callback thread for
     * messages and kicks, the heartbeat or transport thread for the disconnect that starts a
     * reconnect, the reconnect thread for reconnect and exhaustion, and the caller of connect()
     * for the first onConnected.
     */
    public interface MessageDispatcher {
        void onServerMessage(ServerMessage message);

        void onConnected();

        void onDisconnected(DisconnectReason reason);

        void onKicked();

        void onReconnected();
    }
}
