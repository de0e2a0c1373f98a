/*
 * Drives the title menu's yes/no prompt on the running MIDlet through Phone. Row 1 opens the
 * more-games prompt, where FIRE does nothing, 否 returns to the menu and the cursor stays on row 1.
 * Row 5 opens the exit prompt, whose 是 ends the MIDlet; the test then polls MicroEmulator's
 * bridge, not the display, because the ended MIDlet stops handling events.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

/**
 * Title rows 1 (more games) and 5 (exit) ask 是/否 on the soft keys.
 */
class ChooseScreenTest {
    @Test
    void moreGamesGoesBackOnNoAndExitEndsTheMidletOnYes() throws InterruptedException {
        CardGameCanvas canvas = Phone.toTitle(Phone.RIGHT_SOFT);
        TitleMenu menu = canvas.startMenu;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(canvas.chooseScreen.visible);
        assertEquals(0, ChooseScreen.mode);
        assertFalse(menu.visible);
        // FIRE is neither soft key, so the prompt ignores it and stays open.
        Phone.press(Phone.FIRE);
        assertTrue(canvas.chooseScreen.visible);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(canvas.chooseScreen.visible);
        assertTrue(menu.visible);
        assertEquals(1, menu.cursor);

        // Two UP presses from row 1 wrap to row 5, and on the menu the left soft key opens that
        // row just as FIRE does.
        Phone.press(Phone.UP, 2);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(canvas.chooseScreen.visible);
        assertEquals(1, ChooseScreen.mode);
        // Once the MIDlet has ended, its display no longer takes events, so the key is only sent.
        Phone.display().keyPressed(Phone.LEFT_SOFT);
        // The MIDlet's context is cleared some time after the key, so the test polls every 10 ms
        // for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getMIDletContext(Phone.midlet) != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet), "the MIDlet has ended");
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
