package com.allabex.oldscape.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.allabex.oldscape.server.GameServer;
import unnamed.ClientConfig;


/**
 * The start: the game server stand-in listens where ClientConfig points, Android (Robolectric)
 * launches AndroidLauncher, the game runs a few ticks, then it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void run() throws Exception {
    GameServer server = GameServer.start(ClientConfig.instance.port);
    ActivityController<AndroidLauncher> app = Robolectric.buildActivity(AndroidLauncher.class).setup();
    ShadowLooper.idleMainLooper(5 * AndroidLauncher.TICK_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
    app.pause().stop().destroy();
    server.close();
  }
}
