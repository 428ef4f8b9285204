package io.github.evsato.opensdk.core.config;

import java.time.Duration;

/**
 * Immutable HTTP settings. Any option left unset on the builder gets its default when build()
 * runs: a 10 s connect timeout and a 30 s read timeout.
 */
public final class HttpConfiguration {

    private final Duration connectTimeout;
    private final Duration readTimeout;

    private HttpConfiguration(Builder builder) {
        this.connectTimeout = builder.connectTimeout == null ? Duration.ofSeconds(10) : builder.connectTimeout;
        this.readTimeout = builder.readTimeout == null ? Duration.ofSeconds(30) : builder.readTimeout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Duration connectTimeout() {
        return connectTimeout;
    }

    public Duration readTimeout() {
        return readTimeout;
    }

    public static final class Builder {
        private Duration connectTimeout;
        private Duration readTimeout;

        public Builder connectTimeout(Duration connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(Duration readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpConfiguration build() {
            return new HttpConfiguration(this);
        }
    }
}
