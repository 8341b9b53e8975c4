package com.allabex.oldscape.android;

import android.view.WindowManager;

import unnamed.ClientTaskHandler;

/** Adds or clear keep screen on flag */
class KeepScreenOnTask implements Runnable {

  /** Whether to keep screen on */
  final boolean isOn;

  /** The LauncherState */
  final LauncherState launcherState;

  /**
   * Constructor
   * 
   * @param launcherState - the LauncherState
   * @param isOn - whether Keep Screen On is on
   */
  KeepScreenOnTask(LauncherState launcherState, boolean isOn) {
    this.launcherState = launcherState;
    this.isOn = isOn;
  }

  /**
   * Adds or clears FLAG_KEEP_SCREEN_ON based on {@code isOn}
   */
  @Override
  public void run() {
    try {
      applyKeepScreenOn();
    } catch (RuntimeException e) {
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ay.run(").append(')').toString());
    }
  }

  public void applyKeepScreenOn() {
    if (isOn) {
        launcherState.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
        launcherState.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

}
