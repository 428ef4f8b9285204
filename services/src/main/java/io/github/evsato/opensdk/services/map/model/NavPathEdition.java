/*
 * Value object for one navigation path edition record, read from JSON through the annotated
 * constructor; all six fields are strings stored as received and returned unchanged by the
 * accessors.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class NavPathEdition {
    private final String id;
    /**
     * uuid is a String here, so no UUID parsing or format check happens on input.
     */
    private final String uuid;
    private final String name;
    private final String editionId;
    private final String mapId;
    /**
     * Kept as the raw JSON text; no date parsing happens here, so the format is whatever the JSON
     * holds.
     */
    private final String createTime;

    /**
     * A key missing from the JSON leaves its field null.
     */
    @JsonCreator
    public NavPathEdition(@JsonProperty("id") String id,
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
