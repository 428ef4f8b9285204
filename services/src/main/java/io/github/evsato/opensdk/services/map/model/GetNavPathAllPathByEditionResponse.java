/*
 * Jackson-built response that pairs a request id with the full list of navigation path editions.
 * The incoming list is copied into a read-only list.
 */
package io.github.evsato.opensdk.services.map.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.evsato.opensdk.core.model.SdkResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** 全部导航路径响应。 */
public final class GetNavPathAllPathByEditionResponse extends SdkResponse {

    /** 导航路径列表。 */
    private final List<NavPathEdition> data;

    @JsonCreator
    public GetNavPathAllPathByEditionResponse(
            @JsonProperty("requestId") UUID requestId,
            @JsonProperty("data") List<NavPathEdition> data) {
        super(requestId);
        this.data = immutableList(data);
    }

    /** 导航路径列表。 */
    public List<NavPathEdition> data() {
        return data;
    }

    /**
     * Null and empty input both become the shared empty list, so data() never returns null. Any
     * other list is copied before wrapping, so later changes to the source don't show through.
     */
    private static List<NavPathEdition> immutableList(List<NavPathEdition> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<NavPathEdition>(source));
    }
}
