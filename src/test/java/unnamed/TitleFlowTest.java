/*
 * Walks the MIDlet by simulated keys from start-up to the title menu, then through the settings,
 * help, about and mode-choice screens, checking canvas and screen fields after each press. All
 * methods share one static canvas and run by @Order rather than in source order, so each starts
 * where the previous one left the screens. The last two check that showing another screen pauses
 * the game, and that a WrappedText box's height follows its text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Start-up, title menu, settings, help, about and pause, by keys on the real MIDlet. The methods
 * run in order on one MIDlet.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TitleFlowTest {
    static CardGameCanvas canvas;

    @Test
    @Order(1)
    void theMidletStartsAtTheMusicPromptWhichTakesOnlyTheSoftKeys() {
        canvas = Phone.start();
        Phone.sync();
        assertSame(canvas, Display.getDisplay(Phone.midlet).getCurrent());
        assertEquals(246437, canvas.state);
        Phone.frames(60);
        // FIRE and key 5 must leave the prompt's state unchanged; the left soft key answers the
        // prompt and turns music on.
        Phone.press(Phone.FIRE);
        Phone.press('5');
        assertEquals(246437, canvas.state);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(-1, canvas.state);
        assertTrue(canvas.musicOn);
    }

    @Test
    @Order(2)
    void introShowsTheTwoLogosThenLoadingReachesTheTitleMenu() {
        Phone.until("the operator logos", () -> canvas.state == 1 && canvas.introScreen != null);
        SplashScreen logos = canvas.introScreen;
        assertTrue(logos.visible);
        Phone.until("the second logo", () -> logos.outCount > 0);
        // inCount must stand at 30 once the second logo is under way.
        assertEquals(30, logos.inCount);
        Phone.until("loading", () -> canvas.state == 2);
        assertFalse(logos.visible);
        Phone.until("the title menu", () -> canvas.state == 3 && canvas.startMenu != null && canvas.startMenu.visible);
        // The loader must have reached 120 by the time the title menu shows.
        assertEquals(120, canvas.loader.shownProgress);
        assertTrue(canvas.musicOn);
    }

    @Test
    @Order(6)
    void titleMenuWrapsAndOpensTheModeChoice() {
        TitleMenu menu = canvas.startMenu;
        // Pressing UP cursor times brings the cursor to row 0; one more press wraps it to row 5,
        // and key 8 then takes it to 0.
        Phone.press(Phone.UP, menu.cursor);
        assertEquals(0, menu.cursor);
        Phone.press(Phone.UP);
        assertEquals(5, menu.cursor);
        Phone.press('8');
        assertEquals(0, menu.cursor);
        Phone.press(Phone.DOWN);
        // Key 2 moves the cursor back up from row 1 to row 0.
        Phone.press('2');
        assertEquals(0, menu.cursor);
        // The left soft key picks row 0, which opens the mode choice, state 6.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(6, canvas.state);
        assertFalse(menu.visible);
        Phone.press(Phone.UP);
        assertEquals(2, canvas.selectedIndex);
    }

    /** Moves the title menu's cursor down to the row and picks it. */
    private static TitleMenu titleRow(int row) {
        TitleMenu menu = canvas.startMenu;
        // DOWN presses needed to reach the row, wrapping over six rows; e.g. from row 4 to row 2
        // takes (2 - 4 + 6) % 6 = 4 presses.
        Phone.press(Phone.DOWN, (row - menu.cursor + 6) % 6);
        Phone.press(Phone.FIRE);
        assertFalse(menu.visible);
        return menu;
    }

    @Test
    @Order(3)
    void settingsSetMusicAndTheLevel() {
        Phone.sync();
        titleRow(2);
        SettingsMenu settings = canvas.settingsMenu;
        assertTrue(settings.visible);
        // FIRE opens the music choice, menuState 1; DOWN and FIRE then pick its second row,
        // turning music off.
        Phone.press(Phone.FIRE);
        assertEquals(1, settings.menuState);
        // Music is on, so the cursor starts on row 0, "on".
        assertEquals(0, settings.musicCursor);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertFalse(canvas.musicOn);
        assertEquals(0, settings.menuState);
        // DOWN and key 5 open the level choice, menuState 2; UP and the left soft key then set
        // level 2.
        Phone.press(Phone.DOWN);
        Phone.press('5');
        assertEquals(2, settings.menuState);
        Phone.press(Phone.UP);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, SettingsMenu.gameLevel);
        // Closing settings returns to the title menu with its cursor still on row 2.
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(settings.visible);
        assertTrue(canvas.startMenu.visible);
        assertEquals(2, canvas.startMenu.cursor);
    }

    @Test
    @Order(4)
    void helpTurnsFivePagesOverAScrollingBackground() {
        titleRow(3);
        HelpScreen help = canvas.helpScreen;
        assertTrue(help.visible);
        assertSame(help.introText, help.text);
        Phone.press(Phone.RIGHT);
        assertSame(help.dealRulesText, help.text);
        Phone.press(Phone.LEFT);
        // Key 4 jumps straight to page index 4, the keys page.
        Phone.press('4');
        assertEquals(4, help.pageIndex);
        assertSame(help.keysText, help.text);
        Phone.until("the background to scroll", () -> help.scrollX != 0);
        help.scroll(-GomokuCanvas.fontHeight);
        assertEquals(0, help.scrollY, "scrolling stops at the top");
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(help.visible);
        assertTrue(canvas.startMenu.visible);
    }

    @Test
    @Order(5)
    void aboutScrollsItsBackgroundAndGoesBack() {
        titleRow(4);
        AboutScreen about = canvas.aboutScreen;
        assertTrue(about.visible);
        Phone.until("the background to scroll", () -> about.offsetX2 != 0);
        // FIRE must leave the screen open; the right soft key closes it.
        Phone.press(Phone.FIRE);
        assertTrue(about.visible);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(about.visible);
        assertTrue(canvas.startMenu.visible);
    }

    @Test
    @Order(8)
    void aContentSizedTextBoxFollowsNewText() {
        WrappedText box = new WrappedText("一", null, 100, 0);
        // An off-screen 240×320 image gives a Graphics to paint with.
        Graphics g = Image.createImage(240, 320).getGraphics();
        // height follows the text when painted: one line at first, three after setText.
        box.paint(g, 0);
        assertEquals(box.lineHeight, box.height);
        box.setText("一\n二\n三");
        box.paint(g, 0);
        assertEquals(3 * box.lineHeight, box.height);
    }

    @Test
    @Order(7)
    void hidingTheCanvasPausesUntilKeyFive() {
        Display display = Display.getDisplay(Phone.midlet);
        // Showing another screen hides the canvas, which must then pause.
        display.setCurrent(new Form("call"));
        Phone.until("the pause", () -> GomokuCanvas.paused2);
        display.setCurrent(canvas);
        Phone.sync();
        // FIRE must not end the pause; key 5 does, and the frame clock must then move again.
        Phone.press(Phone.FIRE);
        assertTrue(GomokuCanvas.paused2);
        int clock = canvas.frameClock;
        Phone.press('5');
        assertFalse(GomokuCanvas.paused2);
        assertFalse(canvas.paused);
        Phone.until("the clock to run again", () -> canvas.frameClock != clock);
        assertNotEquals(clock, canvas.frameClock);
    }
}
