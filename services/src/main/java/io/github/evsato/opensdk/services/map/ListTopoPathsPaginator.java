/*
 * Walks every topology path across pages. Each iterator from items() starts at the request's page
 * number and calls TopoPathClient.list for the next page only when the current one is used up. It
 * stops on an empty page, on a short page when the server gave no total, or once the items served
 * reach the total. Fetching happens inside hasNext(), so errors from the request surface there.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.map.model.ListTopoPathsRequest;
import io.github.evsato.opensdk.services.map.model.ListTopoPathsResponse;
import io.github.evsato.opensdk.services.map.model.TopoPathItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 拓扑路线表分页结果的自动分页迭代器。
 *
 * <p>该类属于便捷能力层：普通调用仍使用 {@link TopoPathClient#list(ListTopoPathsRequest)}。
 */
public final class ListTopoPathsPaginator {

    private final TopoPathClient client;
    private final ListTopoPathsRequest request;

    ListTopoPathsPaginator(TopoPathClient client, ListTopoPathsRequest request) {
        this.client = client;
        this.request = request;
    }

    public Iterable<TopoPathItem> items() {
        // Each iterator() call starts over from the first requested page and repeats the requests;
        // iterators share no state.
        return new Iterable<TopoPathItem>() {
            @Override
            public Iterator<TopoPathItem> iterator() {
                return new PaginatorIterator();
            }
        };
    }

    private final class PaginatorIterator implements Iterator<TopoPathItem> {
        private int nextPageNum = request.pageNum();
        private List<TopoPathItem> currentItems = Collections.emptyList();
        private int currentIndex;
        /**
         * Counts items served by next() across all pages, for comparison with the server's total.
         */
        private long returnedCount;
        private Long total;
        private boolean finished;

        @Override
        public boolean hasNext() {
            if (currentIndex < currentItems.size()) {
                return true;
            }
            if (finished) {
                return false;
            }
            // Example: total 8, pageSize 3, so after pages of 3, 3 and 2 and 8 items served, this
            // returns false without a fourth request.
            if (total != null && returnedCount >= total) {
                return false;
            }
            return loadNextPage();
        }

        @Override
        public TopoPathItem next() {
            // hasNext() may fetch a page here, so next() works without a prior hasNext() call.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            TopoPathItem item = currentItems.get(currentIndex);
            currentIndex++;
            returnedCount++;
            return item;
        }

        private boolean loadNextPage() {
            // Only the page number changes; filters and page size are copied from the original
            // request.
            ListTopoPathsRequest currentRequest = request.toBuilder()
                    .pageNum(nextPageNum)
                    .build();
            ListTopoPathsResponse response = client.list(currentRequest);
            nextPageNum++;
            currentItems = response.data();
            currentIndex = 0;
            // The total is overwritten by each page's response, so the latest value the server
            // sent is the one checked.
            total = response.total();
            // 服务端未返回 total 时：当前页未填满代表已是最后一页
            if (currentItems.isEmpty()
                    || (total == null && currentItems.size() < request.pageSize())) {
                finished = true;
            }
            return !currentItems.isEmpty();
        }
    }
}
