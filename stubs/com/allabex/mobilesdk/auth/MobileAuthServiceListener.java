// Stand-in for the sign-in and purchase SDK's listener (the real SDK is not available here).
package com.allabex.mobilesdk.auth;

import com.allabex.mobilesdk.common.comms.CommsResult;

/** Receives the SDK's results. */
public interface MobileAuthServiceListener {
  void onResult(CommsResult result);
}
