/*
 * Turns the page-numbered robot listing into one lazy sequence of robot items. Each iterator from
 * items() keeps its own page cursor, starting at the request's page number, and calls the client's
 * listRobots for the next page only once every item already loaded has been returned. Iteration
 * stops on an empty page, when the items seen reach the reported total, or, when no total is
 * given, after a page shorter than the requested page size.
 */
package io.github.evsato.opensdk.services.robot;

import io.github.evsato.opensdk.services.robot.model.ListRobotsRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsResponse;
import io.github.evsato.opensdk.services.robot.model.RobotItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ListRobotsPaginator {
    private final RobotClient client;
    private final ListRobotsRequest request;

    ListRobotsPaginator(RobotClient client, ListRobotsRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Each call to iterator() starts a fresh walk from the original page number, so iterating
     * twice sends the page requests again.
     */
    public Iterable<RobotItem> items() {
        return new Iterable<RobotItem>() {
            @Override
            public Iterator<RobotItem> iterator() {
                return new PaginatorIterator();
            }
        };
    }

    private final class PaginatorIterator implements Iterator<RobotItem> {
        private int nextPageNum = request.pageNum();
        private List<RobotItem> currentItems = Collections.emptyList();
        private int currentIndex;
        /**
         * Counts items handed out by next; a page is fetched only after the previous one is used
         * up, so when loadNextPage runs this equals the items of all earlier pages.
         */
        private long returnedCount;
        private boolean finished;

        @Override
        public boolean hasNext() {
            if (currentIndex < currentItems.size()) {
                return true;
            }
            if (finished) {
                return false;
            }
            return loadNextPage();
        }

        @Override
        public RobotItem next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            RobotItem item = currentItems.get(currentIndex);
            currentIndex++;
            returnedCount++;
            return item;
        }

        private boolean loadNextPage() {
            ListRobotsResponse response = client.listRobots(request.toBuilder().pageNum(nextPageNum).build());
            nextPageNum++;
            currentItems = response.data();
            currentIndex = 0;
            Long total = response.total();
            if (currentItems.isEmpty()) {
                finished = true;
            } else if (total != null && returnedCount + currentItems.size() >= total) {
                finished = true;
            } else if (total == null && currentItems.size() < request.pageSize()) {
                finished = true;
            }
            return !currentItems.isEmpty();
        }
    }
}
