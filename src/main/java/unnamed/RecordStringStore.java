/*
 * Stores a string array as a single record in the shared record store, written as a count followed
 * by each string. recordId remembers which record holds the array, and a negative id means nothing
 * has been stored yet.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 以 RMS record 方式持久化字符串数组。
 */
class RecordStringStore extends DataStreamCodec {

	String name = "";
	int recordId = -1;

	public String[] loadRecords() {
        Log.log(RecordStringStore.class, "loadRecords");
		
		String[] records = new String[0];
		
		// With no record yet, the empty array is returned without touching the store.
		if (recordId < 0) {
			return records;
		}
		Log.log(RecordStringStore.class, "2--------");

		try {
			try {
				Log.log(RecordStringStore.class, "2--------rid="+this.recordId);
				
				byte[] data = RecordCollector.recordStore.getRecord(this.recordId);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				int total = readInt(bin);
				// The array is allocated before the strings are read, so a failure partway through
				// is swallowed and returns an array whose unread slots are null.
				records = new String[total];
				int i = 0;
				while (i < total) {
					records[i] = readString(bin);
					i++;
				}
				bin.close();
			} catch (Exception e) {
			} finally {

			}
		} finally {

		}
		
		Log.log(RecordStringStore.class, "2--------len="+records.length);
		
		return records;
	}

	public void storeRecords(String[] values) {
		// 新增或更新一条记录
		Log.log(RecordStringStore.class, "storeRecords...");
		if (values == null) {
			return;
		}
		try {
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				writeInt(bout, values.length);
				int i = 0;
				while (i < values.length) {
					writeString(bout, values[i]);
					i++;
				}
				byte[] data = bout.toByteArray();
				bout.close();
				
				Log.log(RecordStringStore.class, "storeRecords...rid="+recordId);
				Log.log(RecordStringStore.class, "storeRecords...getNumRecords()="+RecordCollector.recordStore.getNumRecords());
				
				// The first save adds a record and keeps its id; later saves overwrite that same
				// record.
				if (recordId < 0) {
					recordId = RecordCollector.recordStore.addRecord(data, 0, data.length);
				} else {
					RecordCollector.recordStore.setRecord(recordId, data, 0, data.length);
				}
				
				Log.log(RecordStringStore.class, "storeRecords...rid="+recordId);
			} catch (Exception e) {
				// Store failures surface as a RuntimeException carrying only the original message
				// text.
				throw new RuntimeException(e.toString());
			} finally {
			}
		} finally {

		}
	}
}
