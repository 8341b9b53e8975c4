package com.allabex.oldscape.android;

import unnamed.ClientTaskHandler;

/** Simple task runnable for triggering checkForPendingTransactions */
class CheckPendingTask implements Runnable {

  /** Host to check pending transactions and get listener */
  final AuthHost authHost;

  /**
   * Constructor
   * 
   * @param host the host to pass to transactions
   */
  CheckPendingTask(AuthHost host) {
    this.authHost = host;
  }

  /** Same as {@link #run()}, without the error wrapping */
  public void checkPending() {
    // Runs the same check as run(), but a RuntimeException propagates unwrapped.
    authHost.transactions.checkForPendingTransactions(authHost.context, authHost.listener);
  }

  @Override
  public void run() {
    try {
      authHost.transactions.checkForPendingTransactions(authHost.context, authHost.listener);
    } catch (RuntimeException e) {
      // Wrapped with a tag naming this method before being rethrown.
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ao.run(").append(')').toString());
    }
  }

}
