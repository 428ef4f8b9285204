/*
 * Paged request for maps, filtered by a list of map ids, a name keyword and a classification. It
 * is built through a Builder that extends the paging builder. toQueryParams renders it as an
 * ordered parameter map, and toBuilder copies all fields, including paging, into a new Builder so
 * a changed copy can be built.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图列表请求。
 */
public final class ListMapsRequest extends PageRequest {

    private final List<String> ids;

    private final String search;

    private final String classify;

    private ListMapsRequest(Builder builder) {
        // Paging values are read by the superclass from the same builder before the filters below
        // are copied.
        super(builder);
        // A null list becomes empty and any other list is copied, so later edits to the caller's
        // list don't reach the request and ids() never returns null.
        this.ids = builder.ids == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(builder.ids));
        this.search = builder.search;
        this.classify = builder.classify;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Hands over the stored read-only ids. build() copies them again, so the two requests share no
     * mutable list.
     */
    public Builder toBuilder() {
        return builder()
                .pageNum(pageNum())
                .pageSize(pageSize())
                .ids(ids)
                .search(search)
                .classify(classify);
    }

    /**
     * 地图ID列表。
     */
    public List<String> ids() {
        return ids;
    }

    /**
     * 地图名称关键字。
     */
    public String search() {
        return search;
    }

    /**
     * 地图分类。
     */
    public String classify() {
        return classify;
    }

    /**
     * Uses a LinkedHashMap so parameters keep this order. The page number goes under the key
     * pageNo. search and classify are put even when null, while ids are omitted when the list is
     * empty.
     */
    public Map<String, Object> toQueryParams() {
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("pageNo", pageNum());
        queryParams.put("pageSize", pageSize());
        if (!ids.isEmpty()) {
            // Ids go under the singular key id as one comma-separated string. For example, ["m1",
            // "m2"] becomes "m1,m2".
            queryParams.put("id", join(ids));
        }
        queryParams.put("search", search);
        queryParams.put("classify", classify);
        return queryParams;
    }

    /**
     * Adds a comma before each value except the first, using an empty builder to spot the first. A
     * one-element list gives just that value.
     */
    private static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static final class Builder extends PageRequest.Builder<Builder, ListMapsRequest> {

        private List<String> ids;

        private String search;

        private String classify;

        /**
         * The list is stored by reference here. It is only copied when build() runs the
         * constructor.
         */
        public Builder ids(List<String> ids) {
            this.ids = ids;
            return this;
        }

        public Builder search(String search) {
            this.search = search;
            return this;
        }

        public Builder classify(String classify) {
            this.classify = classify;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListMapsRequest build() {
            return new ListMapsRequest(this);
        }
    }
}
