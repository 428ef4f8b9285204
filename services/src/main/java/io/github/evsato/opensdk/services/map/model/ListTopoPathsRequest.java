/*
 * Paged list request with optional search, map id and edition id filters. The paging fields live
 * in PageRequest and are filled by super(builder). toBuilder() copies every field into a new
 * Builder so a caller can derive a changed request, and toQueryParams() turns the request into an
 * ordered parameter map.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.PageRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ListTopoPathsRequest extends PageRequest {

    private final String search;
    private final String mapId;
    private final String editionId;

    private ListTopoPathsRequest(final Builder builder) {
        super(builder);
        // None of the three filters is validated, so each may be null or blank.
        search = builder.search;
        mapId = builder.mapId;
        editionId = builder.editionId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Example: toBuilder().mapId("m2").build() keeps the page, search and edition id and changes
     * only the map id.
     */
    public Builder toBuilder() {
        return builder()
                .pageNum(pageNum())
                .pageSize(pageSize())
                .search(search)
                .mapId(mapId)
                .editionId(editionId);
    }

    public Map<String, Object> toQueryParams() {
        // LinkedHashMap keeps keys in insertion order: pageNo, pageSize, search, mapId, editionId.
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // The page number is sent under the key pageNo, not pageNum.
        queryParams.put("pageNo", pageNum());
        queryParams.put("pageSize", pageSize());
        // Null filters are still put in as keys with null values rather than left out.
        queryParams.put("search", search);
        queryParams.put("mapId", mapId);
        queryParams.put("editionId", editionId);
        return queryParams;
    }

    public static final class Builder extends PageRequest.Builder<Builder, ListTopoPathsRequest> {

        private String search;
        private String mapId;
        private String editionId;

        public Builder search(final String search) {
            this.search = search;
            return this;
        }

        public Builder mapId(final String mapId) {
            this.mapId = mapId;
            return this;
        }

        public Builder editionId(final String editionId) {
            this.editionId = editionId;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListTopoPathsRequest build() {
            return new ListTopoPathsRequest(this);
        }
    }
}
