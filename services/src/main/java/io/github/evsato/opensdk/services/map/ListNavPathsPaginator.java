/*
 * Walks every navigation path across pages. Each iterator from items() starts at the request's
 * page number and calls NavPathClient.list for the next page only when the current one is used up.
 * It stops on an empty page, on a short page when the server gave no total, or once the items
 * served reach the total. Fetching happens inside hasNext(), so errors from the request surface
 * there.
 */
package io.github.evsato.opensdk.services.map;

import io.github.evsato.opensdk.services.map.model.ListNavPathsRequest;
import io.github.evsato.opensdk.services.map.model.ListNavPathsResponse;
import io.github.evsato.opensdk.services.map.model.NavPathItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 导航路径分页结果的自动分页迭代器。
 *
 * <p>该类属于便捷能力层：普通调用仍使用 {@link NavPathClient#list(ListNavPathsRequest)}。
 */
public final class ListNavPathsPaginator {

    private final NavPathClient client;
    private final ListNavPathsRequest request;

    ListNavPathsPaginator(NavPathClient client, ListNavPathsRequest request) {
        this.client = client;
        this.request = request;
    }

    public Iterable<NavPathItem> items() {
        // Each iterator() call starts over from the first requested page and repeats the requests;
        // iterators share no state.
        return new Iterable<NavPathItem>() {
            @Override
            public Iterator<NavPathItem> iterator() {
                return new PaginatorIterator();
            }
        };
    }

    private final class PaginatorIterator implements Iterator<NavPathItem> {
        private int nextPageNum = request.pageNum();
        private List<NavPathItem> currentItems = Collections.emptyList();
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
            // Example: total 20, pageSize 10, so after two full pages and 20 items served, this
            // returns false without a third request.
            if (total != null && returnedCount >= total) {
                return false;
            }
            return loadNextPage();
        }

        @Override
        public NavPathItem next() {
            // hasNext() may fetch a page here, so next() works without a prior hasNext() call.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            NavPathItem item = currentItems.get(currentIndex);
            currentIndex++;
            returnedCount++;
            return item;
        }

        private boolean loadNextPage() {
            // Only the page number changes; filters and page size are copied from the original
            // request.
            ListNavPathsRequest currentRequest = request.toBuilder()
                    .pageNum(nextPageNum)
                    .build();
            ListNavPathsResponse response = client.list(currentRequest);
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
