package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

import unnamed.AuthResult;
import unnamed.AuthSdk;
import unnamed.ClientTaskHandler;

/** Listens Auth Events and passes them on to the client */

class AuthListener2 implements MobileAuthServiceListener {

    /** Auth client key */
    static final String CLIENT_ID = "com_allabex_auth_mobile_android_" + "osrs";

    /** The host */
    final AuthHost authHost;

    /**
     * Constructor
     * 
     * @param host the host
     */
    AuthListener2(AuthHost host) {
        authHost = host;
    }

    /**
     * Broadcast the auth event to the Client
     * 
     * @param result - the result which is mapped to an AuthResult to be fired onto to {@link AuthSdk#resultQueue}
     */
    public void onSuccess(final CommsResult result) {
        // Success, error, cancel and result all take this same path: map to an AuthResult and
        // enqueue it on AuthSdk.resultQueue, so the client tells them apart only by the mapped
        // values.
        AuthResult authResult =
            result != null
                ? authHost.toAuthResult(
                    (String) result.getResultValue(),
                    result.responseCode,
                    -2080162126)
                : authHost.toAuthResult(null, -1, 6033524);
        AuthSdk.resultQueue.enqueue(authResult, -1833324014);
    }

    /**
     * Broadcast the auth event to the Client
     * 
     * @param result - the result which is mapped to an AuthResult to be fired onto to {@link AuthSdk#resultQueue}
     */
    public void onError(CommsResult result) {
        AuthResult authResult =
            result != null
                ? authHost.toAuthResult((String) result.getResultValue(), result.responseCode, -213477413)
                : authHost.toAuthResult(null, -1, -116340726);
        AuthSdk.resultQueue.enqueue(authResult, -2006575927);
    }

    /**
     * Broadcast the auth event to the Client
     * 
     * @param result - the result which is mapped to an AuthResult to be fired onto to {@link AuthSdk#resultQueue}
     */
    public void onCancel(CommsResult result) {
        AuthResult authResult =
            result != null
                ? authHost.toAuthResult((String) result.getResultValue(), result.responseCode, -565261626)
                : authHost.toAuthResult(null, -1, 168983211);
        AuthSdk.resultQueue.enqueue(authResult, -504346949);
    }

    /**
     * Broadcast the auth event to the Client
     * 
     * @param result - the result which is mapped to an AuthResult to be fired onto to {@link AuthSdk#resultQueue}
     */
    @Override
    public void onResult(final CommsResult result) {
        // Only onResult wraps failures; the other callbacks let a RuntimeException propagate
        // unwrapped.
        try {
            AuthResult authResult =
                result != null
                    ? authHost.toAuthResult(
                        (String) result.getResultValue(),
                        result.responseCode,
                        281490539)
                    : authHost.toAuthResult(null, -1, -2125111842);
            AuthSdk.resultQueue.enqueue(authResult, -1084772022);
        } catch (RuntimeException e) {
            // Rethrown with a tag naming this method.
            throw ClientTaskHandler.wrapException(e,
                    new StringBuilder().append("com/allabex/oldscape/android/ap.onResult(").append(')').toString());
        }
    }
}
