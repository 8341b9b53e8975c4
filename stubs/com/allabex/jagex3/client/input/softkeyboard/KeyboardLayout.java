// Stand-in for the soft-keyboard layout library (the real one is not shipped here): a layout
// keeps its id and the key code set in each slot.
package com.allabex.jagex3.client.input.softkeyboard;

public class KeyboardLayout {
  public final int id;
  public final int[] keys = new int[2];

  KeyboardLayout(int id) {
    this.id = id;
  }

  public void setKey(int key, int slot, int unused) {
    keys[slot] = key;
  }
}
