/*
 * Immutable response holding one narration script, created by Jackson through the annotated
 * constructor from the requestId and script properties. Its mapping annotation names script as the
 * property in FIELD mode.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;
import io.github.evsato.opensdk.core.model.SdkResponseMapping;

import java.util.UUID;

/** 讲解脚本详情响应。 */
@SdkResponseMapping(value = SdkResponseMapping.Mode.FIELD, property = "script")
public final class GetNarrationScriptDetailResponse extends SdkResponse {

    private final NarrationScript script;

    @JsonCreator
    public GetNarrationScriptDetailResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("script") NarrationScript script
    ) {
        super(requestId);
        // Stored exactly as received, so JSON without a script property leaves this null and
        // script() returns null.
        this.script = script;
    }

    public NarrationScript script() {
        return script;
    }
}
