/*
 * An abstract request that fixes its page number and size when it is constructed, taking them from
 * the subclass's builder, whose setters return the concrete builder type through self().
 */
package io.github.evsato.opensdk.core.model;

/**
 * A request for one page. pageNum and pageSize are never null: unset values fall back to page 1
 * and 20 items.
 */
public abstract class PageRequest extends SdkRequest {

    private static final int DEFAULT_PAGE_NUM = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final Integer pageNum;
    private final Integer pageSize;

    protected PageRequest(Builder<?, ?> builder) {
        // Unset or null builder values become 1 and 20. Any other value, zero or negative
        // included, passes through unchanged.
        this.pageNum = builder.pageNum == null ? DEFAULT_PAGE_NUM : builder.pageNum;
        this.pageSize = builder.pageSize == null ? DEFAULT_PAGE_SIZE : builder.pageSize;
    }

    public Integer pageNum() {
        return pageNum;
    }

    public Integer pageSize() {
        return pageSize;
    }

    public abstract static class Builder<B extends Builder<B, T>, T extends PageRequest> extends SdkRequest.Builder<B, T> {
        private Integer pageNum;
        private Integer pageSize;

        public B pageNum(Integer pageNum) {
            this.pageNum = pageNum;
            return self();
        }

        public B pageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return self();
        }
    }
}
