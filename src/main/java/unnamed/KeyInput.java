package unnamed;

public class KeyInput {
    /** Whether the game key was pressed since the last input update. */
    static boolean isPressed(int key, short unused) {
        for (int i = 0; i < InputHandler.input.pressedKeyCount * 1778399563; i++) {
            if (InputHandler.input.pressedKeyCodes[i] == key) {
                return true;
            }
        }
        return false;
    }
}
