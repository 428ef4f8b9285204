package io.github.evsato.opensdk.ws.transport;

import java.io.Closeable;
import java.net.URI;

/** WebSocket 传输抽象层。 */
public interface WsTransport extends Closeable {

    /** 建立 WebSocket 连接（阻塞等待握手完成）。 */
    void connect(URI uri, long timeoutMillis, Listener listener);

    /** 发送二进制消息。 */
    void send(byte[] data);

    /** 关闭 WebSocket 连接。 */
    @Override
    void close();

    /** 当前连接是否已打开。 */
    boolean isOpen();

    /** 连接生命周期监听器。 */
    interface Listener {
        /**
         * Called once per complete binary message.
         */
        void onMessage(byte[] data);
        /**
         * The code is the WebSocket close status code.
         */
        void onClose(int code, String reason);
        void onError(Throwable error);
    }
}
