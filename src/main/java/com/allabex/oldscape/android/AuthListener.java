package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

// MobileAuthServiceListener whose callbacks are all no-ops. The host
// reference is kept even though it is not used.
class AuthListener implements MobileAuthServiceListener {
  final AuthHost host;

  AuthListener(AuthHost host) {
    this.host = host;
  }

  public void onLoginSuccess(CommsResult result) {}

  public void onLoginFailure(CommsResult result) {}

  public void onLoginCancel(CommsResult result) {}

  /**
   * Every callback, including onResult, ignores its result, so no auth outcome ever reaches host.
   */
  @Override
  public void onResult(CommsResult result) {}
}
