/*
 * Shows a modal alert on the launcher's activity, either by calling showAlert directly or by
 * running this object as a Runnable. Both paths build the same dialog from the three fields set at
 * construction.
 */
package com.allabex.oldscape.android;

import android.app.AlertDialog;

import unnamed.ClientTaskHandler;
import unnamed.LabelStrings;

// Builds and shows a simple dialog with a title, a message and one
// dismissing button.
class AlertRunnable implements Runnable {
  /**
   * Supplies the activity that is used as the dialog's Context.
   */
  final LauncherState launcher;
  final String title;
  final String message;

  AlertRunnable(LauncherState state, String title, String message) {
    this.launcher = state;
    this.title = title;
    this.message = message;
  }

  public void showAlert() {
    // The OK button has a null listener, so pressing it only closes the dialog.
    new AlertDialog.Builder(launcher.activity).setTitle(title).setMessage(message)
        .setPositiveButton(LabelStrings.OK, null).create().show();
  }

  @Override
  public void run() {
    try {
      new AlertDialog.Builder(launcher.activity).setTitle(title).setMessage(message)
          .setPositiveButton(LabelStrings.OK, null).create().show();
      return;
    } catch (RuntimeException e) {
      // A RuntimeException from building or showing the dialog is rethrown wrapped, labelled with
      // a string ending in "run()".
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ag.run(").append(')').toString());
    }
  }
}
