package com.allabex.oldscape.android;

import android.view.View;

import unnamed.ClientTaskHandler;

/** Handles Focus changes - propagates focus gains to the launcher */
class FocusListener implements View.OnFocusChangeListener {

    /** The AndroidLauncher */
    final AndroidLauncher launcher;

    /**
     * Constructor
     * 
     * @param launcher the launcher
     */
    FocusListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Propagates focus change
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains reach the launcher; losing focus does nothing.
        if (hasFocus) {
            try {
                launcher.handleFocusGained(2138928199);
            } catch (RuntimeException e) {
                // Rethrown with a tag naming this method.
                throw ClientTaskHandler.wrapException(e,
                        new StringBuilder().append("com/allabex/oldscape/android/ar.onFocusChange(").append(')')
                        .toString());
            }
        }
    }

    /** Propagates a focus gain without error wrapping */
    public void onFocusHeld(View v, boolean hasFocus) {
        // Same as onFocusChange apart from the int passed to handleFocusGained and the missing
        // error wrapping.
        if (hasFocus) {
            launcher.handleFocusGained(2132510210);
        }
    }

    /** Propagates a focus gain without error wrapping */
    public void onFocusAccepted(View v, boolean hasFocus) {
        if (hasFocus) {
            launcher.handleFocusGained(2135198410);
        }
    }

    /** Propagates a focus gain without error wrapping */
    public void onFocusApplied(View v, boolean hasFocus) {
        if (hasFocus) {
            launcher.handleFocusGained(2141340389);
        }
    }
}
