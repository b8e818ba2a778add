/*
 * Stand-in for the RongCloud IM library (not served by any registry): only the nested types the
 * app uses (connect callback, error codes, connection status).
 */
package io.rong.imlib;

public class RongIMClient {

    private RongIMClient() {
    }

    /** Exactly one of the three methods is called for each connect. */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN,
        RC_NET_UNAVAILABLE
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            TOKEN_INCORRECT
        }
    }
}
