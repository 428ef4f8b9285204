/*
 * Robot listing request combining the inherited page number and size with optional filters for
 * name, status, terminal type, device type and a set of robot IDs. toQueryParams flattens it into
 * the query map sent by RobotClient.listRobots, and toBuilder lets the paginator copy it with a
 * different page number.
 */
package io.github.evsato.opensdk.services.robot.model;

import io.github.evsato.opensdk.core.model.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ListRobotsRequest extends PageRequest {
    private final String name;
    private final Integer status;
    private final Integer terminalType;
    private final Integer deviceType;
    private final List<String> robotIds;

    private ListRobotsRequest(Builder builder) {
        super(builder);
        name = builder.name;
        status = builder.status;
        terminalType = builder.terminalType;
        deviceType = builder.deviceType;
        // A null list becomes empty; otherwise it is copied and wrapped read-only, which keeps
        // later edits to the caller's list out of the request.
        robotIds = builder.robotIds == null ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<String>(builder.robotIds));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        // Every field, page number and size included, is carried over, so the only change the
        // paginator makes is the page number it sets afterwards.
        return builder().pageNum(pageNum()).pageSize(pageSize()).name(name).status(status).terminalType(terminalType).deviceType(deviceType).robotIds(robotIds);
    }

    public String name() {
        return name;
    }

    public Integer status() {
        return status;
    }

    public Integer terminalType() {
        return terminalType;
    }

    public Integer deviceType() {
        return deviceType;
    }

    public List<String> robotIds() {
        return robotIds;
    }

    public Map<String, Object> toQueryParams() {
        Map<String, Object> queryParams = new LinkedHashMap<String, Object>();
        // The page number goes out under the key pageNo, not pageNum.
        queryParams.put("pageNo", pageNum());
        queryParams.put("pageSize", pageSize());
        // Unset filters are still put into the map, with null values; the map keeps insertion
        // order.
        queryParams.put("name", name);
        queryParams.put("status", status);
        queryParams.put("terminalType", terminalType);
        queryParams.put("deviceType", deviceType);
        // Robot IDs are sent only when at least one is given, joined into one comma-separated
        // value, so r1 and r2 give "r1,r2".
        if (!robotIds.isEmpty()) {
            queryParams.put("robotIds", join(robotIds));
        }
        return queryParams;
    }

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

    public static final class Builder extends PageRequest.Builder<Builder, ListRobotsRequest> {
        private String name;
        private Integer status;
        private Integer terminalType;
        private Integer deviceType;
        private List<String> robotIds;

        public Builder name(String name) {
            this.name = name;
            return self();
        }

        public Builder status(Integer status) {
            this.status = status;
            return self();
        }

        public Builder terminalType(Integer terminalType) {
            this.terminalType = terminalType;
            return self();
        }

        public Builder deviceType(Integer deviceType) {
            this.deviceType = deviceType;
            return self();
        }

        public Builder robotIds(List<String> robotIds) {
            this.robotIds = robotIds;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ListRobotsRequest build() {
            return new ListRobotsRequest(this);
        }
    }
}
