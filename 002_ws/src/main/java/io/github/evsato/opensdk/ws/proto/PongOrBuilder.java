package io.github.evsato.opensdk.ws.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Shared view of Pong and its Builder. It adds no accessors because Pong has no fields.
 */
public interface PongOrBuilder extends MessageOrBuilder {
}
