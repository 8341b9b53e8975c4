package com.allabex.oldscape.android;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import unnamed.ClientTaskHandler;

/** A wrapper around an {@link InputConnection} that handles backspace events and dispatches key down events to the host first.
	* @see InputConnectionWrapper */
class KeyInputConnection extends InputConnectionWrapper {

	/** The owning ImeEditText */
	final ImeEditText imeEditText;

	/** Constructor for a new KeyInputConnection
		* @param target the wrapped InputConnection of the ImeEditText
		* @param mutable - mutable argument to pass to InputConnectionWrapper
		*/
	KeyInputConnection(ImeEditText imeEditText, InputConnection target, boolean mutable) {
		// The owning ImeEditText is stored after the wrapper is set up; handleKeyEvent and
		// sendKeyEvent read its host's keyDispatcher on every key down.
		super(target, mutable);
		this.imeEditText = imeEditText;
	}

	/** Same handling as {@link #sendKeyEvent(KeyEvent)}, without the error wrapping. */
	public boolean handleKeyEvent(KeyEvent event) {
		// Backspace is consumed on both press and release, but only the release deletes one
		// character before the cursor, so one press-and-release removes exactly one character.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				deleteSurroundingText(1, 0);
			}
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The host dispatcher sees key-down events first; the wrapped connection gets the
			// event only when the host returns false.
			return imeEditText.host.keyDispatcher.dispatchKeyEvent(event) || super.sendKeyEvent(event);
		}
		// Non-down events other than backspace are reported as handled without being forwarded.
		return true;
	}

	/** Provides additional actions on key events.
		* <ul>
		* <li>Translate hard keyboard backspace up events into equivalent IME key events</li>
		* <li>Dispatches key down events through the host's key dispatcher before dispatching through to the underlying InputConnection.</li>
		* </ul>
		*
		* @param event the KeyEvent that needs to be translated to something the application can handle
		*/
	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				/*
				 * A hard key backspace release should be propagated as a delete so that it
				 * can be handled by the IME
				 */
				if (event.getAction() == KeyEvent.ACTION_UP) {
					deleteSurroundingText(1, 0);
				}

				/*
				 * Always return true for a backspace press.
				 */
				return true;
			} else {

				/* Dispatch through the host first */
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (imeEditText.host.keyDispatcher.dispatchKeyEvent(event)
						|| super.sendKeyEvent(event)) {
						return true;
					}
				} else {

					/* Only pass action down events through */
					return true;
				}

				// Reached only when neither the host nor the wrapped connection handled the key
				// down.
				return false;
			}
		} catch (RuntimeException e) {
			// Rethrown with a tag naming this method so the failure can be located.
			throw ClientTaskHandler.wrapException(e,
					new StringBuilder().append("com/allabex/oldscape/android/am.sendKeyEvent(").append(')').toString());
		}
	}
}
