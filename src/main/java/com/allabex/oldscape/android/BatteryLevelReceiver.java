/*
 * Tracks battery state from broadcast intents. Each handler reads the "level" and "status" extras
 * and overwrites two fields of the shared LauncherState, so the latest broadcast always wins.
 * onReceive is the only handler that wraps failures through ClientTaskHandler. The other handlers
 * repeat its body without that wrapping.
 */
package com.allabex.oldscape.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import unnamed.ClientTaskHandler;

// Listens to battery broadcasts and stores the encoded battery level
// and charging state in LauncherState's fields.
class BatteryLevelReceiver extends BroadcastReceiver {
  /**
   * Shared launcher state that receives the encoded level and the charging flag.
   */
  final LauncherState launcher;

  BatteryLevelReceiver(LauncherState state) {
    this.launcher = state;
  }

  /** Android delivers broadcasts through onReceive only; these methods are not overrides. */
  public void onBatteryStatus(Context context, Intent intent) {
    // The level is stored multiplied by 539111695 in int arithmetic, so large products wrap
    // around. A missing "level" extra gives -1 * 539111695 = -539111695, and a level of 0 stores
    // 0.
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    // Only CHARGING or FULL set the flag. DISCHARGING, NOT_CHARGING, UNKNOWN and a missing status
    // (-1) all give false.
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  /**
   * Same level encoding and charging rule as onBatteryStatus.
   */
  public void onBatteryUpdate(Context context, Intent intent) {
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  public void onBatteryChange(Context context, Intent intent) {
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  /**
   * Reads the battery extras even though its name refers to power, and applies the same encoding
   * as the other handlers.
   */
  public void onPowerStatus(Context context, Intent intent) {
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  public void onChargeStatus(Context context, Intent intent) {
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  /**
   * Same body as onReceive but without the exception wrapping.
   */
  public void onBatteryLevel(Context context, Intent intent) {
    launcher.batteryLevel =
        intent.getIntExtra("level", -1) * 539111695;
    int status = intent.getIntExtra("status", -1);
    launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
        || (status == BatteryManager.BATTERY_STATUS_FULL);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      // A missing extra does not throw here: -1 is multiplied into the stored level, and the
      // charging flag becomes false.
      launcher.batteryLevel =
          intent.getIntExtra("level", -1) * 539111695;
      int status = intent.getIntExtra("status", -1);
      // Any status other than CHARGING or FULL clears a flag that an earlier broadcast may have
      // set.
      launcher.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
          || (status == BatteryManager.BATTERY_STATUS_FULL);
      return;
    } catch (RuntimeException e) {
      // Rethrows a RuntimeException wrapped, labelled with a string ending in "onReceive()".
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ab.onReceive(").append(')').toString());
    }
  }
}
