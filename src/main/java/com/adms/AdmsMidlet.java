package com.adms;

import javax.microedition.midlet.MIDlet;

import unnamed.AppHost;
import unnamed.Navigator;
import unnamed.Screen;

/**
 * The start class: shows the canvas, applies the saved style and font size, and starts the app.
 */
public class AdmsMidlet extends MIDlet implements AppHost {

    public static void applyFontSize(Navigator navigator, String sizeName) {
        throw new UnsupportedOperationException();
    }

    protected void startApp() {
        throw new UnsupportedOperationException();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public MIDlet getMidlet() {
        return this;
    }

    public int getWidth() {
        throw new UnsupportedOperationException();
    }

    public int getHeight() {
        throw new UnsupportedOperationException();
    }

    public String getAppId() {
        return getAppProperty("MIDlet-Name");
    }

    public String getAppVersion() {
        return getAppProperty("MIDlet-Version");
    }

    public void initialize() {
        throw new UnsupportedOperationException();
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
