// Stand-in for the soft-keyboard layout library (the real one is not shipped here): it makes
// layouts that only keep the keys set on them.
package com.allabex.jagex3.client.input.softkeyboard;

public class SoftKeyboard {
  public KeyboardLayout createLayout(int id, int unused) {
    return new KeyboardLayout(id);
  }
}
