package com.allabex.oldscape.android;

import android.view.Window;

/** Holds the soft keyboard's input view and where its key-downs go first. */
class TextInputHost {
  final Window.Callback keyDispatcher;
  final ImeEditText view;

  TextInputHost(AndroidLauncher launcher) {
    this.keyDispatcher = launcher;
    this.view = new ImeEditText(this, launcher);
  }
}
