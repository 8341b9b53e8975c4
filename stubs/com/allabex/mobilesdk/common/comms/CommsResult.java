// Stand-in for the sign-in and purchase SDK's result (the real SDK is not available here).
package com.allabex.mobilesdk.common.comms;

/** One answer of the SDK: a response code and a value. */
public class CommsResult {
  public final int responseCode;
  final Object resultValue;

  public CommsResult(int responseCode, Object resultValue) {
    this.responseCode = responseCode;
    this.resultValue = resultValue;
  }

  public Object getResultValue() {
    return resultValue;
  }
}
