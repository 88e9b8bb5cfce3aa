package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas: paints the navigator and queues key and pointer events, which its
 * EventQueueTask hands to the focus manager on the task thread.
 */
public class EventQueue extends Canvas {
    /**
     * The canvas shown now.
     */
    static EventQueue current;

    private final AppHost holder;
    private final Navigator navigator = new Navigator();
    private final EventQueueTask task = new EventQueueTask(this);
    private final Vector keyEvents = new Vector();
    private final Vector pointerEvents = new Vector();
    private final Vector actions = new Vector();
    private boolean dirty = true;
    private boolean active = true;
    private boolean paused;
    private boolean refreshRequested;
    private boolean dragged;

    public EventQueue(AppHost holder) {
        this.holder = holder;
        current = this;
        setFullScreenMode(true);
        TaskQueue.INSTANCE.add(task);
    }

    public AppHost getMidletHolder() {
        return holder;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public Screen getCurrentScreen() {
        return navigator.getCurrentScreen();
    }

    /**
     * Lays everything out again and repaints, on the task thread.
     */
    public void refresh() {
        refreshRequested = true;
    }

    /**
     * Dispatches the command name(args) later, on the task thread.
     */
    public void sendAction(String name, String[] args) {
        actions.addElement(new Object[] {name, args});
    }

    /**
     * Stops handling events once the MIDlet ends.
     */
    public void stop() {
        TaskQueue.INSTANCE.remove(task);
        if (current == this) {
            current = null;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        try {
            if (navigator.getWidth() != getWidth() || navigator.getHeight() != getHeight()) {
                resize(this, getWidth(), getHeight());
            }
            navigator.paint(g);
        } catch (RuntimeException e) {
            // The tree changed under the paint; paint again once it settles.
            Component.layoutDirty = true;
            repaint();
        }
    }

    protected void sizeChanged(int w, int h) {
        dirty = true;
    }

    protected void hideNotify() {
        active = false;
    }

    protected void showNotify() {
        active = true;
        dirty = true;
    }

    protected void keyPressed(int keyCode) {
        queueKey(10, keyCode);
    }

    protected void keyRepeated(int keyCode) {
        queueKey(12, keyCode);
    }

    private void queueKey(int type, int keyCode) {
        int key = keyOf(keyCode);
        if (key != 0) {
            synchronized (task) {
                keyEvents.addElement(new int[] {type, key});
            }
        }
    }

    /**
     * The engine's key code: 1 up, 2 down, 4 left, 8 right, 16 fire, 32 and 64 the soft keys,
     * 256 back, 512 '*', 1024 '#', 0x10000 + the digit character for digit keys.
     */
    private int keyOf(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 0x10000 + keyCode;
        }
        switch (keyCode) {
        case KEY_STAR:
            return 512;
        case KEY_POUND:
            return 1024;
        case -6:
            return 32;
        case -7:
            return 64;
        case -8:
            return 256;
        default:
            break;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
        case UP:
            return 1;
        case DOWN:
            return 2;
        case LEFT:
            return 4;
        case RIGHT:
            return 8;
        case FIRE:
            return 16;
        default:
            return 0;
        }
    }

    protected void pointerPressed(int x, int y) {
        dragged = false;
        queuePointer(20, x, y);
    }

    protected void pointerDragged(int x, int y) {
        dragged = true;
        queuePointer(22, x, y);
    }

    protected void pointerReleased(int x, int y) {
        queuePointer(23, x, y);
        if (!dragged) {
            queuePointer(21, x, y);
        }
    }

    private void queuePointer(int type, int x, int y) {
        synchronized (task) {
            pointerEvents.addElement(new int[] {type, x, y});
        }
    }

    static Navigator getNavigator(EventQueue q) {
        return q.navigator;
    }

    static Vector getKeyEvents(EventQueue q) {
        return q.keyEvents;
    }

    static Vector getPointerEvents(EventQueue q) {
        return q.pointerEvents;
    }

    static boolean hasPendingTask(EventQueue q) {
        return !q.actions.isEmpty();
    }

    static void runPendingTask(EventQueue q) {
        while (!q.actions.isEmpty()) {
            Object[] action = (Object[]) q.actions.elementAt(0);
            try {
                ActionDispatcher.getDispatcher().dispatch(action[0], (Object[]) action[1]);
            } finally {
                // Removed once done, so the queue shows it pending while it runs.
                q.actions.removeElementAt(0);
            }
        }
    }

    static boolean hasRepaint(EventQueue q) {
        return q.refreshRequested;
    }

    static void flushRepaint(EventQueue q) {
        q.refreshRequested = false;
        resize(q, q.getWidth(), q.getHeight());
    }

    static boolean isActive(EventQueue q) {
        return q.active;
    }

    /**
     * True when the size changed or the tree needs a new layout.
     */
    static boolean isDirty(EventQueue q) {
        return q.dirty || Component.layoutDirty;
    }

    static boolean isPaused(EventQueue q) {
        return q.paused;
    }

    static int getWidth(EventQueue q) {
        return q.getWidth();
    }

    static int getHeight(EventQueue q) {
        return q.getHeight();
    }

    /**
     * Lays the navigator out at the canvas size and repaints.
     */
    static void resize(EventQueue q, int w, int h) {
        q.dirty = false;
        Component.layoutDirty = false;
        Component.screenWidth = w;
        q.navigator.setBounds(0, 0, w, h);
        q.navigator.layoutContent();
        q.repaint();
    }
}
