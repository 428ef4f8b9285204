/*
 * Models a topology path as a graph: a list of nodes with position and orientation maps, and a
 * list of edges, each holding snode, enode and passable strings. Jackson builds the outer object,
 * every TopoPathNode and every TopoPathEdge through their annotated constructors. The constructor
 * copies both lists into unmodifiable forms, and each node does the same with its maps, so
 * collection accessors return read-only values and never null. Nothing here matches an edge's
 * snode or enode against the ids of the nodes.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TopoPathDetail {
    private final String id;
    /**
     * A String, not a UUID, so any text is accepted.
     */
    private final String uuid;
    private final String name;
    private final String editionId;
    private final String editionName;
    private final String mapId;
    private final String mapName;
    private final List<TopoPathNode> nodes;
    private final List<TopoPathEdge> edges;

    /**
     * Keys bind in lower camel case only; unlike NavPathDetail there is no alias, so an
     * "EditionName" key does not fill editionName.
     */
    @JsonCreator
    public TopoPathDetail(@JsonProperty("id") String id,
                          @JsonProperty("uuid") String uuid,
                          @JsonProperty("name") String name,
                          @JsonProperty("editionId") String editionId,
                          @JsonProperty("editionName") String editionName,
                          @JsonProperty("mapId") String mapId,
                          @JsonProperty("mapName") String mapName,
                          @JsonProperty("nodes") List<TopoPathNode> nodes,
                          @JsonProperty("edges") List<TopoPathEdge> edges) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.editionId = editionId;
        this.editionName = editionName;
        this.mapId = mapId;
        this.mapName = mapName;
        // The two lists are copied separately, so an empty edges array alongside a full nodes
        // array gives an empty edges list but keeps every node.
        this.nodes = immutableNodes(nodes);
        this.edges = immutableEdges(edges);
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

    public String editionName() {
        return editionName;
    }

    public String mapId() {
        return mapId;
    }

    public String mapName() {
        return mapName;
    }

    public List<TopoPathNode> nodes() {
        return nodes;
    }

    public List<TopoPathEdge> edges() {
        return edges;
    }

    /**
     * Same shape as NavPathNode but a separate nested type; order is a nullable Long, and both
     * maps are copied on construction.
     */
    public static final class TopoPathNode {
        private final String id;
        private final String uuid;
        private final String name;
        private final Long order;
        private final Map<String, Object> position;
        private final Map<String, Object> orientation;

        @JsonCreator
        public TopoPathNode(@JsonProperty("id") String id,
                            @JsonProperty("uuid") String uuid,
                            @JsonProperty("name") String name,
                            @JsonProperty("order") Long order,
                            @JsonProperty("position") Map<String, Object> position,
                            @JsonProperty("orientation") Map<String, Object> orientation) {
            this.id = id;
            this.uuid = uuid;
            this.name = name;
            this.order = order;
            // Calls the enclosing class's private static immutableMap, so a null or empty map
            // becomes an empty read-only map.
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
     * Each field of an edge is stored as a raw string, and passable is a String, not a Boolean.
     */
    public static final class TopoPathEdge {
        private final String id;
        private final String snode;
        private final String enode;
        private final String passable;

        @JsonCreator
        public TopoPathEdge(@JsonProperty("id") String id,
                            @JsonProperty("snode") String snode,
                            @JsonProperty("enode") String enode,
                            @JsonProperty("passable") String passable) {
            // Nothing needs copying here because every field is an immutable String.
            this.id = id;
            this.snode = snode;
            this.enode = enode;
            this.passable = passable;
        }

        public String id() {
            return id;
        }

        public String snode() {
            return snode;
        }

        public String enode() {
            return enode;
        }

        public String passable() {
            return passable;
        }
    }

    /**
     * Null or empty input returns Collections.emptyList(); anything else returns a shallow
     * unmodifiable copy in the original order.
     */
    private static List<TopoPathNode> immutableNodes(List<TopoPathNode> source) {
        return source == null || source.isEmpty() ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(source));
    }

    /**
     * Same rule for edges: three edges in give a three-element read-only list, and a null "edges"
     * key gives an empty list.
     */
    private static List<TopoPathEdge> immutableEdges(List<TopoPathEdge> source) {
        return source == null || source.isEmpty() ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(source));
    }

    /**
     * Copies into a LinkedHashMap to keep the keys in the order they were read, then wraps the
     * copy read-only. Null or empty input becomes Collections.emptyMap(). Nested values are
     * shared, not copied.
     */
    private static Map<String, Object> immutableMap(Map<String, Object> source) {
        return source == null || source.isEmpty() ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(source));
    }
}
