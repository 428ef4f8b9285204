package io.github.evsato.opensdk.core.model;

/**
 * Base of every request object. Requests are immutable and made through their builders.
 */
public abstract class SdkRequest {

    protected SdkRequest() {
    }

    /**
     * Generic builder: B is the concrete builder, so chained setters keep its type, and T is the
     * request it builds.
     */
    public abstract static class Builder<B extends Builder<B, T>, T extends SdkRequest> {

        protected abstract B self();

        public abstract T build();
    }
}
