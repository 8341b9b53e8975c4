/*
 * Gives the soft keyboard a connection to this view. When the framework asks for one, the view
 * first takes EditText's own connection and then hands that inner connection to KeyInputConnection
 * together with itself and the flag true. Reporting itself as a text editor lets the framework
 * consider showing the keyboard for this view. The extra create methods produce that same wrapper
 * when called directly.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import unnamed.ClientTaskHandler;

// EditText used to negotiate an InputConnection for the soft keyboard.
// Every connection factory returns a KeyInputConnection wrapping the
// base connection, and the view reports itself as a text editor.
class ImeEditText extends EditText {
  final TextInputHost host;

  ImeEditText(TextInputHost host, Context context) {
    // EditText needs a Context to be built, so this call must come before the host is stored.
    super(context);
    this.host = host;
  }

  public InputConnection createWrappedInput(EditorInfo editorInfo) {
    // Builds a new wrapper on every call. The base connection also comes from EditText each time.
    return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
  }

  public InputConnection createInputWrapper(EditorInfo editorInfo) {
    return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
  }

  public InputConnection createImeConnection(EditorInfo editorInfo) {
    return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
  }

  public InputConnection createTextConnection(EditorInfo editorInfo) {
    return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
  }

  public InputConnection createEditorConnection(EditorInfo editorInfo) {
    return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    try {
      // Every factory in this view passes true as the third argument. The base connection comes
      // from EditText with the same EditorInfo.
      return new KeyInputConnection(this, super.onCreateInputConnection(editorInfo), true);
    } catch (RuntimeException e) {
      // A RuntimeException is rethrown wrapped, labelled with a string ending in
      // "onCreateInputConnection()".
      throw ClientTaskHandler.wrapException(e,
          new StringBuilder().append("com/allabex/oldscape/android/ad.onCreateInputConnection(").append(')')
              .toString());
    }
  }

  /**
   * Fixed true, consistent with onCheckIsTextEditor.
   */
  public boolean allowsTextInput() {
    return true;
  }

  public boolean acceptsInput() {
    return true;
  }

  @Override
  public boolean onCheckIsTextEditor() {
    // The framework calls this to decide whether the view counts as a text editor, and true keeps
    // the soft keyboard available for it.
    return true;
  }
}
