/*
 * Keeps the app's settings, menu, session token, query and result definitions, net log, sprite
 * sheet and icon strip in fixed record ids of one record store named "conf". Each public method
 * opens the store, calls ensureRecords so the fixed ids exist, does one read or write, and closes
 * the store again. Exceptions are swallowed, so a failure shows up only as a default result: an
 * empty array, an empty string, null, or a fresh settings object. The settings and net log objects
 * are cached in static fields, and the save methods write whatever those caches hold.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class ConfigStore {
	/**
	 * The ids match the order in which ensureRecords adds records to an empty store; ids 6, 7 and
	 * 8 all start out holding copies of the net log bytes.
	 */
	public static int RECORD_SETTINGS = 1;
	public static int RECORD_MENU = 2;
	public static int RECORD_QUERY_DEFS = 3;
	public static int RECORD_RESULT_DEFS = 4;
	public static int RECORD_SESSION_TOKEN = 5;
	public static int RECORD_NET_LOG = 6;
	public static int RECORD_SPRITES = 7;
	public static int RECORD_ICONS = 8;
	/**
	 * Once non-null, loadSettings and loadNetLog return these caches without reading the store.
	 */
	static ParsedSettings settings = null;
	static StringHistory netLog = null;

	/**
	 * Adds eight records when the store holds fewer: five empty ones, then three copies of the
	 * serialized net log. A new store numbers records from 1, so they get the ids above.
	 */
	public static void ensureRecords(RecordStore store) {
		try {
			// A zero-length array, used as the placeholder content for the five empty records.
			byte[] bytes = "".getBytes();
			if(store.getNumRecords() < 8) {
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				// Creating the history here also fills the cache, so a later loadNetLog returns
				// this empty history instead of reading the store.
				if(netLog == null) {
					netLog = new StringHistory();
				}

				byte[] logBytes = netLog.toBytes();
				store.addRecord(logBytes, 0, logBytes.length);
				store.addRecord(logBytes, 0, logBytes.length);
				store.addRecord(logBytes, 0, logBytes.length);
			}
		} catch (Exception ex) {
		}
	}

	public static void saveSettings() {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			// If nothing was loaded yet, a freshly constructed ParsedSettings is written and also
			// becomes the cache.
			if(settings == null) {
				settings = new ParsedSettings();
			}

			byte[] settingsBytes = settings.toBytes();
			store.setRecord(RECORD_SETTINGS, settingsBytes, 0, settingsBytes.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveResultDefs(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_RESULT_DEFS, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveSpriteSheet(byte[] data) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			store.setRecord(RECORD_SPRITES, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveIconStrip(byte[] data) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			store.setRecord(RECORD_ICONS, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveQueryDefs(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_QUERY_DEFS, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveMenuAndToken(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_MENU, vb, 0, vb.length);
			// The session token record holds MenuNode.sessionToken, and loadMenu reads it back into
			// that same field.
			vb = TextUtil.toUtf8Bytes(MenuNode.sessionToken);
			store.setRecord(RECORD_SESSION_TOKEN, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static byte[] loadSpriteSheet() {
		byte[] data = new byte[0];
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			// The empty default survives only when an exception is thrown before this assignment
			// completes.
			data = store.getRecord(RECORD_SPRITES);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return data;
	}

	public static byte[] loadIconStrip() {
		byte[] data = new byte[0];
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			data = store.getRecord(RECORD_ICONS);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return data;
	}

	public static ReportBuilder loadResultDefs() {
		ReportBuilder defs = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			// readString turns an unreadable record into "", so a ReportBuilder is still built.
			// Null comes back only when an exception reaches the catch below, such as one thrown
			// by the constructor.
			String value = readString(store, RECORD_RESULT_DEFS);
			defs = new ReportBuilder(value);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return defs;
	}

	public static ReportBuilder loadQueryDefs() {
		ReportBuilder defs = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			String value = readString(store, RECORD_QUERY_DEFS);
			defs = new ReportBuilder(value);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return defs;
	}

	public static ParsedSettings loadSettings() {
		if(settings != null) {
			return settings;
		} else {
			RecordStore store = openStore("conf");
			ParsedSettings loaded;

			try {
				ensureRecords(store);
				settings = Settings.fromBytes(store.getRecord(RECORD_SETTINGS));
				loaded = settings;
			} catch (Exception e) {
				// The store is closed first because saveSettings opens it again. settings is still
				// null here, so saveSettings writes and caches a default ParsedSettings, and that
				// object is returned.
				closeStore(store);
				saveSettings();
				return settings;
			} catch (Error e) {
				// Errors are not swallowed: the store is closed and the error is rethrown.
				closeStore(store);
				throw e;
			}

			closeStore(store);
			return loaded;
		}
	}

	/**
	 * Also restores MenuNode.sessionToken from the session token record. Returns null on failure.
	 */
	public static MenuNode loadMenu() {
		MenuNode menu = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			menu = MenuNode.parseMenu(readString(store, RECORD_MENU));
			// If parseMenu throws, this line is skipped and the token keeps its previous value.
			MenuNode.sessionToken = readString(store, RECORD_SESSION_TOKEN);
		} catch (Exception e) {
			e.printStackTrace();
			menu = null;
		} finally {
			closeStore(store);
		}

		return menu;
	}

	public static String readString(RecordStore store, int index) {
		String value = "";

		try {
			// Any failure, including a null store, leaves the result as "".
			value = TextUtil.fromUtf8Bytes(store.getRecord(index));
		} catch (Exception e) {}

		return value;
	}

	public static RecordStore openStore(String name) {
		RecordStore store = null;

		try {
			// The true argument creates the store when it is missing. A null result is passed on
			// to callers, whose own try blocks absorb the exception it causes.
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {}

		return store;
	}

	public static void closeStore(RecordStore store) {
		try {
			if(store != null) {
				store.closeRecordStore();
			}

			store = null;
		} catch (Exception e) {}

	}

	public static StringHistory loadNetLog() {
		if(netLog != null) {
			return netLog;
		} else {
			RecordStore store = null;

			try {
				store = openStore("conf");
				ensureRecords(store);
				// If this read or parse fails and no history was created by ensureRecords, netLog
				// stays null and null is returned.
				netLog = StringHistory.fromBytes(store.getRecord(RECORD_NET_LOG));
			} catch (Exception e) {
			} finally {
				closeStore(store);
			}

			return netLog;
		}
	}

	public static void saveNetLog() {
		RecordStore store = null;

		try {
			store = openStore("conf");
			ensureRecords(store);
			// Writes the cached history. If nothing is cached, this call throws, the exception is
			// swallowed and nothing is written.
			byte[] logBytes = netLog.toBytes();
			store.setRecord(RECORD_NET_LOG, logBytes, 0, logBytes.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	/**
	 * Appends to the cached history, then rewrites the net log record.
	 */
	public static void appendNetLog(String line) {
		// Loading first makes sure the push goes to the history read from the store, so the save
		// below keeps the earlier entries.
		loadNetLog().push(line);
		saveNetLog();
	}
}
