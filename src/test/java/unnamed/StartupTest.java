package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.Test;

class StartupTest {
    @Test
    void theMidletStartsAtTheMusicPrompt() {
        CardGameCanvas canvas = Phone.start();
        Phone.sync();
        assertTrue(Display.getDisplay(Phone.midlet).getCurrent() == canvas);
        assertEquals(246437, canvas.state);
    }
}
