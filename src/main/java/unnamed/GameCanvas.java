package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Game loop canvas with timed widget system
// Each widget holds timer slots:
// [slot][0] = flags, [slot][1] = start time, [slot][2] = period in ms
// flags: 0=free, 0x80000000=active, 0x40000000=paused (low 28 bits keep elapsed time), 0x20000000=one-shot
public class GameCanvas extends Canvas implements Runnable {

    // Active widget list
    public Widget[] activeEntries = new Widget[64];
    /**
     * Count of activeEntries indices ever handed out. It only grows, because freed indices go on
     * the freeSlots stack and are reused before it rises. Entries below it may be null, and every
     * scan skips them. Taking a 65th index overflows the array.
     */
    private int activeCount = 0;

    // Free slot tracking (64 free slots)
    private int[] freeSlots = new int[64];
    /**
     * Top of the stack of freed activeEntries indices; -1 means the stack is empty.
     */
    private int freeTop = -1;

    // Overlay layers: each layer holds up to 16 widgets
    public Widget[][] layers = new Widget[16][];
    public int[] layerSizes = new int[16];
    /**
     * Highest layer index ever used. paint walks 0..topLayer, and removing widgets never lowers
     * it.
     */
    public int topLayer = -1;

    // Game clock (milliseconds)
    public int frameClock = 0;
    /**
     * The wall time the game clock counts from. resume() moves it forward by the length of each
     * pause, so time spent paused never reaches the slot timers. At the first resume pauseTime is
     * still 0, so startTime becomes the current time and the clock starts near 0.
     */
    private long startTime = 0;
    private long pauseTime = 0;

    // Default widget: forwards to this canvas
    public Widget defaultLayer = null;

    // Loop paused flag and pressed-key bit mask
    public boolean paused = true;
    public int keyMask = 0;

