package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/** What the launcher knows of the device: its activity, battery and screen. */
class LauncherState {
  final Activity activity;
  final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver(this);
  int batteryLevel;
  boolean charging;
  boolean screenOn;

  LauncherState(Activity activity) {
    this.activity = activity;
  }

  /**
   * A power or screen broadcast: the battery is read again from the last battery broadcast, and the
   * screen state from the power service.
   */
  void handlePowerEvent(Context context, byte unused) {
    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery != null) {
      batteryReceiver.onReceive(context, battery);
    }
    screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
  }
}
