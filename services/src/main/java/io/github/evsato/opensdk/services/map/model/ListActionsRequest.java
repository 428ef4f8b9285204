/*
 * Paged request for actions, filtered by name, device type and a list of device types. It is built
 * through a Builder that extends the paging builder. toQueryParams turns it into an ordered
 * parameter map. toBuilder copies every field back into a fresh Builder, so a changed copy, such
 * as the next page, can be built.
 */
package io.github.evsato.opensdk.services.map.model;

import io.github.evsato.opensdk.core.model.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作列表请求。
 */
public final class ListActionsRequest extends PageRequest {

    private final String name;

    private final String deviceType;

    private final List<String> deviceTypeList;

    private ListActionsRequest(Builder builder) {
        // super(builder) takes the paging values from the same builder before the filter fields
        // are read.
        super(builder);
        this.name = builder.name;
        this.deviceType = builder.deviceType;
        // A null list becomes empty and any other list is copied, so changing the caller's list
        // after build() does not affect this request.
        this.deviceTypeList = builder.deviceTypeList == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(builder.deviceTypeList));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Passes the stored read-only list to the new Builder. The next build() copies it again, so
     * the two requests never share a mutable list.
     */
    public Builder toBuilder() {
        return builder()
                .pageNum(pageNum())
                .pageSize(pageSize())
                .name(name)
                .deviceType(deviceType)
                .deviceTypeList(deviceTypeList);
    }

    /**
     * A LinkedHashMap keeps insertion order. The page number is sent under the key pageNo. name
     * and deviceType are put even when null, while deviceTypeList is omitted when empty.
     */
    public Map<String, Object> toQueryParams() {
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        queryParams.put("pageNo", pageNum());
        queryParams.put("pageSize", pageSize());
        queryParams.put("name", name);
        queryParams.put("deviceType", deviceType);
        if (!deviceTypeList.isEmpty()) {
            // Sent as one comma-joined string. For example, ["AGV", "ARM"] becomes "AGV,ARM".
            queryParams.put("deviceTypeList", join(deviceTypeList));
        }
        return queryParams;
    }

    /**
     * Puts a comma before every value except the first, detected by the builder still being empty.
     * For example, ["a", "b", "c"] gives "a,b,c".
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

    public static final class Builder extends PageRequest.Builder<Builder, ListActionsRequest> {

        private String name;

        private String deviceType;

        private List<String> deviceTypeList;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder deviceTypeList(List<String> deviceTypeList) {
            this.deviceTypeList = deviceTypeList;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListActionsRequest build() {
            return new ListActionsRequest(this);
        }
    }
}
