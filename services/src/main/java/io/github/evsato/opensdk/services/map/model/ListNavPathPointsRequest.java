/*
 * Request that names one or more path ids and is built through its Builder. build() refuses a null
 * or empty list and stores a read-only copy, so ids() always has at least one entry.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListNavPathPointsRequest extends SdkRequest {

    private final List<String> ids;

    private ListNavPathPointsRequest(final Builder builder) {
        // Only the list itself is checked. Null or blank entries inside it pass through unchanged.
        if (builder.ids == null || builder.ids.isEmpty()) {
            throw new IllegalArgumentException("ids must not be empty");
        }
        // The copy keeps later edits to the list given to the builder out of this request, and the
        // wrapper makes ids() read-only.
        ids = Collections.unmodifiableList(new ArrayList<String>(builder.ids));
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<String> ids() {
        return ids;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, ListNavPathPointsRequest> {

        private List<String> ids;

        public Builder ids(final List<String> ids) {
            this.ids = ids;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListNavPathPointsRequest build() {
            return new ListNavPathPointsRequest(this);
        }
    }
}
