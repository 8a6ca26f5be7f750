// Stand-in for the old Autobahn Android WebSocket library (not served): a small working replacement on OkHttp 3 written from this app's calls.
package de.tavendo.autobahn;

/** A connection that cannot be started (bad address, already connected). */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
