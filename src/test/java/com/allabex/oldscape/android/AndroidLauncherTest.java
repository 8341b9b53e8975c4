/*
 * Runs the launcher activity under Robolectric against a local game server and checks its game
 * loop, input handling, system broadcasts, window flags, error alert and sign-in result queue.
 * Before each test, a server starts on a free port, its port number goes into ClientConfig, and
 * the static result queue is emptied; only then is the activity set up. Time moves only when the
 * main looper is idled, so expected tick counts are the idled milliseconds divided by TICK_MILLIS.
 * client.instance, InputHandler.input and AuthSdk.resultQueue are static and shared across tests.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.allabex.mobilesdk.common.comms.CommsResult;
import com.allabex.oldscape.osrenderer.RendererControl;
import com.allabex.oldscape.server.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AuthResult;
import unnamed.AuthSdk;
import unnamed.ClientConfig;
import unnamed.InputHandler;
import unnamed.client;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
  ActivityController<AndroidLauncher> controller;
  AndroidLauncher launcher;

  GameServer server;

  @Before
  public void launch() throws Exception {
    // Port 0 lets the system choose a free port, and server.port() reads back the one chosen; it
    // is stored in ClientConfig before the activity is built.
    server = GameServer.start(0);
    ClientConfig.instance.port = server.port();
    // Poll until empty so that no result left by an earlier test is seen here.
    while (AuthSdk.resultQueue.poll() != null) {}
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    launcher = controller.get();
  }

  @After
  public void stopServer() throws Exception {
    server.close();
  }

  @Test
  public void startsAndTicks() {
    int before = client.instance.ticks;
    // Idling advances the main looper clock by three tick periods. The check allows more than
    // three new ticks, unlike the exact count in the pause test below.
    ShadowLooper.idleMainLooper(3 * AndroidLauncher.TICK_MILLIS, TimeUnit.MILLISECONDS);
    assertTrue(client.instance.ticks >= before + 3);
  }

  @Test
  public void aQuickPauseAndResumeKeepsTheTickRate() {
    controller.pause().resume();
    int before = client.instance.ticks;
    ShadowLooper.idleMainLooper(5 * AndroidLauncher.TICK_MILLIS, TimeUnit.MILLISECONDS);
    // Equality rather than at-least: a pause followed at once by resume must neither add nor drop
    // a tick over five periods.
    assertEquals(before + 5, client.instance.ticks);
  }

  @Test
  public void aFingerPutDownLeavesTheCameraAndAMoveTurnsIt() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream previous = System.out;
    // Sends System.out into a buffer so the camera values printed each tick can be read; the
    // finally block puts the previous stream back.
    System.setOut(new PrintStream(out, true));
    try {
      // Idle one tick first, so a line with yaw and zoom exists before camera reads it.
      ShadowLooper.idleMainLooper(AndroidLauncher.TICK_MILLIS, TimeUnit.MILLISECONDS);
      String still = camera(out);
      // A finger down at (500, 300) on its own must not move the camera. The later move to (480,
      // 280) is a 20-pixel drag on each axis.
      launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
      ShadowLooper.idleMainLooper(3 * AndroidLauncher.TICK_MILLIS, TimeUnit.MILLISECONDS);
      assertEquals(still, camera(out));
      launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 480, 280, 0));
      ShadowLooper.idleMainLooper(3 * AndroidLauncher.TICK_MILLIS, TimeUnit.MILLISECONDS);
      assertNotEquals(still, camera(out));
    } finally {
      System.setOut(previous);
    }
  }

  /** The yaw and pitch of the last tick printed. */
  static String camera(ByteArrayOutputStream out) {
    // Cuts from the last " yaw " up to the last " zoom ". If either is absent, lastIndexOf gives
    // -1 and substring throws.
    String printed = out.toString();
    return printed.substring(printed.lastIndexOf(" yaw "), printed.lastIndexOf(" zoom "));
  }

  @Test
  public void destroyEndsTheConnectionAndTheBroadcasts() throws Exception {
    controller.pause().stop().destroy();
    // Waits up to five seconds for a permit on server.ended after the full teardown.
    assertTrue(server.ended.tryAcquire(5, TimeUnit.SECONDS));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
    ShadowLooper.idleMainLooper();
    // Once destroyed, the launcher must not apply the battery broadcast, so the level must not
    // become 57.
    assertNotEquals(57, launcher.state.batteryLevel * 1008901615);
  }

  @Test
  public void printedLinesCarryTheTag() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // LogPrintStream puts the package name and a colon before each printed line.
    new LogPrintStream(launcher, new PrintStream(out)).println("hello");
    assertEquals("com.allabex.oldscape: hello", out.toString().trim());
    assertTrue(System.out instanceof LogPrintStream);
  }

  @Test
  public void batteryBroadcastUpdatesLevelAndCharging() {
    // Status 2 sets charging as well as the level.
    launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("status", 2));
    ShadowLooper.idleMainLooper();
    assertEquals(57, launcher.state.batteryLevel * 1008901615);
    assertTrue(launcher.state.charging);
    // 5 is full and counts as charging; 3 (discharging) and a missing status do not
    BatteryLevelReceiver receiver = launcher.state.batteryReceiver;
    // An intent with no level extra sets the level back to -1, while status 5 keeps charging true.
    receiver.onReceive(launcher, new Intent().putExtra("status", 5));
    assertTrue(launcher.state.charging);
    assertEquals(-1, launcher.state.batteryLevel * 1008901615);
    receiver.onReceive(launcher, new Intent().putExtra("status", 3));
    assertFalse(launcher.state.charging);
    // onBatteryLevel updates the level from the level extra alone.
    receiver.onBatteryLevel(launcher, new Intent().putExtra("level", 9));
    assertEquals(9, launcher.state.batteryLevel * 1008901615);
  }

  @Test
  public void powerAndScreenBroadcastsRefreshTheState() {
    // The sticky battery intent is sent and the screen is turned off through the PowerManager
    // shadow before the power broadcast. After idling, level, charging and screen state must all
    // match them.
    launcher.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("status", 5));
    shadowOf((PowerManager) launcher.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
    launcher.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    ShadowLooper.idleMainLooper();
    assertEquals(80, launcher.state.batteryLevel * 1008901615);
    assertTrue(launcher.state.charging);
    assertFalse(launcher.state.screenOn);
    shadowOf((PowerManager) launcher.getSystemService(Context.POWER_SERVICE)).turnScreenOn(true);
    launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    ShadowLooper.idleMainLooper();
    assertTrue(launcher.state.screenOn);
  }

  @Test
  public void rotationReachesTheRendererOncePerChange() {
    int before = RendererControl.rotationChanges;
    // The display is set to 90 degrees before the sensor angles arrive. Angles 90 and 95 both
    // leave it there, so only one change reaches the renderer; the return to ROTATION_0 is the
    // second.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    launcher.rotationListener.onOrientationChanged(90);
    launcher.rotationListener.onOrientationChanged(95);
    assertEquals(before + 1, RendererControl.rotationChanges);
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
    launcher.rotationListener.onOrientationChanged(0);
    assertEquals(before + 2, RendererControl.rotationChanges);
  }

  @Test
  public void focusGainShowsTheSoftKeyboard() {
    InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hide the keyboard first, so the final check shows that the focus listener opened it.
    imm.hideSoftInputFromWindow(launcher.textInput.view.getWindowToken(), 0);
    assertFalse(shadowOf(imm).isSoftInputVisible());
    launcher.textInput.view.requestFocus();
    launcher.textInput.view.getOnFocusChangeListener().onFocusChange(launcher.textInput.view, true);
    assertTrue(shadowOf(imm).isSoftInputVisible());
  }

  @Test
  public void uiVisibilityChangeReappliesFullScreen() {
    View decor = launcher.getWindow().getDecorView();
    // All flags are cleared and the change is dispatched. The launcher's listener must put back
    // full screen, hidden navigation and sticky immersive.
    decor.setSystemUiVisibility(0);
    decor.dispatchSystemUiVisibilityChanged(0);
    assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
  }

  @Test
  public void keepScreenOnIsSetAndCleared() {
    int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    // Keep-screen-on is set while the activity is resumed and is cleared by pause.
    assertTrue(shadowOf(launcher.getWindow()).getFlag(flag));
    controller.pause();
    assertFalse(shadowOf(launcher.getWindow()).getFlag(flag));
  }

  @Test
  public void gameErrorShowsAnAlert() {
    client.instance.error = "cannot reach the server";
    // reportError returns true while client.instance.error is set; the looper is idled before the
    // dialog is read.
    assertTrue(launcher.reportError());
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("cannot reach the server", shadowOf(dialog).getMessage().toString());
    assertEquals("Error", shadowOf(dialog).getTitle().toString());
    assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // error is static state on client.instance, so it is set back to null for the other tests.
    client.instance.error = null;
  }

  @Test
  public void softKeyboardKeysReachTheGameAndBackspaceDeletesOne() {
    ImeEditText view = launcher.textInput.view;
    InputConnection connection = view.onCreateInputConnection(new EditorInfo());
    // KEYCODE_W sent through the soft keyboard's connection is held down as game key 33 until the
    // up event arrives through the activity.
    assertTrue(connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W)));
    assertTrue(InputHandler.input.isKeyDown(33, 0));
    launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W));
    assertFalse(InputHandler.input.isKeyDown(33, 0));
    view.setText("abc");
    view.setSelection(3);
    // With the cursor at 3, the DEL down event leaves the text unchanged; the one character before
    // the cursor is removed on the up event.
    connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    assertEquals("abc", view.getText().toString());
    connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    assertEquals("ab", view.getText().toString());
  }

  @Test
  public void signInResultsReachTheQueueAndIgnoringListenersDropThem() {
    while (AuthSdk.resultQueue.poll() != null) {}
    // The launcher's listener is cast to AuthListener2, and each of its four callbacks enqueues
    // one result.
    AuthListener2 listener = (AuthListener2) launcher.authHost.listener;
    listener.onSuccess(new CommsResult(200, "token"));
    listener.onError(new CommsResult(500, "down"));
    listener.onCancel(new CommsResult(499, null));
    listener.onResult(new CommsResult(201, "done"));
    // A null result still enqueues an entry, with response code -1.
    listener.onResult(null);
    int[] codes = {200, 500, 499, 201, -1};
    for (int code : codes) {
      assertEquals(code, AuthSdk.resultQueue.poll().responseCode);
    }
    // Neither of these listeners enqueues anything. After destroy the launcher's own listener
    // enqueues nothing either, so the queue ends empty.
    new NoopAuthListener(launcher.authHost).onResult(new CommsResult(1, "x"));
    new AuthListener(launcher.authHost).onResult(new CommsResult(1, "x"));
    controller.pause().stop().destroy();
    launcher.authHost.listener.onResult(new CommsResult(1, "late"));
    assertNull(AuthSdk.resultQueue.poll());
  }

  @Test
  public void pendingPurchasesAreCheckedAndAppliedUnpaid() {
    while (AuthSdk.resultQueue.poll() != null) {}
    // A second launcher, only created and started, must enqueue exactly two results: a 402 check,
    // then a value of unpaid.
    Robolectric.buildActivity(AndroidLauncher.class).create().start();
    AuthResult checked = AuthSdk.resultQueue.poll();
    AuthResult applied = AuthSdk.resultQueue.poll();
    assertEquals(402, checked.responseCode);
    assertEquals("unpaid", applied.value);
    assertNull(AuthSdk.resultQueue.poll());
  }
}
