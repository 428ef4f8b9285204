/*
 * Immutable settings for the WebSocket connection, built through the nested Builder. The builder
 * holds nullable values so that an unset option stays null. The private constructor swaps each
 * null for a default: 3 reconnect attempts, a 5 s reconnect interval, a 30 s heartbeat interval, a
 * 10 s connect timeout, a task cache of 1000 entries and a 1 h cache TTL. Values that were set are
 * copied as given, with no range checks.
 */
package io.github.evsato.opensdk.ws.config;

import java.time.Duration;

public final class WsConfiguration {

    private final int maxReconnectAttempts;
    private final Duration reconnectInterval;
    private final Duration heartbeatInterval;
    private final Duration connectTimeout;
    private final int taskCacheMaxSize;
    private final Duration taskCacheTtl;

    private WsConfiguration(Builder builder) {
        // Only null falls back to the default, so an explicit 0 is kept; with 0, performReconnect
        // gives up on its first pass because 1 > 0.
        this.maxReconnectAttempts = builder.maxReconnectAttempts == null ? 3 : builder.maxReconnectAttempts;
        this.reconnectInterval = builder.reconnectInterval == null ? Duration.ofSeconds(5) : builder.reconnectInterval;
        this.heartbeatInterval = builder.heartbeatInterval == null ? Duration.ofSeconds(30) : builder.heartbeatInterval;
        this.connectTimeout = builder.connectTimeout == null ? Duration.ofSeconds(10) : builder.connectTimeout;
        this.taskCacheMaxSize = builder.taskCacheMaxSize == null ? 1000 : builder.taskCacheMaxSize;
        this.taskCacheTtl = builder.taskCacheTtl == null ? Duration.ofHours(1) : builder.taskCacheTtl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int maxReconnectAttempts() {
        return maxReconnectAttempts;
    }

    public Duration reconnectInterval() {
        return reconnectInterval;
    }

    public Duration heartbeatInterval() {
        return heartbeatInterval;
    }

    public Duration connectTimeout() {
        return connectTimeout;
    }

    public int taskCacheMaxSize() {
        return taskCacheMaxSize;
    }

    public Duration taskCacheTtl() {
        return taskCacheTtl;
    }

    public static final class Builder {
        /**
         * These are Integer rather than int so the constructor can tell an option that was never
         * set (null) from an explicit value.
         */
        private Integer maxReconnectAttempts;
        private Duration reconnectInterval;
        private Duration heartbeatInterval;
        private Duration connectTimeout;
        private Integer taskCacheMaxSize;
        private Duration taskCacheTtl;

        public Builder maxReconnectAttempts(int maxReconnectAttempts) {
            this.maxReconnectAttempts = maxReconnectAttempts;
            return this;
        }

        /**
         * Passing null clears an earlier value, and the default comes back at build time; the same
         * holds for the other Duration setters.
         */
        public Builder reconnectInterval(Duration reconnectInterval) {
            this.reconnectInterval = reconnectInterval;
            return this;
        }

        public Builder heartbeatInterval(Duration heartbeatInterval) {
            this.heartbeatInterval = heartbeatInterval;
            return this;
        }

        public Builder connectTimeout(Duration connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder taskCacheMaxSize(int taskCacheMaxSize) {
            this.taskCacheMaxSize = taskCacheMaxSize;
            return this;
        }

        public Builder taskCacheTtl(Duration taskCacheTtl) {
            this.taskCacheTtl = taskCacheTtl;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so the builder can be
         * changed and built again.
         */
        public WsConfiguration build() {
            return new WsConfiguration(this);
        }
    }
}
