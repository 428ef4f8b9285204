package io.github.evsato.opensdk.ws.model;

/**
 * Why a realtime connection went down, as told to onDisconnected callbacks.
 */
public enum DisconnectReason {
    /** The socket closed or failed under a live connection. */
    NETWORK_ERROR,
    /** Too many pings went without a pong. */
    HEARTBEAT_TIMEOUT,
    /** A newer connection for the same robot took over. */
    KICKED,
    /** Every reconnect attempt failed; the connection stays closed. */
    EXHAUSTED
}
