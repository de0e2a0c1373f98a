/*
 * Builds one CardGameCanvas, held through its GomokuCanvas base type, and shows it on each start;
 * pausing only drops the Display reference.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.CardGameCanvas;
import unnamed.GomokuCanvas;

public class DXMIDlet extends MIDlet {

    public Display display = null;
    public GomokuCanvas canvas = null;

    @Override
    public void startApp() throws MIDletStateChangeException {
        // Reusing the canvas keeps the game as it was when startApp runs again after a pause.
        if (canvas == null) {
            canvas = new CardGameCanvas(this);
        }

        display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }

    @Override
    public void pauseApp() {
        display = null;
    }

    @Override
    public void destroyApp(boolean unconditional) {
    }
}
