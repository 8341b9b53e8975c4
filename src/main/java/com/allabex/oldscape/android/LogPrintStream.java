package com.allabex.oldscape.android;

import java.io.OutputStream;
import java.io.PrintStream;

import unnamed.ClientTaskHandler;

/** PrintStream that adds a com.allabex.oldscape tag at the start of each printed line. */
class LogPrintStream extends PrintStream {

    /** The AndroidLauncher class */
    final AndroidLauncher launcher;

    /**
     * Constructor
     * 
     * @param out: the output stream
     */
    LogPrintStream(AndroidLauncher launcher, OutputStream out) {
        super(out);
        this.launcher = launcher;
    }

    /**
     * @param s: the string to be printed
     */
    @Override
    public void println(String s) {
        try {
            // Only println(String) is overridden here; print(...) output is written without the
            // tag.
            super.println("com.allabex.oldscape: " + s);
        } catch (RuntimeException e) {
            throw ClientTaskHandler.wrapException(e,
                    new StringBuilder().append("com/allabex/oldscape/android/ax.println(").append(')').toString());
        }
    }

    /**@param s the string to be printed
     * @see PrintStream#println(String)*/
    public void printTagged(String s) {
        // Same tagging as println, without the error wrapping.
        super.println("com.allabex.oldscape: " + s);
    }
}
