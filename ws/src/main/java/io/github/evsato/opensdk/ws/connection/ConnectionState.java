/*
 * Lifecycle states that OpenControlConnection moves through using compare-and-set transitions.
 */
package io.github.evsato.opensdk.ws.connection;

public enum ConnectionState {
    INIT,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    CLOSED
}
