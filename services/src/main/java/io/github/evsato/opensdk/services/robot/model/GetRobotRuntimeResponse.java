/*
 * Holds a robot's runtime state as a loose map of property names to values, created from JSON
 * through the annotated constructor.
 */
package io.github.evsato.opensdk.services.robot.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "runtime")
public final class GetRobotRuntimeResponse extends SdkResponse {
    private final Map<String, Object> runtime;

    @JsonCreator
    public GetRobotRuntimeResponse(@JsonProperty("requestId") UUID requestId, @JsonProperty("runtime") Map<String, Object> runtime) {
        super(requestId);
        // A missing runtime yields an empty map; otherwise the entries are copied into an
        // insertion-ordered map and wrapped read-only, so later changes to the input map do not
        // show here.
        this.runtime = runtime == null
                ? Collections.<String, Object>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(runtime));
    }

    public Map<String, Object> runtime() {
        return runtime;
    }
}
