/*
 * Picks the connector object callers receive. dispatch starts a DispatchThread for each packet;
 * handleEvent is empty in this class.
 */
package unnamed;

import javax.microedition.io.StreamConnection;

public class NetworkConnector {
	StreamConnection connection = null;
	public ConnectionHandler handler = null;
	static NetworkConnector instance = null;
	/**
	 * Read once when the class loads.
	 */
	static boolean isAndroidPlatform = new ParsedSettings().isEnabled();

	public static NetworkConnector getInstance() {
		NetworkConnector result;
		// When the flag is set, each call builds a new ScreenLoader. Otherwise the first call
		// creates a SharedConnector and later calls return that same object.
		if (isAndroidPlatform) {
			result = new ScreenLoader();
		} else if (instance == null){
			result = new SharedConnector();
			instance = result;
		} else {
			result = instance;
		}
		return result;
	}

	void handleEvent(MessagePacket packet) {
		
	}

	public void dispatch(MessagePacket packet) {
		new DispatchThread(this, packet).start();
	}
}
