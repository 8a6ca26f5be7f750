// Stand-in for the old Autobahn Android WebSocket library (not served): a small working replacement on OkHttp 3 written from this app's calls.
package de.tavendo.autobahn;

/** Receives the events of a WebSocketConnection on the Android main thread. */
public class WebSocketHandler {

    public void onOpen() {
    }

    /** code is the WebSocket close code; 1006 when the connection failed or broke without a close. */
    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
