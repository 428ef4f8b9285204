/*
 * Implements WsTransport on a JSR-356 container: connect blocks in connectToServer, using an
 * anonymous Endpoint that turns each whole binary message into a byte array for the Listener and
 * forwards close codes and errors to it. The Session that connectToServer returns is kept in an
 * AtomicReference that send, isOpen and close read, and close swaps it to null so only one caller
 * closes a given session. Failures in connect and send are rethrown as ClientException.
 */
package io.github.evsato.opensdk.ws.transport;

import io.github.evsato.opensdk.core.model.ClientException;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

import org.glassfish.tyrus.client.ClientManager;
import org.glassfish.tyrus.client.ClientProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 JSR-356 (javax.websocket) 的 WebSocket 实现。
 */
public final class TyrusWsTransport implements WsTransport {

    private static final Logger LOG = LoggerFactory.getLogger(TyrusWsTransport.class);

    private final AtomicReference<Session> sessionRef = new AtomicReference<>();

    @Override
    public void connect(URI uri, long timeoutMillis, WsTransport.Listener listener) {
        try {
            WebSocketContainer container = ContainerProvider.getWebSocketContainer();
            // Both the binary and the text buffer limits are set to 1024 * 1024 = 1,048,576 bytes
            // on the container.
            container.setDefaultMaxBinaryMessageBufferSize(1024 * 1024);
            container.setDefaultMaxTextMessageBufferSize(1024 * 1024);

            // The endpoint config carries no custom settings. In the Tyrus branch below,
            // timeoutMillis is narrowed to int by a plain cast.
            ClientEndpointConfig config = ClientEndpointConfig.Builder.create().build();
            // Tyrus reads the handshake timeout from its container's properties, not from the
            // endpoint config. Other JSR-356 containers keep their own timeout.
            if (container instanceof ClientManager) {
                ((ClientManager) container).getProperties().put(ClientProperties.HANDSHAKE_TIMEOUT, (int) timeoutMillis);
            }

            Session session = container.connectToServer(new Endpoint() {
                @Override
                public void onOpen(Session session, EndpointConfig config) {
                    // Only a whole-message ByteBuffer handler is added, so text messages are not
                    // passed to the listener.
                    session.addMessageHandler(new MessageHandler.Whole<ByteBuffer>() {
                        @Override
                        public void onMessage(ByteBuffer message) {
                            // Copies the remaining bytes into a new array, so the listener gets
                            // its own array rather than the container's buffer.
                            byte[] data = new byte[message.remaining()];
                            message.get(data);
                            listener.onMessage(data);
                        }
                    });
                }

                @Override
                public void onClose(Session session, CloseReason closeReason) {
                    // Forwards the numeric close code, such as 1000 for a normal closure, along
                    // with the reason phrase.
                    listener.onClose(closeReason.getCloseCode().getCode(),
                            closeReason.getReasonPhrase());
                }

                @Override
                public void onError(Session session, Throwable thr) {
                    listener.onError(thr);
                }
            }, config, uri);

            // The session is stored only after connectToServer returns, so messages may already
            // reach the listener while send still throws "not open".
            sessionRef.set(session);
            LOG.debug("WebSocket connected: {}", uri);
        } catch (Exception e) {
            // Any failure, including a handshake timeout, is wrapped, and sessionRef is left
            // unchanged.
            throw new ClientException("WebSocket connection failed: " + uri, e);
        }
    }

    @Override
    public void send(byte[] data) {
        Session session = sessionRef.get();
        if (session == null || !session.isOpen()) {
            throw new ClientException("WebSocket session is not open");
        }
        try {
            session.getBasicRemote().sendBinary(ByteBuffer.wrap(data));
        } catch (IOException e) {
            throw new ClientException("Failed to send WebSocket message", e);
        }
    }

    @Override
    public void close() {
        // getAndSet(null) means that when close is called concurrently, only one caller gets the
        // session and closes it. Afterwards isOpen returns false and send throws.
        Session session = sessionRef.getAndSet(null);
        if (session != null && session.isOpen()) {
            try {
                session.close();
                LOG.debug("WebSocket closed");
            } catch (IOException e) {
                // The IOException is logged and not rethrown, and the reference is already
                // cleared.
                LOG.warn("Error closing WebSocket session", e);
            }
        }
    }

    @Override
    public boolean isOpen() {
        Session session = sessionRef.get();
        return session != null && session.isOpen();
    }
}
