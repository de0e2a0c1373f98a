package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Phone.*;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The in-game menu (MainMenu) opened with the left soft key, driven by keys on the real MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InGameMenuTest {

    /** True when a painted frame draws the menu: its drawOverlay lays out x on every paint. */
    private static boolean painted(MainMenu menu) {
        menu.x = -1;
        frames(1);
        return menu.x != -1;
    }

    @Test
    @Order(1)
    void douDiZhuMenuStartsANewGameAndGoesBackToTheTitle() {
        toTitle(RIGHT_SOFT);
        enterGame(0);
        press(FIRE); // leave the portrait choice: the deal starts
        assertFalse(canvas.selectingPlayers);

        press(LEFT_SOFT);
        assertEquals(2, canvas.scale);
        press(DOWN);
        press(FIRE); // 1 new game: asks 是/否
        assertTrue(canvas.pokerMenu.showingConfirm);
        press(LEFT_SOFT); // 是
        assertEquals(1, canvas.scale);
        assertEquals(4, canvas.state);
        assertTrue(canvas.selectingPlayers, "a new game starts again at the portrait choice");

        press(LEFT_SOFT); // the menu also opens from the portrait choice, and shows there
        assertEquals(2, canvas.scale);
        assertTrue(painted(canvas.pokerMenu), "the menu is drawn over the portrait choice");
        press(UP); // wraps to 4, back to the title
        press(LEFT_SOFT);
        assertTrue(canvas.pokerMenu.showingConfirm);
        press(LEFT_SOFT); // 是
        assertEquals(3, canvas.state);
        assertTrue(canvas.startMenu.visible);
        frames(2);

        enterGame(0);
        assertEquals(1, canvas.scale);
        assertTrue(canvas.selectingPlayers);
        press(LEFT_SOFT); // the menu of the game entered again still works
        press(UP);
        press(FIRE);
        press(LEFT_SOFT);
        assertEquals(3, canvas.state);
    }

    @Test
    @Order(2)
    void gomokuMenuContinueNoHelpAndMusic() {
        enterGame(2);
        press(FIRE); // close the greeting
        press(RIGHT);
        press(FIRE); // a stone
        GomokuBoard board = canvas.gomokuBoard;
        MainMenu menu = canvas.gomokuMenu;

        press(LEFT_SOFT);
        press(FIRE); // 0 continue
        assertEquals(1, canvas.scale);
        assertFalse(menu.visible);

        press(LEFT_SOFT);
        press('8');
        press('5'); // 1 new game
        press(RIGHT_SOFT); // 否
        assertEquals(1, canvas.scale);
        assertSame(board, canvas.gomokuBoard, "否 keeps the game");

        press(LEFT_SOFT);
        press(DOWN, 2);
        press(FIRE); // 2 help
        assertTrue(menu.helpScreen.visible);
        press(LEFT); // wraps from the first page to the last
        assertEquals(4, menu.helpScreen.pageIndex);
        assertEquals(menu.helpScreen.keysText, menu.helpScreen.text);
        press(RIGHT);
        assertEquals(menu.helpScreen.introText, menu.helpScreen.text);
        press(RIGHT_SOFT); // leaves help and the menu
        assertFalse(menu.helpScreen.visible);
        assertEquals(1, canvas.scale);

        assertFalse(canvas.musicOn);
        press(LEFT_SOFT);
        press(DOWN, 3);
        press(FIRE); // 3 music: the cursor starts on the current setting, off
        press(DOWN); // wraps to on
        press(FIRE);
        assertTrue(canvas.musicOn);
        press(FIRE); // music page again, on the current setting: on
        press(LEFT_SOFT);
        assertTrue(canvas.musicOn);
        press(RIGHT_SOFT);
        assertEquals(1, canvas.scale);
        assertSame(board, canvas.gomokuBoard);
    }
}
