/*
 * Checks that TyrusWsTransport.connect honours its handshake timeout argument: a loopback server
 * socket accepts the TCP connection but never answers, so connect must fail with ClientException
 * well before a fixed bound.
 */
package io.github.evsato.opensdk.ws.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evsato.opensdk.core.model.ClientException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import org.junit.jupiter.api.Test;

class TyrusWsTransportTest {

    @Test
    void handshakeGivesUpAfterTheConfiguredTimeout() throws Exception {
        // The kernel accepts the TCP connection into the backlog, and nothing ever answers.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            long start = System.currentTimeMillis();
            assertThrows(ClientException.class, () -> new TyrusWsTransport().connect(
                    URI.create("ws://127.0.0.1:" + silent.getLocalPort() + "/never"), 300, new WsTransport.Listener() {
                        public void onMessage(byte[] data) {
                        }

                        public void onClose(int code, String reason) {
                        }

                        public void onError(Throwable error) {
                        }
                    }));
            // 5000 ms leaves room for a slow machine yet still fails if the 300 ms argument was
            // ignored.
            assertTrue(System.currentTimeMillis() - start < 5000, "the 300 ms handshake timeout was not used");
        }
    }
}
