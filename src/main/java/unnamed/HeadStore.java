/*
 * Keeps an index from names to RecordStringStore entries in record 1 of the shared
 * RecordCollector.recordStore. load reads that record as a count followed by name and recordId
 * pairs, using the inherited readInt and readString. When the store has no records, load calls
 * store to create the record. store writes the current table back in the same layout, which
 * depends on the index being the store's first record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

class HeadStore extends DataStreamCodec {

    /**
     * Holds the count read by load; store writes entries.size() and does not update this field.
     */
    int count = 0;
    Hashtable entries = new Hashtable();

    public RecordStringStore getEntry(String key) {
        return (RecordStringStore) entries.get(key);
    }

    void load() {
        Log.log(HeadStore.class, "loadHead.....");
        try {

            if (RecordCollector.recordStore.getNumRecords() >= 1) {

                RecordStringStore entry;
                ByteArrayInputStream in = new ByteArrayInputStream(RecordCollector.recordStore.getRecord(1));

                // Layout is an int count, then that many pairs of (string name, int recordId). A
                // later duplicate name replaces the earlier entry in the table.
                count = readInt(in);

                for (int i = 0; i < count; ++i) {
                    entry = new RecordStringStore();
                    entry.name = readString(in);
                    entry.recordId = readInt(in);
                    entries.put(entry.name, entry);
                }

                in.close();
            } else
                store();
        } catch (Exception e) {
            // A read failure is only printed, which keeps whatever entries were loaded before the
            // failure.
            e.printStackTrace();
        }
    }

    void store() {
        Log.log(HeadStore.class, "storeHead....");

        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            writeInt(bOut, entries.size());

            RecordStringStore entry;
            Enumeration e;
            for (e = entries.elements(); e.hasMoreElements(); ) {
                entry = (RecordStringStore) e.nextElement();
                writeString(bOut, entry.name);
                writeInt(bOut, entry.recordId);
            }

            byte[] data = bOut.toByteArray();

            // With no records yet, the index is added as a new record; otherwise record 1 is
            // overwritten in place.
            if (RecordCollector.recordStore.getNumRecords() == 0)
                RecordCollector.recordStore.addRecord(data, 0, data.length);
            else {
                RecordCollector.recordStore.setRecord(1, data, 0, data.length);
            }

            bOut.close();

        } catch (Exception e) {
            // Unlike load, a write failure propagates as an unchecked exception that carries only
            // the message text.
            throw new RuntimeException(e.toString());
        }
    }

}
