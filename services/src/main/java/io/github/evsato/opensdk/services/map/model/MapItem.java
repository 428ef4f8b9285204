/*
 * Immutable summary of one map, read from JSON by Jackson. It is the element type of the map list
 * page. The constructor stores each property exactly as received, and the accessors return them
 * unchanged.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class MapItem {

    private final String id;
    private final String name;
    private final String createTime;
    /**
     * Boxed Boolean, so star() returns null when the property is absent, and unboxing that null
     * throws NullPointerException.
     */
    private final Boolean star;

    @JsonCreator
    public MapItem(
            @JsonProperty("id") String id,
            @JsonProperty("name") String name,
            @JsonProperty("createTime") String createTime,
            @JsonProperty("star") Boolean star
    ) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.star = star;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String createTime() {
        return createTime;
    }

    public Boolean star() {
        return star;
    }
}
