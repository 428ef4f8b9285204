package io.github.evsato.opensdk.ws.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Task results pushed over the realtime connection, by task ID. A registered task waits with no
 * result until its TASK_REPLY comes. Bounded by size (the oldest entry goes first) and by age
 * (entries older than the TTL are dropped).
 */
public final class TaskCache {

    private final int maxSize;
    private final long ttlMillis;
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();

    public TaskCache(int maxSize, long ttlMillis) {
        this.maxSize = maxSize;
        this.ttlMillis = ttlMillis;
    }

    /**
     * Marks a task as awaited. A result that came before the register is kept.
     */
    public synchronized void register(String taskId) {
        evictExpired();
        if (!entries.containsKey(taskId)) {
            store(new Entry(taskId, null, null));
        }
    }

    public synchronized void put(String taskId, String jsonData, String taskStatus) {
        evictExpired();
        entries.remove(taskId);
        store(new Entry(taskId, jsonData, taskStatus));
    }

    /**
     * The task's entry, or null when it is unknown or has expired.
     */
    public synchronized Entry get(String taskId) {
        evictExpired();
        return entries.get(taskId);
    }

    public synchronized void clear() {
        entries.clear();
    }

    private void store(Entry entry) {
        entries.put(entry.taskId(), entry);
        Iterator<String> oldest = entries.keySet().iterator();
        while (entries.size() > maxSize && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
    }

    private void evictExpired() {
        long now = System.currentTimeMillis();
        entries.values().removeIf(entry -> now - entry.createdAtMillis >= ttlMillis);
    }

    /**
     * jsonData and taskStatus are null while the task still waits for its reply.
     */
    public static final class Entry {
        private final String taskId;
        private final String jsonData;
        private final String taskStatus;
        private final long createdAtMillis = System.currentTimeMillis();

        Entry(String taskId, String jsonData, String taskStatus) {
            this.taskId = taskId;
            this.jsonData = jsonData;
            this.taskStatus = taskStatus;
        }

        public String taskId() {
            return taskId;
        }

        public String jsonData() {
            return jsonData;
        }

        public String taskStatus() {
            return taskStatus;
        }

        public boolean isDone() {
            return jsonData != null;
        }
    }
}
