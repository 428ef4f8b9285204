/*
 * Holds one action record read from JSON through the annotated constructor, where most keys are
 * snake_case (action_code, device_type) but actionGroups and groupSort are camelCase. All fields
 * are final and set once. Both list fields are copied into unmodifiable lists, and a null or empty
 * list becomes an empty list, so those two getters never return null. Every other field keeps
 * whatever Jackson supplied, including null for a missing key.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ActionItem {

    private final UUID id;
    private final String name;
    private final String actionCode;
    /**
     * Boxed so that a missing action_duration stays null rather than becoming 0.
     */
    private final Double actionDuration;
    private final String actionCsvFileKey;
    private final String description;
    private final String deviceType;
    private final String deviceTypeDesc;
    private final String updateTime;
    private final UserSimple updateUser;
    private final String type;
    /**
     * Each group is an untyped key-value map as it appears in the JSON; only the outer list is
     * unmodifiable, and the maps inside are the same instances that were passed in.
     */
    private final List<Map<String, Object>> actionGroups;
    private final List<String> groupSort;
    /**
     * Kept as text exactly as received; no numeric parsing happens here.
     */
    private final String speed;

    /**
     * Jackson matches each parameter to its JSON key, and any key absent from the payload arrives
     * as null.
     */
    @JsonCreator
    public ActionItem(
        @JsonProperty("id") UUID id,
        @JsonProperty("name") String name,
        @JsonProperty("action_code") String actionCode,
        @JsonProperty("action_duration") Double actionDuration,
        @JsonProperty("action_csv_file_key") String actionCsvFileKey,
        @JsonProperty("description") String description,
        @JsonProperty("device_type") String deviceType,
        @JsonProperty("device_type_desc") String deviceTypeDesc,
        @JsonProperty("update_time") String updateTime,
        @JsonProperty("update_user") UserSimple updateUser,
        @JsonProperty("type") String type,
        @JsonProperty("actionGroups") List<Map<String, Object>> actionGroups,
        @JsonProperty("groupSort") List<String> groupSort,
        @JsonProperty("speed") String speed) {
        this.id = id;
        this.name = name;
        this.actionCode = actionCode;
        this.actionDuration = actionDuration;
        this.actionCsvFileKey = actionCsvFileKey;
        this.description = description;
        this.deviceType = deviceType;
        this.deviceTypeDesc = deviceTypeDesc;
        this.updateTime = updateTime;
        this.updateUser = updateUser;
        this.type = type;
        // Copies the lists so later changes to the caller's lists cannot reach this object.
        this.actionGroups = immutableMapList(actionGroups);
        this.groupSort = immutableStringList(groupSort);
        this.speed = speed;
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String actionCode() {
        return actionCode;
    }

    public Double actionDuration() {
        return actionDuration;
    }

    public String actionCsvFileKey() {
        return actionCsvFileKey;
    }

    public String description() {
        return description;
    }

    public String deviceType() {
        return deviceType;
    }

    public String deviceTypeDesc() {
        return deviceTypeDesc;
    }

    public String updateTime() {
        return updateTime;
    }

    public UserSimple updateUser() {
        return updateUser;
    }

    public String type() {
        return type;
    }

    public List<Map<String, Object>> actionGroups() {
        return actionGroups;
    }

    public List<String> groupSort() {
        return groupSort;
    }

    public String speed() {
        return speed;
    }

    /**
     * Null and empty input both map to Collections.emptyList(); otherwise the elements are copied
     * into a new ArrayList and wrapped, so a source of two maps yields a two-element list whose
     * add or remove throws UnsupportedOperationException.
     */
    private static List<Map<String, Object>> immutableMapList(List<Map<String, Object>> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(source));
    }

    /**
     * Same rule for strings: null or empty gives an empty list, and anything else is copied and
     * wrapped as unmodifiable.
     */
    private static List<String> immutableStringList(List<String> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<String>(source));
    }
}
