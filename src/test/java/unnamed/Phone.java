/*
 * Gives MicroEmulator an in-memory record store so that code using MIDP record stores can run in
 * plain JUnit tests. freshRecordStore builds a new Phone, initialises its store with that Phone,
 * and registers it with MIDletBridge. It also clears ConfigStore's cached settings and network
 * log, so the next load reads from the empty store. The other callbacks either do nothing or
 * return fixed answers.
 */
package unnamed;

import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: gives the code under test MicroEmulator's in-memory record store, fresh each time.
 */
final class Phone implements MicroEmulator {
    private final RecordStoreManager store = new MemoryRecordStoreManager();

    static void freshRecordStore() {
        Phone phone = new Phone();
        phone.store.init(phone);
        MIDletBridge.setMicroEmulator(phone);
        // Without this reset, ConfigStore would keep returning the settings cached from an earlier
        // test's store.
        ConfigStore.settings = null;
        ConfigStore.netLog = null;
    }

    public RecordStoreManager getRecordStoreManager() {
        return store;
    }

    public Launcher getLauncher() {
        return null;
    }

    public String getAppProperty(String key) {
        return null;
    }

    public InputStream getResourceAsStream(String name) {
        // A name starting with "/" is looked up from the classpath root; any other name is looked
        // up relative to the package unnamed.
        return Phone.class.getResourceAsStream(name);
    }

    public void notifyDestroyed(MIDletContext context) {
    }

    public void destroyMIDletContext(MIDletContext context) {
    }

    public int checkPermission(String permission) {
        // In MIDP, 1 means the permission is allowed, so no permission prompt is ever involved.
        return 1;
    }

    public boolean platformRequest(String url) {
        return false;
    }
}
