/*
 * Immutable request carrying the ids of several map editions. build() refuses a missing or empty
 * id list and stores a read-only copy.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.SdkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 批量获取地图版本请求。 */
public final class ListEditionsBatchRequest extends SdkRequest {

    private final List<String> ids;

    private ListEditionsBatchRequest(Builder builder) {
        // Rejects null and empty lists alike with IllegalArgumentException. Individual ids are not
        // checked, so a list holding a blank id is accepted.
        if (builder.ids == null || builder.ids.isEmpty()) {
            throw new IllegalArgumentException("ids must not be empty");
        }
        // The copy keeps later changes to the caller's list out of this request, and ids() hands
        // out a list that cannot be modified.
        this.ids = Collections.unmodifiableList(new ArrayList<String>(builder.ids));
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<String> ids() {
        return ids;
    }

    public static final class Builder extends SdkRequest.Builder<Builder, ListEditionsBatchRequest> {

        private List<String> ids;

        public Builder ids(List<String> ids) {
            this.ids = ids;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListEditionsBatchRequest build() {
            return new ListEditionsBatchRequest(this);
        }
    }
}
