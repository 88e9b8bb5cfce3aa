package unnamed;

import java.io.InputStream;

/**
 * The UI engine's facade: loads screens from markup, style sheets, and dispatches commands.
 */
public class ActionDispatcher {
    public static boolean mirrorLayout = false;
    public static ActionDispatcher getInstance()  {
        throw new UnsupportedOperationException();
    }
    public static EventQueue getCanvas()  {
        throw new UnsupportedOperationException();
    }
    public static Dialog loadDialog(String path, Object context)  {
        throw new UnsupportedOperationException();
    }
    public static FrameStack getDispatcher()  {
        throw new UnsupportedOperationException();
    }
    public static Screen findScreen(String path, Component context)  {
        throw new UnsupportedOperationException();
    }
    public static Screen loadScreen(String path, Object context)  {
        throw new UnsupportedOperationException();
    }
    public static Screen loadScreen(InputStream in, Object context)  {
        throw new UnsupportedOperationException();
    }
    public static Component createItem(InputStream in, Listener item)  {
        throw new UnsupportedOperationException();
    }
    public static int getFlags()  {
        throw new UnsupportedOperationException();
    }
    public static void applyToNavigator(Navigator navigator, boolean reload)  {
        throw new UnsupportedOperationException();
    }
    public static void loadCss(String path)  {
        throw new UnsupportedOperationException();
    }
    public static void openScreen(Screen screen)  {
        throw new UnsupportedOperationException();
    }
    public static void openScreen(String path, Listener listener)  {
        throw new UnsupportedOperationException();
    }
    public static void resetStyles()  {
        throw new UnsupportedOperationException();
    }
    public static Object createEvent(String command, Component source)  {
        throw new UnsupportedOperationException();
    }
    public static void dispatch(Object event)  {
        throw new UnsupportedOperationException();
    }
    public static String evaluate(String expression)  {
        throw new UnsupportedOperationException();
    }
    public static String getString(String key)  {
        throw new UnsupportedOperationException();
    }
    public static int getCharWidth()  {
        throw new UnsupportedOperationException();
    }
    public int keyCodeOf(String name)  {
        throw new UnsupportedOperationException();
    }
}
