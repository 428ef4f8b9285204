package io.github.evsato.opensdk.core.model;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One page of a list. data is never null; total, pageNum and pageSize stay null when the reply
 * leaves them out.
 */
public abstract class PageResponse<T> extends SdkResponse {

    private final List<T> data;
    private final Long total;
    private final Integer pageNum;
    private final Integer pageSize;

    protected PageResponse(UUID requestId, List<T> data, Long total, Integer pageNum, Integer pageSize) {
        super(requestId);
        this.data = data == null ? Collections.<T>emptyList() : Collections.unmodifiableList(data);
        this.total = total;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public List<T> data() {
        return data;
    }

    public Long total() {
        return total;
    }

    public Integer pageNum() {
        return pageNum;
    }

    public Integer pageSize() {
        return pageSize;
    }
}
