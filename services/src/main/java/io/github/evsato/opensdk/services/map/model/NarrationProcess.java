/*
 * Holds one narration process read from JSON. Jackson calls the annotated constructor with each
 * named property, and the object then returns those values through read-only accessors. Scalar
 * fields are stored as received. The node list goes through immutableList, so the stored list is
 * never null and cannot be changed afterwards.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class NarrationProcess {
    private final String id;
    /**
     * Typed as UUID, so Jackson must parse the JSON string into a UUID, and reading fails if the
     * text is not in that form.
     */
    private final UUID uuid;
    private final String name;
    private final String navPathId;
    private final String navPathName;
    /**
     * Wrapper Boolean rather than boolean, so a property missing from the JSON stays null and
     * callers must check before unboxing.
     */
    private final Boolean valid;
    private final String errorMsg;
    private final Boolean deleted;
    private final List<NarrationProcessNode> nodes;
    private final String createTime;

    @JsonCreator
    public NarrationProcess(@JsonProperty("id") String id,
                            @JsonProperty("uuid") UUID uuid,
                            @JsonProperty("name") String name,
                            @JsonProperty("navPathId") String navPathId,
                            @JsonProperty("navPathName") String navPathName,
                            @JsonProperty("valid") Boolean valid,
                            @JsonProperty("errorMsg") String errorMsg,
                            @JsonProperty("deleted") Boolean deleted,
                            @JsonProperty("nodes") List<NarrationProcessNode> nodes,
                            @JsonProperty("createTime") String createTime) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.navPathId = navPathId;
        this.navPathName = navPathName;
        this.valid = valid;
        this.errorMsg = errorMsg;
        this.deleted = deleted;
        // Copying here keeps later changes to the caller's list from reaching this object.
        this.nodes = immutableList(nodes);
        this.createTime = createTime;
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

    public String navPathId() {
        return navPathId;
    }

    public String navPathName() {
        return navPathName;
    }

    public Boolean valid() {
        return valid;
    }

    public String errorMsg() {
        return errorMsg;
    }

    public Boolean deleted() {
        return deleted;
    }

    /**
     * The returned list is unmodifiable, so add or remove calls throw
     * UnsupportedOperationException.
     */
    public List<NarrationProcessNode> nodes() {
        return nodes;
    }

    public String createTime() {
        return createTime;
    }

    /**
     * Null and empty input both become the shared Collections.emptyList(); any other list is
     * copied into a new ArrayList and wrapped. For example, three nodes give a three-element
     * read-only copy in the same order, while the node objects themselves are shared, not copied.
     */
    private static List<NarrationProcessNode> immutableList(List<NarrationProcessNode> source) {
        return source == null || source.isEmpty() ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(source));
    }
}
