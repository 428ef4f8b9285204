/*
 * Value object for one topology path edition record, with the same six string fields as
 * NavPathEdition, bound by Jackson through the annotated constructor and returned unchanged by the
 * accessors.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class TopoPathEdition {
    private final String id;
    private final String uuid;
    private final String name;
    private final String editionId;
    private final String mapId;
    /**
     * Raw JSON text; nothing here parses it as a date.
     */
    private final String createTime;

    /**
     * Any key missing from the JSON leaves its field null, and nothing here checks how id and uuid
     * relate to each other.
     */
    @JsonCreator
    public TopoPathEdition(@JsonProperty("id") String id,
                           @JsonProperty("uuid") String uuid,
                           @JsonProperty("name") String name,
                           @JsonProperty("editionId") String editionId,
                           @JsonProperty("mapId") String mapId,
                           @JsonProperty("createTime") String createTime) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.editionId = editionId;
        this.mapId = mapId;
        this.createTime = createTime;
    }

    public String id() {
        return id;
    }

    public String uuid() {
        return uuid;
    }

    public String name() {
        return name;
    }

    public String editionId() {
        return editionId;
    }

    public String mapId() {
        return mapId;
    }

    public String createTime() {
        return createTime;
    }
}
