package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps app state in the "conf" record store, with one fixed record id per kind of value. Every
 * method opens and closes the store itself and discards failures.
 */
public class ConfigStore {
	/**
	 * These ids must match the order in which ensureRecords adds records, ids 1 to 8.
	 */
	public static int RECORD_SETTINGS = 1;
	public static int RECORD_PROFILE = 2;
	public static int RECORD_NAME = 3;
	public static int RECORD_TITLE = 4;
	public static int RECORD_LOCALE = 5;
	public static int RECORD_CONFIG = 6;
	public static int RECORD_RAW_DATA = 7;
	public static int RECORD_EXTRA_DATA = 8;
	static ParsedSettings settings = null;
	static StringHistory config = null;

	/**
	 * Adds eight records when the store holds fewer: five empty ones, then three copies of the
	 * serialized config. A new store numbers records from 1, so they get the ids above.
	 */
	public static void ensureRecords(RecordStore store) {
		try {
			byte[] bytes = "".getBytes();
			if(store.getNumRecords() < 8) {
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				store.addRecord(bytes, 0, bytes.length);
				if(config == null) {
					config = new StringHistory();
				}

				byte[] configBytes = config.toBytes();
				store.addRecord(configBytes, 0, configBytes.length);
				store.addRecord(configBytes, 0, configBytes.length);
				store.addRecord(configBytes, 0, configBytes.length);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes default settings when none are cached. Failures are dropped without notice, including
	 * a store that could not be opened.
	 */
	public static void saveSettings() {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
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

	public static void saveTitle(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_TITLE, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveRawData(byte[] data) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			store.setRecord(RECORD_RAW_DATA, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveExtraData(byte[] data) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			store.setRecord(RECORD_EXTRA_DATA, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveName(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_NAME, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	public static void saveNameAndLocale(String value) {
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			byte[] vb = TextUtil.toUtf8Bytes(value);
			store.setRecord(RECORD_PROFILE, vb, 0, vb.length);
			// The locale record holds MenuNode.emptyString, and loadProfile reads it back into
			// that same field.
			vb = TextUtil.toUtf8Bytes(MenuNode.emptyString);
			store.setRecord(RECORD_LOCALE, vb, 0, vb.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	/**
	 * Returns an empty array if the store or the record cannot be read.
	 */
	public static byte[] loadRawData() {
		byte[] data = new byte[0];
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			data = store.getRecord(RECORD_RAW_DATA);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return data;
	}

	public static byte[] loadExtraData() {
		byte[] data = new byte[0];
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			data = store.getRecord(RECORD_EXTRA_DATA);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return data;
	}

	/**
	 * Returns null on any read failure.
	 */
	public static ReportBuilder loadTitle() {
		ReportBuilder title = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			String value = readString(store, RECORD_TITLE);
			title = new ReportBuilder(value);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return title;
	}

	public static ReportBuilder loadName() {
		ReportBuilder name = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			String value = readString(store, RECORD_NAME);
			name = new ReportBuilder(value);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

		return name;
	}

	/**
	 * Cached after the first load. If the record cannot be parsed, default settings are written
	 * and returned. Errors still propagate, but only after the store is closed.
	 */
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
				// settings is still null here, so saveSettings creates the defaults and stores
				// them.
				closeStore(store);
				saveSettings();
				return settings;
			} catch (Error e) {
				closeStore(store);
				throw e;
			}

			closeStore(store);
			return loaded;
		}
	}

	/**
	 * Also restores MenuNode.emptyString from the locale record. Returns null on failure.
	 */
	public static MenuNode loadProfile() {
		MenuNode profile = null;
		RecordStore store = openStore("conf");

		try {
			ensureRecords(store);
			profile = MenuNode.parseMenu(readString(store, RECORD_PROFILE));
			MenuNode.emptyString = readString(store, RECORD_LOCALE);
		} catch (Exception e) {
			e.printStackTrace();
			profile = null;
		} finally {
			closeStore(store);
		}

		return profile;
	}

	/**
	 * Returns "" when the record is missing or unreadable.
	 */
	public static String readString(RecordStore store, int index) {
		String value = "";

		try {
			value = TextUtil.fromUtf8Bytes(store.getRecord(index));
		} catch (Exception e) {}

		return value;
	}

	/**
	 * Returns null when the store cannot be opened. Later calls on it then throw inside the
	 * caller's catch.
	 */
	public static RecordStore openStore(String name) {
		RecordStore store = null;

		try {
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

	/**
	 * Cached after the first load; stays null if loading fails.
	 */
	public static StringHistory loadConfig() {
		if(config != null) {
			return config;
		} else {
			RecordStore store = null;

			try {
				store = openStore("conf");
				ensureRecords(store);
				config = StringHistory.fromBytes(store.getRecord(RECORD_CONFIG));
			} catch (Exception e) {
			} finally {
				closeStore(store);
			}

			return config;
		}
	}

	public static void saveConfig() {
		RecordStore store = null;

		try {
			store = openStore("conf");
			ensureRecords(store);
			byte[] configBytes = config.toBytes();
			store.setRecord(RECORD_CONFIG, configBytes, 0, configBytes.length);
		} catch (Exception e) {
		} finally {
			closeStore(store);
		}

	}

	/**
	 * Appends to the cached history, then rewrites the config record.
	 */
	public static void updateConfig(String cfg) {
		loadConfig().push(cfg);
		saveConfig();
	}
}
