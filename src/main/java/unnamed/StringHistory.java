/*
 * Keeps a most-recent-first list of at most maxSize strings and converts it to and from bytes with
 * the Data streams: an int count followed by that many modified-UTF strings. fromBytes reads
 * exactly what toBytes writes. Both methods swallow exceptions, so input that ends early yields
 * only the entries read before the failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class StringHistory {

    int maxSize = 30;
    Vector items = new Vector();

    public String[] toArray() {
        String[] res = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            res[i] = items.elementAt(i).toString();
        }

        return res;
    }

    public void clear() {
        items.removeAllElements();
    }

    public void push(String item) {

        // "" + item turns null into "null". The newest item goes to index 0, so with 30 entries a
        // 31st push drops the one at index 30, which is the oldest.
        items.insertElementAt("" + item, 0);
        if (items.size() > maxSize)
            items.removeElementAt(maxSize);
    }

    public byte[] toBytes() {

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);

        try {

            out.writeInt(items.size());
            for (int i = 0; i < items.size(); i++)
                out.writeUTF(items.elementAt(i).toString());

            bOut.close();
            out.close();
        } catch (Exception e) {

        }

        return bOut.toByteArray();
    }

    public static StringHistory fromBytes(byte[] data) {

        StringHistory res = new StringHistory();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(is);

        try {

            // A count larger than the entries present stops at the first failed readUTF and keeps
            // what was read.
            int len = in.readInt();
            for (int i = 0; i < len; i++)
                res.items.addElement(in.readUTF());

            is.close();
            in.close();
        } catch (Exception e) {

        }

        return res;

    }
}
