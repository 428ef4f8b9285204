/*
 * Holds one paragraph of a narration script: its text, timing values, an attached action and a
 * control setting, each mapped from a JSON property of the same name. Jackson fills all seventeen
 * fields through the annotated constructor, and the accessors hand them back without change. The
 * class holds no collections, so nothing is copied.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public final class NarrationScriptParagraph {
    private final String id;
    private final UUID uuid;
    private final String text;
    /**
     * Timing values are nullable Double; this class fixes no unit for them, and a missing key
     * leaves null.
     */
    private final Double delay;
    private final Double expectedTime;
    /**
     * Typed as UUID, so Jackson must parse the JSON string as a UUID; reading fails if the text is
     * not in that form.
     */
    private final UUID actionId;
    private final String actionName;
    private final Double actionTime;
    private final Double actionDelay;
    /**
     * Kept as plain strings; nothing here parses or checks the key or the URL.
     */
    private final String actionFileKey;
    private final String actionUrl;
    /**
     * actionValid and valid are separate flags, and both are nullable Boolean.
     */
    private final Boolean actionValid;
    private final String control;
    private final Double controlDelay;
    /**
     * Integer here, whereas NarrationProcessNode uses Long for its order; with Jackson's default
     * settings, a JSON number outside the int range fails to bind.
     */
    private final Integer order;
    private final Boolean valid;
    private final Boolean deleted;

    @JsonCreator
    public NarrationScriptParagraph(@JsonProperty("id") String id,
                                    @JsonProperty("uuid") UUID uuid,
                                    @JsonProperty("text") String text,
                                    @JsonProperty("delay") Double delay,
                                    @JsonProperty("expectedTime") Double expectedTime,
                                    @JsonProperty("actionId") UUID actionId,
                                    @JsonProperty("actionName") String actionName,
                                    @JsonProperty("actionTime") Double actionTime,
                                    @JsonProperty("actionDelay") Double actionDelay,
                                    @JsonProperty("actionFileKey") String actionFileKey,
                                    @JsonProperty("actionUrl") String actionUrl,
                                    @JsonProperty("actionValid") Boolean actionValid,
                                    @JsonProperty("control") String control,
                                    @JsonProperty("controlDelay") Double controlDelay,
                                    @JsonProperty("order") Integer order,
                                    @JsonProperty("valid") Boolean valid,
                                    @JsonProperty("deleted") Boolean deleted) {
        this.id = id;
        this.uuid = uuid;
        this.text = text;
        this.delay = delay;
        this.expectedTime = expectedTime;
        this.actionId = actionId;
        this.actionName = actionName;
        this.actionTime = actionTime;
        this.actionDelay = actionDelay;
        this.actionFileKey = actionFileKey;
        this.actionUrl = actionUrl;
        this.actionValid = actionValid;
        this.control = control;
        this.controlDelay = controlDelay;
        this.order = order;
        this.valid = valid;
        this.deleted = deleted;
    }

    public String id() {
        return id;
    }

    public UUID uuid() {
        return uuid;
    }

    public String text() {
        return text;
    }

    public Double delay() {
        return delay;
    }

    public Double expectedTime() {
        return expectedTime;
    }

    public UUID actionId() {
        return actionId;
    }

    public String actionName() {
        return actionName;
    }

    public Double actionTime() {
        return actionTime;
    }

    public Double actionDelay() {
        return actionDelay;
    }

    public String actionFileKey() {
        return actionFileKey;
    }

    public String actionUrl() {
        return actionUrl;
    }

    public Boolean actionValid() {
        return actionValid;
    }

    public String control() {
        return control;
    }

    public Double controlDelay() {
        return controlDelay;
    }

    public Integer order() {
        return order;
    }

    public Boolean valid() {
        return valid;
    }

    public Boolean deleted() {
        return deleted;
    }
}
