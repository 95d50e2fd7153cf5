// Stand-in for the Nokia UI API's FullCanvas, which the phone provides and no registry serves:
// a Canvas that takes the whole screen from the moment it is built, and the codes of its two soft keys.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
