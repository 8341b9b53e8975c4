package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

/** The game's key and pointer input, fed by the launcher's key and touch events. */
public class InputHandler {
    public static final InputHandler input = new InputHandler();

    /** Android key codes and the game key codes they stand for. */
    static final int[][] KEY_CODES = {
        {KeyEvent.KEYCODE_W, 33}, {KeyEvent.KEYCODE_S, 49}, {KeyEvent.KEYCODE_A, 48},
        {KeyEvent.KEYCODE_D, 50}, {KeyEvent.KEYCODE_Q, 35}, {KeyEvent.KEYCODE_E, 51},
        {KeyEvent.KEYCODE_SHIFT_LEFT, 81}, {KeyEvent.KEYCODE_ESCAPE, 13},
        {KeyEvent.KEYCODE_DPAD_LEFT, 96}, {KeyEvent.KEYCODE_DPAD_RIGHT, 97},
        {KeyEvent.KEYCODE_DPAD_UP, 98}, {KeyEvent.KEYCODE_DPAD_DOWN, 99}};

    final boolean[] keysDown = new boolean[128];
    public final int[] pointerX = new int[10];
    public final int[] pointerY = new int[10];
    public int pointerIndex;
    public int mode;

    public boolean isKeyDown(int code, int unused) {
        return keysDown[code];
    }

    /** Takes a key press or release of a key the game uses; true when it was one. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (int[] pair : KEY_CODES) {
            if (pair[0] == event.getKeyCode()) {
                keysDown[pair[1]] = event.getAction() == KeyEvent.ACTION_DOWN;
                return true;
            }
        }
        return false;
    }

    /** Tracks the touching pointers; a finger on the screen drags. */
    public void onTouch(MotionEvent event) {
        int count = Math.min(event.getPointerCount(), pointerX.length);
        for (int i = 0; i < count; i++) {
            pointerX[i] = (int) event.getX(i);
            pointerY[i] = (int) event.getY(i);
        }
        pointerIndex = event.getActionIndex() * -666980255;
        int action = event.getActionMasked();
        mode = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : ClientState2.pointerDragMode;
    }
}
