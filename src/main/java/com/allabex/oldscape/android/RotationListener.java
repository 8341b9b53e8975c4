package com.allabex.oldscape.android;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import unnamed.ClientTaskHandler;

/** Custom OrientationEventListener used to propagate display rotation changes to the renderer */
class RotationListener extends OrientationEventListener {

    /** The last rotation int */
    int lastRotation;

    /** The LauncherState */
    final LauncherState launcherState;

    /** The window manager */
    WindowManager windowManager;

    /**
     * Constructor
     * 
     * @param launcherState - the launcherState
     * @param context - the host context
     * @param rate - the sensor rate
     */
    RotationListener(LauncherState launcherState, Context context, int rate) {
        super(context, rate);
        this.launcherState = launcherState;
    }

    /**
     * Checks rotation based on a change in the display Rotation and propagates the event
     */
    public void refreshRotation(final int orientation) {
        // Nothing happens until the launcher has an activity; the event is dropped, not deferred.
        if (launcherState.activity == null) return;
        // The WindowManager is fetched once and reused for all later calls.
        if (windowManager == null) windowManager = launcherState.activity.getWindowManager();

        // The sensor argument is ignored; only changes in the display's rotation are acted on, so
        // many sensor callbacks within one rotation trigger nothing.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // lastRotation is stored times one constant and read back times another; the two must
        // change together or every call looks like a change.
        if (rotation != lastRotation * 1172470167) {
            // Updated before the renderer checks, so a change seen while the renderer is not ready
            // or not active is never replayed later.
            lastRotation = rotation * -1863870937;
            if (com.allabex.oldscape.osrenderer.RendererControl.isReady((byte) -95)) {
                if (com.allabex.oldscape.osrenderer.RendererControl.isActive(394364168)) {
                    com.allabex.oldscape.osrenderer.RendererControl.onRotationChanged((byte) 48);
                }
            }
        }
    }

    /** Checks rotation based on a change in the display Rotation and propagates the event */
    public void checkRotation(final int orientation) {
        // Same logic as refreshRotation; the argument is likewise ignored.
        if (launcherState.activity == null) return;
        if (windowManager == null) windowManager = launcherState.activity.getWindowManager();

        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation != lastRotation * 1172470167) {
            lastRotation = rotation * -1863870937;
            if (com.allabex.oldscape.osrenderer.RendererControl.isReady((byte) -75)) {
                if (com.allabex.oldscape.osrenderer.RendererControl.isActive(-293626347)) {
                    com.allabex.oldscape.osrenderer.RendererControl.onRotationChanged((byte) 41);
                }
            }
        }
    }

    /** On orientation change */
    @Override
    public void onOrientationChanged(final int orientation) {
        // Same logic as refreshRotation, with RuntimeExceptions wrapped.
        try {
            if (launcherState.activity == null) return;
            if (windowManager == null) windowManager = launcherState.activity.getWindowManager();

            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation != lastRotation * 1172470167) {
                lastRotation = rotation * -1863870937;
                if (com.allabex.oldscape.osrenderer.RendererControl.isReady((byte) -105)) {
                    if (com.allabex.oldscape.osrenderer.RendererControl.isActive(-823530097)) {
                        com.allabex.oldscape.osrenderer.RendererControl.onRotationChanged((byte) 74);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e,
                    new StringBuilder().append("com/allabex/oldscape/android/at.onOrientationChanged(").append(')')
                    .toString());
        }
    }
}
