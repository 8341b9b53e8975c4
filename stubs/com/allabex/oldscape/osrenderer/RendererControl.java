// Stand-in for the native renderer control (no native renderer runs here): it is always ready and
// active, and counts the rotation changes it is told of.
package com.allabex.oldscape.osrenderer;

public class RendererControl {
  /** How many rotation changes reached the renderer. */
  public static int rotationChanges;

  public static boolean isReady(byte unused) {
    return true;
  }

  public static boolean isActive(int unused) {
    return true;
  }

  public static void onRotationChanged(byte unused) {
    rotationChanges++;
  }
}
