/*
 * Summary entry for a navigation path: four string fields bound by Jackson and returned unchanged,
 * with no id field, unlike NavPathEdition.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class NavPathItem {
    private final String uuid;
    private final String name;
    private final String mapId;
    private final String createTime;

    /**
     * Missing keys leave the matching fields null, and createTime stays an unparsed string.
     */
    @JsonCreator
    public NavPathItem(@JsonProperty("uuid") String uuid,
                       @JsonProperty("name") String name,
                       @JsonProperty("mapId") String mapId,
                       @JsonProperty("createTime") String createTime) {
        this.uuid = uuid;
        this.name = name;
        this.mapId = mapId;
        this.createTime = createTime;
    }

    public String uuid() {
        return uuid;
    }

    public String name() {
        return name;
    }

    public String mapId() {
        return mapId;
    }

    public String createTime() {
        return createTime;
    }
}
