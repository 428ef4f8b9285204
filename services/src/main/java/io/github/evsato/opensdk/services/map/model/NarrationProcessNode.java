/*
 * Carries one node of a narration process as read from JSON. It has three parallel groups of
 * script fields (self, entrance, exit), each holding a script value, its name and a validity flag.
 * Jackson fills every field through the annotated constructor, and the accessors return them
 * unchanged. Unlike the node list in NarrationProcess, nothing here is copied or wrapped: the
 * position and rotation maps are stored as received.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.UUID;

public final class NarrationProcessNode {
    private final String id;
    /**
     * UUID type means Jackson rejects a uuid value that does not parse as a UUID.
     */
    private final UUID uuid;
    private final String name;
    private final String navNodeId;
    private final String selfScript;
    private final String selfScriptName;
    /**
     * Each of the three *ScriptValid flags is a nullable Boolean, so an absent key gives null
     * rather than false.
     */
    private final Boolean selfScriptValid;
    private final String entranceScript;
    private final String entranceScriptName;
    private final Boolean entranceScriptValid;
    private final String exitScript;
    private final String exitScriptName;
    private final Boolean exitScriptValid;
    /**
     * Long rather than long, so a missing order is null, and any sort of nodes by it needs a null
     * check first.
     */
    private final Long order;
    private final Boolean deleted;
    /**
     * Free-form map of whatever keys the JSON object holds. Values have Jackson's default types
     * for untyped content, such as Integer, Double, String, a nested Map or a List.
     */
    private final Map<String, Object> position;
    private final Map<String, Object> rotation;

    /**
     * Seventeen properties bind one to one by name; a JSON null or a missing key leaves the
     * matching field null.
     */
    @JsonCreator
    public NarrationProcessNode(@JsonProperty("id") String id,
                                @JsonProperty("uuid") UUID uuid,
                                @JsonProperty("name") String name,
                                @JsonProperty("navNodeId") String navNodeId,
                                @JsonProperty("selfScript") String selfScript,
                                @JsonProperty("selfScriptName") String selfScriptName,
                                @JsonProperty("selfScriptValid") Boolean selfScriptValid,
                                @JsonProperty("entranceScript") String entranceScript,
                                @JsonProperty("entranceScriptName") String entranceScriptName,
                                @JsonProperty("entranceScriptValid") Boolean entranceScriptValid,
                                @JsonProperty("exitScript") String exitScript,
                                @JsonProperty("exitScriptName") String exitScriptName,
                                @JsonProperty("exitScriptValid") Boolean exitScriptValid,
                                @JsonProperty("order") Long order,
                                @JsonProperty("deleted") Boolean deleted,
                                @JsonProperty("position") Map<String, Object> position,
                                @JsonProperty("rotation") Map<String, Object> rotation) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.navNodeId = navNodeId;
        this.selfScript = selfScript;
        this.selfScriptName = selfScriptName;
        this.selfScriptValid = selfScriptValid;
        this.entranceScript = entranceScript;
        this.entranceScriptName = entranceScriptName;
        this.entranceScriptValid = entranceScriptValid;
        this.exitScript = exitScript;
        this.exitScriptName = exitScriptName;
        this.exitScriptValid = exitScriptValid;
        this.order = order;
        this.deleted = deleted;
        // The map references are kept as given, so the accessors return the very instances Jackson
        // built or the caller passed, or null when the key was absent.
        this.position = position;
        this.rotation = rotation;
    }

    public String id() {
        return id;
    }

    public UUID uuid() {
        return uuid;
    }

    public String name() {
        return name;
    }

    public String navNodeId() {
        return navNodeId;
    }

    public String selfScript() {
        return selfScript;
    }

    public String selfScriptName() {
        return selfScriptName;
    }

    public Boolean selfScriptValid() {
        return selfScriptValid;
    }

    public String entranceScript() {
        return entranceScript;
    }

    public String entranceScriptName() {
        return entranceScriptName;
    }

    public Boolean entranceScriptValid() {
        return entranceScriptValid;
    }

    public String exitScript() {
        return exitScript;
    }

    public String exitScriptName() {
        return exitScriptName;
    }

    public Boolean exitScriptValid() {
        return exitScriptValid;
    }

    public Long order() {
        return order;
    }

    public Boolean deleted() {
        return deleted;
    }

    /**
     * May return null, unlike the list accessors in NarrationProcess and NarrationScript.
     */
    public Map<String, Object> position() {
        return position;
    }

    public Map<String, Object> rotation() {
        return rotation;
    }
}
