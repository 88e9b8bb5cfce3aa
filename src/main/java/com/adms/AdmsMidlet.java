package com.adms;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionDispatcher;
import unnamed.AppController;
import unnamed.AppHost;
import unnamed.ConfigStore;
import unnamed.EventQueue;
import unnamed.ImageCache;
import unnamed.Navigator;
import unnamed.ParsedSettings;
import unnamed.Screen;
import unnamed.ServerConnector;

/**
 * The start class: shows the canvas, applies the saved settings, and starts the app.
 */
public class AdmsMidlet extends MIDlet implements AppHost {

    /** The canvas of this run; null until the first startApp. */
    private EventQueue canvas;

    /**
     * Sets the font size every text inherits: "small", "medium" or "large" (also 小/中/大 or the
     * MIDP size number); anything else gives medium.
     */
    public static void applyFontSize(Navigator navigator, String sizeName) {
        if (navigator == null) {
            return;
        }
        String size = sizeName == null ? "" : sizeName.trim().toLowerCase();
        String value;
        if ("small".equals(size) || "\u5c0f".equals(size) || "8".equals(size)) {
            value = "small";
        } else if ("large".equals(size) || "\u5927".equals(size) || "16".equals(size)) {
            value = "large";
        } else {
            value = "medium";
        }
        navigator.setAttribute("font-size", value);
        navigator.invalidate();
    }

    /** The style sheet of the saved style setting, by the rule of AppController.applyStyle. */
    static String styleSheetOf(ParsedSettings settings) {
        try {
            return Integer.parseInt(settings.style) == 0 ? "adms.css" : "adms2.css";
        } catch (Exception e) {
            return "adms2.css";
        }
    }

    protected void startApp() {
        if (canvas == null) {
            initialize();
        } else {
            // Resumed after pauseApp: show the same canvas again.
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
    }

    public MIDlet getMidlet() {
        return this;
    }

    public int getWidth() {
        return canvas == null ? 0 : canvas.getWidth();
    }

    public int getHeight() {
        return canvas == null ? 0 : canvas.getHeight();
    }

    public String getAppId() {
        return getAppProperty("MIDlet-Name");
    }

    public String getAppVersion() {
        return getAppProperty("MIDlet-Version");
    }

    /**
     * The one-time start: canvas, saved style sheet, font size, proxy mode and page size, cached
     * pictures, then the AppController frame (its onPush shows the login screen).
     */
    public void initialize() {
        if (canvas != null) {
            return;
        }
        canvas = new EventQueue(this);
        Display.getDisplay(this).setCurrent(canvas);

        ParsedSettings settings = ConfigStore.loadSettings();
        ActionDispatcher.resetStyles();
        ActionDispatcher.loadCss(styleSheetOf(settings));
        applyFontSize(canvas.getNavigator(), settings.fontSize);
        // The proxy mode and page size, as AppController.saveConfig applies them.
        ServerConnector.proxyMode = settings.agentMode;
        try {
            AppController.pageSize = Integer.parseInt(settings.pageSize);
        } catch (NumberFormatException e) {
            // not a number: the default page size stays
        }

        ImageCache.instance.loadSpriteSheet(ConfigStore.loadSpriteSheet());
        ImageCache.instance.loadIconStrip(ConfigStore.loadIconStrip());

        // AppController's class initialisation loads the first screens; the canvas and the
        // styles are ready by now.
        ActionDispatcher.getDispatcher().addFrame(AppController.instance);
    }

    public void showScreen(Screen screen) {
        screen.show();
    }

    public void pause() {
        notifyPaused();
    }

    public void destroy() {
        destroyApp(true);
        notifyDestroyed();
    }
}
