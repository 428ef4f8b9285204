/*
 * An immutable pair of retry count and pause, built through a builder whose boxed fields tell an
 * unset value from an explicit one, so maxRetries(0) keeps zero retries instead of taking the
 * default.
 */
package io.github.evsato.opensdk.core.retry;

import java.time.Duration;

/**
 * How often a failed call is tried again. Only transport I/O failures and 5xx replies are retried.
 * Defaults: 3 retries, 200 ms apart.
 */
public final class RetryPolicy {

    private final int maxRetries;
    private final Duration retryInterval;

    private RetryPolicy(Builder builder) {
        // With the defaults, a call is sent at most four times with three pauses of 200 ms, 600 ms
        // of waiting in all. Neither value is range-checked.
        this.maxRetries = builder.maxRetries == null ? 3 : builder.maxRetries;
        this.retryInterval = builder.retryInterval == null ? Duration.ofMillis(200) : builder.retryInterval;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int maxRetries() {
        return maxRetries;
    }

    public Duration retryInterval() {
        return retryInterval;
    }

    public static final class Builder {
        private Integer maxRetries;
        private Duration retryInterval;

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder retryInterval(Duration retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }
    }
}
