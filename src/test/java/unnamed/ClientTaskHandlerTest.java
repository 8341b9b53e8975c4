/*
 * Drives the per-frame camera update over flat ground: follow mode tracking the local player with
 * snapping and easing, zoom that follows the rise of the ground within a clamp, the key-driven
 * free camera and how it is left, and yaw and pitch from dragging and held keys. It also checks
 * exception wrapping and the task providers. Before each test the hook zeroes tile heights, tile
 * settings and keys, and places a new player at 6400, 6400. Camera state lives in static fields
 * that are read in scaled form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ClientTaskHandlerTest {
    @Before
    public void flatGroundAndPlayer() {
        // The ground and input arrays are static, so a test's changes would otherwise carry over
        // into the next test.
        for (int[][] plane : Collision2.tileHeights) {
            for (int[] row : plane) Arrays.fill(row, 0);
        }
        for (byte[][] plane : Collision2.tileSettings) {
            for (byte[] row : plane) Arrays.fill(row, (byte) 0);
        }
        Arrays.fill(InputHandler.input.keysDown, false);
        InputHandler.input.mode = 0;
        Game.localPlayer = new Actor2();
        // 6400 is tile 50 times 128, the tile whose heights the zoom test raises.
        placePlayer(6400, 6400);
        client.cameraMode = 0;
        client.cameraZoom = 32768 * -1266281787;
        client.cameraSpeed = 0;
    }

    static void placePlayer(int x, int y) {
        Game.localPlayer.x = x * -1233877013;
        Game.localPlayer.y = y * -1927061481;
    }

    static int focusX() {
        return CameraState.focusX * -1081578499;
    }

    @Test
    public void followsThePlayerSnappingWhenFar() {
        CameraState.focusX = 0;
        CameraOffset.focusY = 6400 * -368827821;
        ClientTaskHandler.updateCamera((byte) 0);
        // Focus at 0 is 6400 away, beyond 500, so it snaps straight to the player.
        assertEquals(6400, focusX());
        // within 500 units it closes a sixteenth of the gap; under 16 units it stays
        placePlayer(6720, 6400);
        ClientTaskHandler.updateCamera((byte) 0);
        // A gap of 320 closes by 320 / 16 = 20, giving 6420.
        assertEquals(6420, focusX());
        CameraState.focusX = 6710 * 1046301013;
        ClientTaskHandler.updateCamera((byte) 0);
        // A gap of 10 is under 16, so the focus holds.
        assertEquals(6710, focusX());
        placePlayer(6901, 6400);
        CameraState.focusX = 6400 * 1046301013;
        ClientTaskHandler.updateCamera((byte) 0);
        // A gap of 501 is just over 500, so it snaps.
        assertEquals(6901, focusX());
    }

    @Test
    public void zoomFollowsTheGroundsRiseWithinItsClamp() {
        CameraState.focusX = 6400 * 1046301013;
        CameraOffset.focusY = 6400 * -368827821;
        ClientTaskHandler.updateCamera((byte) 0);
        // On flat ground the zoom stays at its base of 32768.
        assertEquals(32768, client.cameraZoom * 1389206541);
        // the player stands on a hill 200 above its neighbours: target 38400, a 24th of the gap per step
        Collision2.tileHeights[0][50][50] = 200;
        Collision2.tileHeights[0][51][50] = 200;
        Collision2.tileHeights[0][50][51] = 200;
        Collision2.tileHeights[0][51][51] = 200;
        ClientTaskHandler.updateCamera((byte) 0);
        // The gap of 5632 divided by 24 truncates to 234, giving 33002.
        assertEquals(32768 + (38400 - 32768) / 24, client.cameraZoom * 1389206541);
        // a rise of 600 is cut to 98048; falling closes an 80th
        for (int[] row : Collision2.tileHeights[0]) Arrays.fill(row, 600);
        Collision2.tileHeights[0][47][47] = 0;
        client.cameraZoom = 98048 * -1266281787;
        ClientTaskHandler.updateCamera((byte) 0);
        // A zoom already at the cap stays there.
        assertEquals(98048, client.cameraZoom * 1389206541);
        for (int[] row : Collision2.tileHeights[0]) Arrays.fill(row, 0);
        ClientTaskHandler.updateCamera((byte) 0);
        // The gap of 65280 divided by 80 is 816, giving 97232.
        assertEquals(98048 - (98048 - 32768) / 80, client.cameraZoom * 1389206541);
    }

    @Test
    public void freeCameraMovesFromKeysAndEscapeLeavesIt() {
        // Mode 1 is the free camera that keys move.
        client.cameraMode = 1 * 1909408493;
        CameraState.focusX = 6400 * 1046301013;
        CameraOffset.focusY = 6400 * -368827821;
        CameraPitch.yaw = 0;
        // With yaw 0 the held key 33 moves the focus along +y only.
        InputHandler.input.keysDown[33] = true;
        for (int i = 0; i < 8; i++) ClientTaskHandler.updateCamera((byte) 0);
        // speed reaches 160 in 8 steps and moves forward (+y) only
        assertEquals(160, client.cameraSpeed * -152415513);
        assertEquals(6400, focusX());
        assertTrue(CameraOffset.focusY * 1299214811 > 6400);
        InputHandler.input.keysDown[33] = false;
        ClientTaskHandler.updateCamera((byte) 0);
        // Once the key is released, the speed falls to 16 in one step.
        assertEquals(16, client.cameraSpeed * -152415513);
        InputHandler.input.keysDown[13] = true;
        ClientTaskHandler.updateCamera((byte) 0);
        // Key 13 returns the camera to mode 0.
        assertEquals(0, client.cameraMode * -1005622555);
        InputHandler.input.keysDown[13] = false;
    }

    @Test
    public void dragAndArrowKeysTurnTheCamera() {
        client.cameraYaw = 0;
        client.yawRate = 0;
        client.yawInput = 0;
        InputHandler.input.pointerX[0] = 100;
        ClientTaskHandler.updateCamera((byte) 0);
        InputHandler.input.mode = ClientState2.pointerDragMode;
        InputHandler.input.pointerX[0] = 80;
        ClientTaskHandler.updateCamera((byte) 0);
        ClientTaskHandler.updateCamera((byte) 0);
        // a drag of 20 to the left turns the yaw by 20 per step, applied one step late
        assertEquals(20, client.cameraYaw * -1466377125);
        InputHandler.input.mode = 0;
        client.yawInput = 0;
        InputHandler.input.keysDown[96] = true;
        ClientTaskHandler.updateCamera((byte) 0);
        // Holding key 96 sets the yaw input to -18, and after release it halves to -9.
        assertEquals(-18, client.yawInput * 357987189);
        InputHandler.input.keysDown[96] = false;
        ClientTaskHandler.updateCamera((byte) 0);
        assertEquals(-9, client.yawInput * 357987189);
        // the pitch stays within 128..383
        client.cameraPitch = 128 * 51381819;
        client.pitchRate = -100 * -1014812371;
        ClientTaskHandler.updateCamera((byte) 0);
        // A negative rate at the lower bound leaves the pitch clamped at 128.
        assertEquals(128, client.cameraPitch * 1346298611);
    }

    @Test
    public void wrapExceptionAddsContextOnceWrappedAndProvidersGiveNewTasks() {
        IllegalStateException cause = new IllegalStateException("x");
        WrappedException first = ClientTaskHandler.wrapException(cause, "a.b()");
        WrappedException second = ClientTaskHandler.wrapException(first, "c.d()");
        // Wrapping an exception that is already wrapped returns the same object, appends the new
        // context after a space and keeps the original cause.
        assertSame(first, second);
        assertSame(cause, second.getCause());
        assertEquals("a.b() c.d()", second.context);
        ClientTaskHandler provider = new ClientTaskHandler();
        // getFirst builds a new task on each call, and index 3 gives a DefaultTask.
        assertNotSame(provider.getFirst(), provider.getFirst());
        assertTrue(provider.getByIndex((byte) 3) instanceof DefaultTask);
    }
}
