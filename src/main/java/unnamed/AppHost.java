/*
 * Declares what a host gives the app: its MIDlet, screen size, app identity, screen switching and
 * lifecycle.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public interface AppHost {
   MIDlet getMidlet();

   int getWidth();

   int getHeight();

   String getAppId();

   String getAppVersion();

   void initialize();

   void showScreen(Screen screen);

   void pause();

   void destroy();
}