    // Display handler
    public MIDlet midlet = null;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        // Used wherever a null widget is passed to the timer and layer methods. Its overrides
        // forward to this canvas, so a subclass can receive timer events and draw without a Widget
        // of its own.
        defaultLayer = new Widget(8) {
            // override onEvent and drawOverlay to forward to owner
            public final void drawOverlay(Graphics g, int x) { GameCanvas.this.drawOverlay(g, x); }
            public final void onEvent(int a, int b) { GameCanvas.this.onEvent(a, b); }
        };
        this.setFullScreenMode(true);
    }

    // Main paint: draw all visible overlay widgets by layer
    public void paint(Graphics g) {
        // Layers paint from 0 upward, so higher layers cover lower ones. Within a layer the walk
        // runs from the last added widget to the first, so the earliest added widget is drawn last
        // and ends up on top.
        for (int i = 0; i <= this.topLayer; i++) {
            if (this.layerSizes[i] <= 0) continue;
            int j = this.layerSizes[i];
            while (--j >= 0) {
                if (this.layers[i][j] == null) continue;
                if (this.layers[i][j].visible)
                    this.layers[i][j].drawOverlay(g, i);
            }
        }
    }

    /**
     * Clears held keys on hide, so no key still counts as held when the canvas comes back.
     */
    public void hideNotify() {
        if (GomokuCanvas.paused2) return;
        this.keyMask = 0;
        this.pause();
    }

    public void resetAndResume() {
        this.keyMask = 0;
        this.resume();
    }

    // Main game loop tick
    public void run() {
        // Returns before the reschedule at the end, so no further tick is queued from this call.
        if (GomokuCanvas.paused2) return;

        // Advance each active widget's slot timers
        int elapsed = (int)(System.currentTimeMillis() - this.startTime);

        // elapsed is milliseconds of unpaused run time, on the same scale as the slot start times.
        int i = this.activeCount;
        while (--i >= 0) {
            if (this.activeEntries[i] == null) continue;
            Widget w = this.activeEntries[i];
            int j = w.slots.length;
            while (--j >= 0) {
                // Skip free slots or paused slots
                if (w.slots[j][0] == 0) continue;
                // A paused slot keeps its elapsed time in the flag word and is not advanced.
                if ((w.slots[j][0] & 0x40000000) != 0) continue;

                // For example, start 1000, period 400 and elapsed 1450 give a delta of 450, so the
                // slot fires.
                int delta = elapsed - w.slots[j][1];
                if (delta >= w.slots[j][2]) {
                    // Timer expired
                    if ((w.slots[j][0] & 0x20000000) != 0) {
                        // One-shot: free the slot
                        w.slots[j][0] = 0;
                        // spare counts the widget's busy slots. At zero the widget leaves the
                        // active list, and its index goes on the free stack for the next
                        // registration.
                        w.spare--;
                        if (w.spare <= 0) {
                            int k = this.activeCount;
                            while (--k >= 0) {
                                if (this.activeEntries[k] == w) {
                                    this.activeEntries[k] = null;
                                    this.freeSlots[++this.freeTop] = k;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Repeating: restart the period
                        w.slots[j][1] = elapsed;
                    }
                    // This is called after the slot has been freed or restarted, so a handler may
                    // re-arm the same slot; a widget that has just left the list registers again.
                    // Timers armed here start from frameClock, which still holds the previous
                    // tick's time.
                    w.onEvent(j, elapsed);
                }
            }
        }

        // GC nudge and yield
        System.gc();
        // frameClock is refreshed only after all events have run. It is the base time that
        // activateTimed, activateHeld and setPaused use.
        this.frameClock = (int)(System.currentTimeMillis() - this.startTime);
        Thread.yield();

        // The tick runs on the display event thread through callSerially and requeues itself each
        // time; pause() only stops the requeue.
        if (!this.paused)
            Display.getDisplay(this.midlet).callSerially(this);
    }

    // Key press: maps soft keys and numeric keys to bit flags
    public void keyPressed(int keyCode) {
        if (keyCode == -10) return;

        // Digit keys 0-9
        if (keyCode >= 48 && keyCode <= 57) {
            // Digits use bits 18-27: '0' (48) gives 48-30 = 18, and '9' gives 27. Game actions use
            // bits 1-12, the soft keys bits 13 and 14, '#' bit 16 and '*' bit 17, so no two keys
            // share a bit.
            this.keyMask |= 1 << (keyCode - 30);
            return;
        }
        // # key
        if (keyCode == 35) {
            this.keyMask |= 0x10000;
            return;
        }
        // * key
        if (keyCode == 42) {
            this.keyMask |= 0x20000;
            return;
        }
        // Soft keys
        if (keyCode == -6) {
            this.keyMask |= 0x2000;
            return;
        }
        if (keyCode == -7) {
            this.keyMask |= 0x4000;
            return;
        }

        // Standard game key actions
        int action = this.getGameAction(keyCode);
        if (action >= 1 && action <= 12)
            this.keyMask |= 1 << action;
    }

    /**
     * Clears the same bit that keyPressed sets for each key.
     */
    public void keyReleased(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            this.keyMask &= ~(1 << (keyCode - 30));
            return;
        }
        if (keyCode == 35) {
            this.keyMask &= ~0x10000;
            return;
        }
        if (keyCode == 42) {
            this.keyMask &= ~0x20000;
            return;
        }
        if (keyCode == -6) {
            this.keyMask &= ~0x2000;
            return;
        }
        if (keyCode == -7) {
            this.keyMask &= ~0x4000;
            return;
        }
        int action = this.getGameAction(keyCode);
        if (action >= 1 && action <= 12)
            this.keyMask &= ~(1 << action);
    }

    // Pause the game loop
    public final void pause() {
        this.paused = true;
        this.pauseTime = System.currentTimeMillis();
    }

    // Resume game loop (extends start time by pause duration)
    public final void resume() {
        // If the loop is already running, a second callSerially would start a second tick chain.
        if (!this.paused) return;
        this.paused = false;
        this.startTime += System.currentTimeMillis() - this.pauseTime;
        // Queued last, so the first tick already sees the loop running and the moved start time.
        Display.getDisplay(this.midlet).callSerially(this);
    }

    // Activate a repeating timer for widget
    public final void activateTimed(Widget w, int slot, int duration) {
        if (w == null) w = this.defaultLayer;
        // spare 0 means the widget is not in activeEntries yet. A freed index is reused before a
        // new one is taken.
        if (w.spare == 0) {
            if (this.freeTop >= 0)
                this.activeEntries[this.freeSlots[this.freeTop--]] = w;
            else
                this.activeEntries[this.activeCount++] = w;
        }
        while (slot >= w.slots.length) w.growSlots();
        // Re-arming a busy slot overwrites it without counting it twice, and it also drops any
        // paused state.
        if (w.slots[slot][0] == 0) w.spare++;
        w.slots[slot][0] = 0x80000000;  // active flag
        w.slots[slot][1] = this.frameClock;
        w.slots[slot][2] = duration;
    }

    // Activate a one-shot timer (fires once, then frees the slot)
    public final void activateHeld(Widget w, int slot, int duration) {
        if (w == null) w = this.defaultLayer;
        // Register widget in active list if first use
        if (w.spare == 0) {
            if (this.freeTop >= 0)
                this.activeEntries[this.freeSlots[this.freeTop--]] = w;
            else
                this.activeEntries[this.activeCount++] = w;
        }
        while (slot >= w.slots.length) w.growSlots();
        if (w.slots[slot][0] == 0) w.spare++;
        // After this slot fires, run() frees it before calling onEvent.
        w.slots[slot][0] = 0xA0000000;  // active + one-shot flags
        w.slots[slot][1] = this.frameClock;
        w.slots[slot][2] = duration;
    }

    // Deactivate a timer slot
    public final void deactivate(Widget w, int slot) {
        if (w == null) w = this.defaultLayer;
        // Out-of-range and already free slots are ignored, so spare is never decremented twice for
        // one slot.
        if (w.slots.length <= slot) return;
        if (w.slots[slot][0] == 0) return;
        w.slots[slot][0] = 0;
        w.spare--;
        if (w.spare <= 0) {
            int j = this.activeCount;
            while (--j >= 0) {
                if (this.activeEntries[j] == w) {
                    this.activeEntries[j] = null;
                    this.freeSlots[++this.freeTop] = j;
                    break;
                }
            }
        }
    }

    // Pause/resume a single slot
    public final void setPaused(Widget w, int slot, boolean pause) {
        if (w == null) w = this.defaultLayer;
        if (w.slots.length <= slot) return;
        if (w.slots[slot][0] == 0) return;
        // Pausing stores the time run so far in the low 28 bits, up to 0xFFFFFFF ms. For example:
        // armed at 1000 and paused at frameClock 1300 stores 300. Resumed at 5000, the start
        // becomes 4700, so the 300 ms already run still count toward the period.
        if (pause) {
            // Store elapsed ticks and set paused flag; a slot already paused keeps its stored time
            if ((w.slots[slot][0] & 0x40000000) == 0) w.slots[slot][0] |= 0x40000000 + (this.frameClock - w.slots[slot][1]);
        } else if ((w.slots[slot][0] & 0x40000000) != 0) {
            // Restore from stored elapsed
            w.slots[slot][1] = this.frameClock - (w.slots[slot][0] & 0xFFFFFFF);
            // Keeps the active, one-shot and 0x10000000 bits, and drops the paused flag and the
            // stored time.
            w.slots[slot][0] &= 0xB0000000;
        }
    }

    // Push widget onto overlay layer
    public final void addToLayer(Widget w, int layer) {
        // layer must be 0-15. Each layer array is created on first use and holds at most 16
        // entries.
        if (layer > this.topLayer) this.topLayer = layer;
        if (this.layerSizes[layer] == 0 && this.layers[layer] == null)
            this.layers[layer] = new Widget[16];
        this.layers[layer][this.layerSizes[layer]++] = (w == null ? this.defaultLayer : w);
    }

    // Remove widget from layer
    public final void removeFromLayer(Widget w, int layer) {
        if (w == null) w = this.defaultLayer;
        int j = this.layerSizes[layer];
        // Removes every occurrence. Walking downward keeps the shift from moving entries not yet
        // visited. For example, size 3 with a match at 0: size becomes 2, entries 1..2 move to
        // 0..1, and index 2 is cleared.
        while (--j >= 0) {
            if (w != this.layers[layer][j]) continue;
            this.layerSizes[layer]--;
            System.arraycopy(this.layers[layer], j + 1, this.layers[layer], j, this.layerSizes[layer] - j);
            this.layers[layer][this.layerSizes[layer]] = null;
        }
    }

    // Virtual overlay drawing: the default widget forwards here (overridden by subclasses)
    public void drawOverlay(Graphics g, int layer) {}

    // Virtual event: overridden by subclasses
    public void onEvent(int slot, int tick) {}
}
