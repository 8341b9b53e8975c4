package com.allabex.oldscape.android;

import android.view.View;

import unnamed.ClientTaskHandler;

// Listener for system UI visibility changes that asks the launcher to
// re-apply its UI visibility. The visibility value itself is unused.
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  final AndroidLauncher launcher;

  UiVisibilityListener(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  public void onVisibilityChanged(int visibility) {
    launcher.applyUiVisibility(2140857903);
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    try {
      // The constant passed here differs from the one in onVisibilityChanged, and every change
      // passes the same value.
      launcher.applyUiVisibility(2142346374);
      return;
    } catch (RuntimeException e) {
      // Failures surface as the wrapped exception tagged with this method.
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ah.onSystemUiVisibilityChange(").append(')')
              .toString());
    }
  }
}
