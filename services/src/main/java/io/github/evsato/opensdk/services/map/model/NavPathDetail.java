/*
 * Models a navigation path with its map and edition context and an ordered list of nodes. Each
 * node carries position and orientation maps. Jackson builds the outer object and each NavPathNode
 * through their annotated constructors. At construction, immutableNodes copies the node list and
 * immutableMap copies each node's two maps into unmodifiable forms, so collection accessors return
 * read-only values and never null.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NavPathDetail {
    private final String id;
    /**
     * Plain String here, unlike the UUID type in the narration models, so any text is accepted
     * without parsing.
     */
    private final String uuid;
    private final String name;
    private final String editionName;
    private final String mapName;
    private final String editionId;
    private final String mapId;
    private final List<NavPathNode> nodes;

    @JsonCreator
    public NavPathDetail(@JsonProperty("id") String id,
                         @JsonProperty("uuid") String uuid,
                         @JsonProperty("name") String name,
                         @JsonAlias({"EditionName", "editionName"}) @JsonProperty("EditionName") String editionName,
                         @JsonProperty("mapName") String mapName,
                         @JsonProperty("editionId") String editionId,
                         @JsonProperty("mapId") String mapId,
                         @JsonProperty("nodes") List<NavPathNode> nodes) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.editionName = editionName;
        this.mapName = mapName;
        this.editionId = editionId;
        this.mapId = mapId;
        // Copying the list here keeps the outer object independent of the caller's list.
        this.nodes = immutableNodes(nodes);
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

    public String editionName() {
        return editionName;
    }

    public String mapName() {
        return mapName;
    }

    public String editionId() {
        return editionId;
    }

    public String mapId() {
        return mapId;
    }

    public List<NavPathNode> nodes() {
        return nodes;
    }

    /**
     * One node on the path. Its order is a Long that may be null, and both maps are copied on
     * construction.
     */
    public static final class NavPathNode {
        private final String id;
        private final String uuid;
        private final String name;
        private final Long order;
        private final Map<String, Object> position;
        private final Map<String, Object> orientation;

        @JsonCreator
        public NavPathNode(@JsonProperty("id") String id,
                           @JsonProperty("uuid") String uuid,
                           @JsonProperty("name") String name,
                           @JsonProperty("order") Long order,
                           @JsonProperty("position") Map<String, Object> position,
                           @JsonProperty("orientation") Map<String, Object> orientation) {
            this.id = id;
            this.uuid = uuid;
            this.name = name;
            this.order = order;
            // immutableMap is a private static method of the enclosing class, which this nested
            // class can call.
            this.position = immutableMap(position);
            this.orientation = immutableMap(orientation);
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

        public Long order() {
            return order;
        }

        public Map<String, Object> position() {
            return position;
        }

        public Map<String, Object> orientation() {
            return orientation;
        }
    }

    /**
     * Null or empty input gives Collections.emptyList(); anything else gives a shallow
     * unmodifiable copy, so five nodes in give a five-element list in the same order.
     */
    private static List<NavPathNode> immutableNodes(List<NavPathNode> source) {
        return source == null || source.isEmpty() ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(source));
    }

    /**
     * A LinkedHashMap keeps keys in the order Jackson read them, so {"x":1,"y":2} comes back with
     * x before y. Null or empty input becomes Collections.emptyMap(). The copy is shallow, so a
     * nested map value is still the same object.
     */
    private static Map<String, Object> immutableMap(Map<String, Object> source) {
        return source == null || source.isEmpty() ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(source));
    }
}
