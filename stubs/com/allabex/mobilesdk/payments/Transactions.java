// Stand-in for the sign-in and purchase SDK's purchase transactions (no store is reached here):
// it holds no purchase, so every check and apply answers unpaid through the listener.
package com.allabex.mobilesdk.payments;

import android.content.Context;

import com.allabex.mobilesdk.auth.MobileAuthServiceListener;
import com.allabex.mobilesdk.common.comms.CommsResult;

public class Transactions {
  /** Response code of an answer for which nothing was bought. */
  public static final int UNPAID = 402;

  public void checkForPendingTransactions(Context context, MobileAuthServiceListener listener) {
    listener.onResult(new CommsResult(UNPAID, "unpaid"));
  }

  public void applyPendingTransactions(Context context, MobileAuthServiceListener listener) {
    listener.onResult(new CommsResult(UNPAID, "unpaid"));
  }
}
