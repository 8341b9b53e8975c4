package unnamed;

import android.view.KeyEvent;

/** The key codes of the soft keyboard's two fixed keys, slots 0 and 1 of its layout. */
public class PacketBuilder {
    static int primaryKey = KeyEvent.KEYCODE_ENTER;
    static int secondaryKey = KeyEvent.KEYCODE_DEL;
}
