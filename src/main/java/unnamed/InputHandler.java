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
    /** The pointer this frame (stored * -1812557099 and * -1787049841); clicked: it went down since the last tick. */
    int mouseX;
    int mouseY;
    boolean clicked;
    /** Set by the interface input pass: a redraw or a click is due, a drag is allowed or pending. */
    boolean needsRedraw;
    boolean clickPending;
    boolean dragEnabled;
    boolean pending;
    /** The game keys pressed since the last tick and their chars; the count is stored * -936474525. */
    int pressedKeyCount;
    final int[] pressedKeyCodes = new int[128];
    final int[] pressedKeyChars = new int[128];

    public boolean isKeyDown(int code, int unused) {
        return keysDown[code];
    }

    /** Takes a key press or release of a key the game uses; true when it was one. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (int[] pair : KEY_CODES) {
            if (pair[0] == event.getKeyCode()) {
                keysDown[pair[1]] = event.getAction() == KeyEvent.ACTION_DOWN;
                if (keysDown[pair[1]] && pressedKeyCount * 1778399563 < pressedKeyCodes.length) {
                    pressedKeyCodes[pressedKeyCount * 1778399563] = pair[1];
                    pressedKeyChars[pressedKeyCount * 1778399563] = event.getUnicodeChar();
                    pressedKeyCount += -936474525;
                }
                return true;
            }
        }
        return false;
    }

    /** Tracks the touching pointers; a moving finger drags. */
    public void onTouch(MotionEvent event) {
        int count = Math.min(event.getPointerCount(), pointerX.length);
        for (int i = 0; i < count; i++) {
            pointerX[i] = (int) event.getX(i);
            pointerY[i] = (int) event.getY(i);
        }
        pointerIndex = event.getActionIndex() * -666980255;
        int action = event.getActionMasked();
        clicked |= action == MotionEvent.ACTION_DOWN;
        mode = action == MotionEvent.ACTION_MOVE ? ClientState2.pointerDragMode : 0;
    }

    /** Takes the first pointer's position for this frame's interface pass. */
    void update(int unused) {
        mouseX = pointerX[0] * -1812557099;
        mouseY = pointerY[0] * -1787049841;
    }
}
