package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.DXMIDlet;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's headless 240x320 device and presses its
 * keys. One per JVM (surefire forks a fresh JVM for each test class).
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static DXMIDlet midlet;
    static CardGameCanvas canvas;

    private Phone() {
    }

    static CardGameCanvas start() {
        if (midlet == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "game.DXMIDlet"});
            midlet = (DXMIDlet) MIDletBridge.getCurrentMIDlet();
            canvas = (CardGameCanvas) midlet.canvas;
        }
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the display's event thread has handled everything queued before. */
    static void sync() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the display's event thread no longer runs");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and releases one key, as a player does. */
    static void press(int key) {
        display().keyPressed(key);
        sync();
        display().keyReleased(key);
        sync();
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Repaints until the condition holds, failing after 30 seconds. */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            canvas.repaint();
            sync();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the game paint a few more frames. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.repaint();
            display().serviceRepaints();
            sync();
        }
    }

    /** From a fresh start: answers the music prompt (once it takes keys) and waits for the title menu. */
    static CardGameCanvas toTitle(int answer) {
        start();
        until("the music prompt to take the answer", () -> {
            press(answer);
            return canvas.state != 246437;
        });
        until("the title menu", () -> canvas.state == 3 && canvas.startMenu != null && canvas.startMenu.visible);
        return canvas;
    }

    /** From the title menu: row 0, then the mode choice row (0 Dou Di Zhu, 1 Sheng Ji, 2 Gomoku). */
    static void enterGame(int row) {
        press(FIRE);
        until("the mode choice", () -> canvas.state == 6);
        press(DOWN, (row - canvas.selectedIndex + 3) % 3);
        press(FIRE);
        until("the game", () -> canvas.state == 4);
    }
}
