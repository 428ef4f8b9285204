/*
 * Represents a narration script together with its ordered paragraphs, built by Jackson through the
 * annotated constructor. The paragraph list is copied into a read-only list at construction. All
 * other fields are stored unchanged.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class NarrationScript {
    private final String id;
    private final UUID uuid;
    private final String name;
    private final Boolean deleted;
    /**
     * seq is a Long and idx an Integer; each stays null when its key is missing.
     */
    private final Long seq;
    private final Integer idx;
    private final List<NarrationScriptParagraph> paragraphs;
    private final String createTime;

    @JsonCreator
    public NarrationScript(@JsonProperty("id") String id,
                           @JsonProperty("uuid") UUID uuid,
                           @JsonProperty("name") String name,
                           @JsonProperty("deleted") Boolean deleted,
                           @JsonProperty("seq") Long seq,
                           @JsonProperty("idx") Integer idx,
                           @JsonProperty("paragraphs") List<NarrationScriptParagraph> paragraphs,
                           @JsonProperty("createTime") String createTime) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.deleted = deleted;
        this.seq = seq;
        this.idx = idx;
        // Defensive copy; immutableList covers the null and empty cases.
        this.paragraphs = immutableList(paragraphs);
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

    public Boolean deleted() {
        return deleted;
    }

    public Long seq() {
        return seq;
    }

    public Integer idx() {
        return idx;
    }

    /**
     * Never null: an absent or empty "paragraphs" array yields an empty list.
     */
    public List<NarrationScriptParagraph> paragraphs() {
        return paragraphs;
    }

    public String createTime() {
        return createTime;
    }

    /**
     * Null or empty input becomes Collections.emptyList(); anything else becomes an unmodifiable
     * shallow copy. Two paragraphs in give a two-element list in the order of the JSON array.
     */
    private static List<NarrationScriptParagraph> immutableList(List<NarrationScriptParagraph> source) {
        return source == null || source.isEmpty() ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(source));
    }
}
