/*
 * Turns each broadcast into a call to LauncherState.handlePowerEvent, passing the Context and a
 * fixed byte code. The intent's content is never read. The framework only calls onReceive, which
 * always passes 56. Each named handler passes its own constant.
 */
package com.allabex.oldscape.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ClientTaskHandler;

// Broadcast receiver that forwards every received intent to
// LauncherState.handlePowerEvent.
class PowerReceiver extends BroadcastReceiver {
  /**
   * Shared launcher state whose handlePowerEvent receives every event.
   */
  final LauncherState launcher;

  PowerReceiver(LauncherState state) {
    this.launcher = state;
  }

  public void onPowerConnected(Context context, Intent intent) {
    // The intent is ignored. Only this method's fixed byte reaches the launcher.
    launcher.handlePowerEvent(context, (byte) -11);
  }

  public void onPowerDisconnected(Context context, Intent intent) {
    launcher.handlePowerEvent(context, (byte) -51);
  }

  public void onScreenOn(Context context, Intent intent) {
    launcher.handlePowerEvent(context, (byte) 115);
  }

  public void onScreenOff(Context context, Intent intent) {
    launcher.handlePowerEvent(context, (byte) 93);
  }

  public void onUserPresent(Context context, Intent intent) {
    launcher.handlePowerEvent(context, (byte) 4);
  }

  public void onTimeTick(Context context, Intent intent) {
    launcher.handlePowerEvent(context, (byte) 37);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      // The action is not inspected, so every broadcast this receiver gets arrives as the same
      // byte 56.
      launcher.handlePowerEvent(context, (byte) 56);
      return;
    } catch (RuntimeException e) {
      // Rethrows a RuntimeException wrapped, labelled with a string ending in "onReceive()".
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/af.onReceive(").append(')').toString());
    }
  }
}
