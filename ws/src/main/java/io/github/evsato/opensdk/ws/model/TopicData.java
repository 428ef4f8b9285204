package io.github.evsato.opensdk.ws.model;

/**
 * One push from the cloud: its topic (or "TASK_REPLY"), the JSON text and the binary payload,
 * either of which may be null.
 */
public final class TopicData {

    private final String topic;
    private final String jsonData;
    private final byte[] binaryData;

    public TopicData(String topic, String jsonData, byte[] binaryData) {
        this.topic = topic;
        this.jsonData = jsonData;
        this.binaryData = binaryData;
    }

    public String topic() {
        return topic;
    }

    public String jsonData() {
        return jsonData;
    }

    public byte[] binaryData() {
        return binaryData;
    }
}
