// Stand-in for the old Autobahn Android WebSocket library (not served): a small working replacement on OkHttp 3 written from this app's calls.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/** A WebSocket client connection (ws:// or wss://) on OkHttp 3; events reach the handler on the main thread. */
public class WebSocketConnection {

    private static final int ABNORMAL_CLOSURE = 1006;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private volatile WebSocket socket;

    public void connect(String wsUri, final WebSocketHandler wsHandler) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI: " + wsUri);
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI: " + wsUri);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                final byte[] payload = bytes.toByteArray();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket, main, wsHandler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket, main, wsHandler, ABNORMAL_CLOSURE, String.valueOf(t));
            }
        });
    }

    public void sendTextMessage(String payload) {
        WebSocket s = socket;
        if (s != null) {
            s.send(payload);
        }
    }

    public void disconnect() {
        WebSocket s = socket;
        socket = null;
        if (s != null) {
            s.close(1000, null);
        }
    }

    /**
     * onClose gets the WebSocket close code here (1006 on failure), while Autobahn passes its own
     * handler codes such as CLOSE_NORMAL or CLOSE_CONNECTION_LOST.
     */
    private void closed(final WebSocket webSocket, Handler main, final WebSocketHandler wsHandler,
                        final int code, final String reason) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (socket == webSocket) {
                    socket = null;
                }
                wsHandler.onClose(code, reason);
            }
        });
    }
}
