/*
 * Exercises TaskCache through its rules: a result put before the task is registered survives, the
 * oldest insertion goes once the size bound is passed, and an entry older than the TTL vanishes on
 * the next access.
 */
package io.github.evsato.opensdk.ws.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TaskCacheTest {

    @Test
    void registerKeepsAResultThatCameFirst() {
        TaskCache cache = new TaskCache(10, 60_000);
        cache.put("t1", "{\"taskId\":\"t1\"}", "SUCCESS");
        cache.register("t1");
        assertEquals("SUCCESS", cache.get("t1").taskStatus());

        cache.register("t2");
        assertFalse(cache.get("t2").isDone());
        cache.put("t2", "{}", "FAILED");
        assertTrue(cache.get("t2").isDone());
    }

    @Test
    void oldestEntryGoesPastMaxSize() {
        TaskCache cache = new TaskCache(2, 60_000);
        cache.register("a");
        cache.register("b");
        // Storing c makes three entries against a bound of two, so store drops a, the first
        // inserted.
        cache.put("c", "{}", "SUCCESS");
        assertNull(cache.get("a"));
        assertNotNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }

    @Test
    void entriesExpireAfterTheTtl() throws InterruptedException {
        TaskCache cache = new TaskCache(10, 50);
        cache.put("a", "{}", "SUCCESS");
        assertNotNull(cache.get("a"));
        // 80 ms outlasts the 50 ms TTL, so the expiry sweep inside get removes a.
        Thread.sleep(80);
        assertNull(cache.get("a"));
    }
}
