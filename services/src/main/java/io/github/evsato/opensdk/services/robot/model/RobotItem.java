/*
 * Immutable view of one robot as returned by the listing endpoint, built from JSON whose
 * snake_case keys are mapped onto camelCase constructor arguments. Scalar fields are stored as
 * given and may be null, while the four map-valued fields pass through immutableMap, so they are
 * never null and the maps themselves cannot be changed through this object.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status and terminal type each arrive twice, as a string and as an integer value, and both forms
 * are kept side by side.
 */
public final class RobotItem {
    private final String id;
    private final String name;
    private final Map<String, Object> map;
    private final Map<String, Object> config;
    private final Map<String, Object> attributes;
    private final String terminalSn;
    private final String status;
    private final Integer statusValue;
    private final String terminalType;
    private final Integer terminalTypeValue;
    private final Integer terminalPower;
    private final String updateTime;
    private final Map<String, Object> updateUser;
    private final Integer deviceType;
    private final String deviceTypeDesc;

    @JsonCreator
    public RobotItem(
            @JsonProperty("id") String id,
            @JsonProperty("name") String name,
            @JsonProperty("map") Map<String, Object> map,
            @JsonProperty("config") Map<String, Object> config,
            @JsonProperty("attributes") Map<String, Object> attributes,
            @JsonProperty("terminal_sn") String terminalSn,
            @JsonProperty("status") String status,
            @JsonProperty("status_value") Integer statusValue,
            @JsonProperty("terminal_type") String terminalType,
            @JsonProperty("terminal_type_value") Integer terminalTypeValue,
            @JsonProperty("terminal_power") Integer terminalPower,
            @JsonProperty("update_time") String updateTime,
            @JsonProperty("update_user") Map<String, Object> updateUser,
            @JsonProperty("device_type") Integer deviceType,
            @JsonProperty("device_type_desc") String deviceTypeDesc
    ) {
        this.id = id;
        this.name = name;
        this.map = immutableMap(map);
        this.config = immutableMap(config);
        this.attributes = immutableMap(attributes);
        this.terminalSn = terminalSn;
        this.status = status;
        this.statusValue = statusValue;
        this.terminalType = terminalType;
        this.terminalTypeValue = terminalTypeValue;
        this.terminalPower = terminalPower;
        // The update time is kept as the raw string from JSON, with no parsing or format check.
        this.updateTime = updateTime;
        this.updateUser = immutableMap(updateUser);
        this.deviceType = deviceType;
        this.deviceTypeDesc = deviceTypeDesc;
    }

    /**
     * Accessors return the stored values directly; the maps are the read-only instances built in
     * the constructor, though values nested inside them are not wrapped.
     */
    public String id() { return id; }
    public String name() { return name; }
    public Map<String, Object> map() { return map; }
    public Map<String, Object> config() { return config; }
    public Map<String, Object> attributes() { return attributes; }
    public String terminalSn() { return terminalSn; }
    public String status() { return status; }
    public Integer statusValue() { return statusValue; }
    public String terminalType() { return terminalType; }
    public Integer terminalTypeValue() { return terminalTypeValue; }
    public Integer terminalPower() { return terminalPower; }
    public String updateTime() { return updateTime; }
    public Map<String, Object> updateUser() { return updateUser; }
    public Integer deviceType() { return deviceType; }
    public String deviceTypeDesc() { return deviceTypeDesc; }

    /**
     * Null and empty inputs both give the shared empty map; a non-empty input is copied into an
     * insertion-ordered map first, so the source's key order is kept and later changes to the
     * source do not show through.
     */
    private static Map<String, Object> immutableMap(Map<String, Object> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyMap();
        }
        return Collections.unmodifiableMap(new LinkedHashMap<String, Object>(source));
    }
}
