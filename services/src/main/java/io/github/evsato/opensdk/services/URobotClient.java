/*
 * Assembles, from a builder, the shared pieces every service client uses, then hands itself to the
 * robot and map clients so they reach those pieces through its accessors. The constructor checks
 * the two required inputs and fills defaults for HTTP configuration and retry policy. It opens an
 * HTTP transport when none was given and wires one token manager and one SDK HTTP client onto that
 * same transport. The builder is filled first and build() creates the client, which is then
 * shared. close() tears the pieces down from the top layer to the bottom and runs its body at most
 * once.
 */
package io.github.evsato.opensdk.services;

import io.github.evsato.opensdk.core.auth.AuthTokenClient;
import io.github.evsato.opensdk.core.auth.CredentialsProvider;
import io.github.evsato.opensdk.core.auth.OpenApiAuthTokenClient;
import io.github.evsato.opensdk.core.auth.TokenManager;
import io.github.evsato.opensdk.core.config.HttpConfiguration;
import io.github.evsato.opensdk.core.http.ApacheHttpTransport;
import io.github.evsato.opensdk.core.http.HttpTransport;
import io.github.evsato.opensdk.core.http.SdkHttpClient;
import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.core.retry.RetryPolicy;
import io.github.evsato.opensdk.services.map.MapClient;
import io.github.evsato.opensdk.services.robot.RobotClient;
import io.github.evsato.opensdk.ws.config.WsConfiguration;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * URobot SDK 根入口客户端，节点 API 客户端通过本对象获取。
 *
 * <p>持有的核心依赖（httpClient、tokenManager、retryPolicy 等）在构造阶段统一装配，
 * 单个 API 客户端（{@link io.github.evsato.opensdk.services.robot.RobotClient} 等）不重复创建基础设施对象，
 * 仅对入口对象建立的全局依赖做整体重组的 Facade（外观）模式。
 */
public final class URobotClient implements AutoCloseable {

    private static final Logger LOG = LoggerFactory.getLogger(URobotClient.class);

    private final String endpoint;
    private final CredentialsProvider credentialsProvider;
    private final HttpConfiguration httpConfiguration;
    private final RetryPolicy retryPolicy;
    private final HttpTransport transport;
    /**
     * True only when the builder had no transport, meaning this object created it; close() closes
     * the transport only in that case, so a caller-supplied transport stays open for its owner.
     */
    private final boolean ownsTransport;
    private final TokenManager tokenManager;
    private final SdkHttpClient httpClient;
    private final WsConfiguration wsConfiguration;

    private final RobotClient robotClient;
    private final MapClient mapClient;

    /**
     * Guards close(): the atomic compare-and-set lets only the first of several, possibly
     * concurrent, calls do the teardown.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    private URobotClient(Builder builder) {
        // trim() is used only for the check, so "   " is rejected while an endpoint with
        // surrounding spaces is stored with them.
        if (builder.endpoint == null || builder.endpoint.trim().isEmpty()) {
            throw new ClientException("endpoint must not be blank");
        }
        if (builder.credentialsProvider == null) {
            throw new ClientException("credentialsProvider must not be null");
        }
        this.endpoint = builder.endpoint;
        this.credentialsProvider = builder.credentialsProvider;
        this.httpConfiguration = builder.httpConfiguration == null
                ? HttpConfiguration.builder().build()
                : builder.httpConfiguration;
        this.retryPolicy = builder.retryPolicy == null
                ? RetryPolicy.builder().build()
                : builder.retryPolicy;
        // Computed from the builder's own value before the default below is applied, so it records
        // who created the transport.
        this.ownsTransport = builder.transport == null;
        this.transport = builder.transport == null
                ? ApacheHttpTransport.create(this.httpConfiguration)
                : builder.transport;

        // Token requests and API calls go over the one transport, so a custom transport also
        // carries authentication traffic.
        AuthTokenClient authTokenClient = OpenApiAuthTokenClient.create(
                this.endpoint, this.credentialsProvider, this.transport);
        this.tokenManager = TokenManager.create(authTokenClient);
        this.httpClient = SdkHttpClient.create(this.endpoint, this.transport);
        // No default is made here; this stays null when the builder got no WebSocket
        // configuration.
        this.wsConfiguration = builder.wsConfiguration;
        // Every field except these two is assigned before this is passed on, so the sub-clients
        // can already read endpoint, HTTP client, token manager and retry policy through the
        // accessors; robot() and map() still return null until these two lines finish.
        this.robotClient = new RobotClient(this);
        this.mapClient = new MapClient(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    public RobotClient robot() {
        return robotClient;
    }

    public MapClient map() {
        return mapClient;
    }

    public RetryPolicy retryPolicy() {
        return retryPolicy;
    }

    public TokenManager tokenManager() {
        return tokenManager;
    }

    public SdkHttpClient httpClient() {
        return httpClient;
    }

    public String endpoint() {
        return endpoint;
    }

    public HttpConfiguration httpConfiguration() {
        return httpConfiguration;
    }

    public WsConfiguration wsConfiguration() {
        return wsConfiguration;
    }

    @Override
    public void close() {
        // Later calls return at once; because the flag is set before teardown, a close that fails
        // partway is not retried by calling close again.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        // Order goes from the top layer down: realtime clients first, then the SDK HTTP client,
        // then the transport beneath both.
        robotClient.closeAllRealtimeClients();
        httpClient.close();
        if (ownsTransport) {
            try {
                transport.close();
            } catch (IOException e) {
                // The checked IOException is wrapped in the unchecked ClientException so close()
                // declares no checked exception; the closed flag stays set.
                throw new ClientException("Close HTTP transport failed", e);
            }
        } else {
            LOG.debug("Skip closing externally-provided transport");
        }
    }

    /**
     * Setters only store values and do no checks; validation and defaults happen in the
     * constructor at build(), and passing null for an optional value has the same effect as not
     * calling its setter.
     */
    public static final class Builder {

        private String endpoint;
        private CredentialsProvider credentialsProvider;
        private HttpConfiguration httpConfiguration;
        private RetryPolicy retryPolicy;
        private HttpTransport transport;
        private WsConfiguration wsConfiguration;

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder credentialsProvider(CredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }

        public Builder httpConfiguration(HttpConfiguration httpConfiguration) {
            this.httpConfiguration = httpConfiguration;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder transport(HttpTransport transport) {
            this.transport = transport;
            return this;
        }

        public Builder wsConfiguration(WsConfiguration wsConfiguration) {
            this.wsConfiguration = wsConfiguration;
            return this;
        }

        /**
         * Each call makes a new client; without a supplied transport, each one creates and owns
         * its own transport.
         */
        public URobotClient build() {
            return new URobotClient(this);
        }
    }

}
