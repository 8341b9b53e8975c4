package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.InputHandler;
import unnamed.client;

/** The Activity that Android starts: it joins the launcher's parts and runs the game's ticks. */
public class AndroidLauncher extends Activity {
  /** Milliseconds between two game ticks. */
  static final int TICK_MILLIS = 20;

  LauncherState state;
  RotationListener rotationListener;
  TextInputHost textInput;
  AuthHost authHost;
  PowerReceiver powerReceiver;
  final Handler handler = new Handler(Looper.getMainLooper());
  boolean running;

  final Runnable tickTask = new Runnable() {
    @Override
    public void run() {
      if (!running) return;
      client.instance.tick();
      if (!reportError()) handler.postDelayed(this, TICK_MILLIS);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    state = new LauncherState(this);
    if (!(System.out instanceof LogPrintStream)) System.setOut(new LogPrintStream(this, System.out));
    registerReceiver(state.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    power.addAction(Intent.ACTION_POWER_DISCONNECTED);
    power.addAction(Intent.ACTION_SCREEN_ON);
    power.addAction(Intent.ACTION_SCREEN_OFF);
    powerReceiver = new PowerReceiver(state);
    registerReceiver(powerReceiver, power);
    rotationListener = new RotationListener(state, this, SensorManager.SENSOR_DELAY_NORMAL);
    rotationListener.enable();
    textInput = new TextInputHost(this);
    textInput.view.setOnFocusChangeListener(new FocusListener(this));
    setContentView(textInput.view);
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
    authHost = new AuthHost(this);
    // The game logs in to its server as it starts, on this thread.
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
    client.instance = new client();
    client.instance.start();
    reportError();
  }

  @Override
  protected void onStart() {
    super.onStart();
    authHost.listener = new AuthListener2(authHost);
    new CheckPendingTask(authHost).run();
    new ApplyPendingTask(authHost).run();
  }

  @Override
  protected void onResume() {
    super.onResume();
    runOnUiThread(new KeepScreenOnTask(state, true));
    if (client.instance.error == null && !running) {
      running = true;
      handler.postDelayed(tickTask, TICK_MILLIS);
    }
  }

  @Override
  protected void onPause() {
    running = false;
    handler.removeCallbacks(tickTask);
    runOnUiThread(new KeepScreenOnTask(state, false));
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    rotationListener.disable();
    authHost.listener = new NoopAuthListener(authHost);
    unregisterReceiver(state.batteryReceiver);
    unregisterReceiver(powerReceiver);
    if (client.instance.connection != null) client.instance.connection.close();
    super.onDestroy();
  }

  /** Shows the game's error, if it has one, and stops the ticks; true when it did. */
  boolean reportError() {
    if (client.instance.error == null) return false;
    running = false;
    runOnUiThread(new AlertRunnable(state, "Error", client.instance.error));
    return true;
  }

  /** Key events reach the game's key input before the views. */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return InputHandler.input.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  /** Touches reach the game's pointer input, then the views. */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    InputHandler.input.onTouch(event);
    return super.dispatchTouchEvent(event);
  }

  /** The input view has the focus: the soft keyboard is shown on it. */
  void handleFocusGained(int unused) {
    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(textInput.view, InputMethodManager.SHOW_IMPLICIT);
  }

  /** Full screen: status and navigation bars hidden until the user swipes them in. */
  void applyUiVisibility(int unused) {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }
}
