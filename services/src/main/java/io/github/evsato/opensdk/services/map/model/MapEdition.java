/*
 * Immutable value, read from JSON by Jackson, that describes one edition of a map. It holds ids,
 * names, a creation time and two map references, all kept as the raw strings received, plus a
 * free-form bim object. The creator constructor stores the strings as given and replaces bim with
 * a read-only copy, and each accessor only returns its stored field.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapEdition {

    private final String id;
    private final String mapId;
    private final String name;
    private final String mapName;
    /**
     * Kept as the string received, with no date parsing in this class.
     */
    private final String createTime;
    private final String globalMap;
    private final String groundMap;
    /**
     * Under a Map of Object, nested JSON objects and arrays arrive as Jackson's generic maps and
     * lists. Only the top level is copied and made read-only.
     */
    private final Map<String, Object> bim;

    @JsonCreator
    public MapEdition(
            @JsonProperty("id") String id,
            @JsonProperty("mapId") String mapId,
            @JsonProperty("name") String name,
            @JsonProperty("mapName") String mapName,
            @JsonProperty("createTime") String createTime,
            @JsonProperty("globalMap") String globalMap,
            @JsonProperty("groundMap") String groundMap,
            @JsonProperty("bim") Map<String, Object> bim
    ) {
        this.id = id;
        this.mapId = mapId;
        this.name = name;
        this.mapName = mapName;
        this.createTime = createTime;
        this.globalMap = globalMap;
        this.groundMap = groundMap;
        // A missing bim property arrives as null and is turned into an empty map here.
        this.bim = immutableMap(bim);
    }

    public String id() {
        return id;
    }

    public String mapId() {
        return mapId;
    }

    public String name() {
        return name;
    }

    public String mapName() {
        return mapName;
    }

    public String createTime() {
        return createTime;
    }

    public String globalMap() {
        return globalMap;
    }

    public String groundMap() {
        return groundMap;
    }

    public Map<String, Object> bim() {
        return bim;
    }

    private static Map<String, Object> immutableMap(final Map<String, Object> source) {
        // Null and empty input both return the shared empty map, so bim() never returns null. The
        // LinkedHashMap copy keeps the source's key order and detaches the stored map from the
        // caller's map.
        if (source == null || source.isEmpty()) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(new LinkedHashMap<String, Object>(source));
    }
}
