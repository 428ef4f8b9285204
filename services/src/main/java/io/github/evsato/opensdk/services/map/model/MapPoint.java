package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * One named point of a map edition, such as a charging station. position and orientation keep the
 * maps Jackson built and stay null when the JSON lacks them.
 */
public final class MapPoint {

    private final String id;
    private final String name;
    private final String type;
    private final Map<String, Object> position;
    private final Map<String, Object> orientation;

    @JsonCreator
    public MapPoint(
            @JsonProperty("id") String id,
            @JsonProperty("name") String name,
            @JsonProperty("type") String type,
            @JsonProperty("position") Map<String, Object> position,
            @JsonProperty("orientation") Map<String, Object> orientation
    ) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.position = position;
        this.orientation = orientation;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String type() {
        return type;
    }

    public Map<String, Object> position() {
        return position;
    }

    public Map<String, Object> orientation() {
        return orientation;
    }
}
