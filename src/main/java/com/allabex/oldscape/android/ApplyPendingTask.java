package com.allabex.oldscape.android;

import unnamed.ClientTaskHandler;

/** Simple task runnable for triggering applyPendingTransactions */
class ApplyPendingTask implements Runnable {

  /** The requested OAuth scopes */
  static final String SCOPES = "gamesso.token.create payments payments.android.oldschool";

  /** The redirect uri */
  static final String REDIRECT_URI = "com.allabex.mobilesdk.android.osrs:" + "/oauth2redirect";

  /** Host to apply pending transactions and get listener */
  final AuthHost authHost;

  /**
   * Constructor
   * 
   * @param host the host to pass to transactions
   */
  ApplyPendingTask(AuthHost host) {
    this.authHost = host;
  }

  /** Same as {@link #run()}, without the error wrapping */
  public void applyPending() {
    // Same call as run(), with RuntimeExceptions left unwrapped.
    authHost.transactions.applyPendingTransactions(authHost.context, authHost.listener);
  }

  /**
   * The host's transactions, context and listener are read when the task runs, not when it is
   * built, so later changes to the host are picked up.
   */
  @Override
  public void run() {
    try {
      authHost.transactions.applyPendingTransactions(authHost.context, authHost.listener);
    } catch (RuntimeException e) {
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/as.run(").append(')').toString());
    }
  }

}
