package com.allabex.oldscape.android;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

/** Auth listener that ignores all results */
class NoopAuthListener implements MobileAuthServiceListener {

  /** The host */
  final AuthHost authHost;

  /**
   * Constructor
   * @param host the host
   */
  NoopAuthListener(AuthHost host) {
    // Every callback ignores its result, so nothing is enqueued for the client; the stored host is
    // read by no callback.
    this.authHost = host;
  }

  /**
   * Dummy Method
   */
  public void onSuccess(CommsResult comResult) {
    /* This is just a dummy listener */
  }

  /**
   * Dummy Method
   */
  public void onError(CommsResult comResult) {
    /* This is just a dummy listener */
  }

  /**
   * Dummy Method
   */
  public void onCancel(CommsResult comResult) {
    /* This is just a dummy listener */
  }

  /**
   * Dummy Method
   */
  @Override
  public void onResult(CommsResult response) {
    /* This is just a dummy listener */
  }
  
}
