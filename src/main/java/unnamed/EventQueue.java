package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class EventQueue extends Canvas {
    protected void paint(Graphics g)  {
        throw new UnsupportedOperationException();
    }
    static Navigator getScreen(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static Vector getKeyEvents(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static Vector getPointerEvents(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static boolean hasPendingTask(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static boolean hasRepaint(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static boolean isActive(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static boolean isDirty(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static boolean isPaused(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static int getHeight(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static int getWidth(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static void flushRepaint(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    static void resize(EventQueue q, int w, int h)  {
        throw new UnsupportedOperationException();
    }
    static void runPendingTask(EventQueue q)  {
        throw new UnsupportedOperationException();
    }
    public AppHost getMidletHolder()  {
        throw new UnsupportedOperationException();
    }
    public Navigator getNavigator()  {
        throw new UnsupportedOperationException();
    }
    public Screen getCurrentScreen()  {
        throw new UnsupportedOperationException();
    }
    public void refresh()  {
        throw new UnsupportedOperationException();
    }
    public void sendAction(String name, String[] args)  {
        throw new UnsupportedOperationException();
    }
}
