// Stand-in for the product's server, used for running and testing the client: the wire packet.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * The packet exactly as the client's MessagePacket.writeTo/readFrom lays it out: 17 strings and
 * 2 ints in a fixed order. An int is 4 bytes big-endian; a string is an int count of UTF-16 units
 * followed by the units, big-endian (a negative count reads as "").
 */
public final class Packet {
    public String headFlag = "", headData = "", headCode = "", headVersion = "1003";
    public int type = 0;
    public String userName = "", userPass = "", service = "", functionId = "";
    public String signature = "", sessionToken = "", sessionId = "", clientId = "";
    public String deviceId = "", language = "", appVersion = "";
    public int resultCode = -1;
    public String format = "", data = "";

    /** Parses a whole packet; a truncated one throws EOFException. */
    public static Packet parse(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        Packet p = new Packet();
        p.headFlag = str(in);
        p.headData = str(in);
        p.headCode = str(in);
        p.headVersion = str(in);
        p.type = in.readInt();
        p.userName = str(in);
        p.userPass = str(in);
        p.service = str(in);
        p.functionId = str(in);
        p.signature = str(in);
        p.sessionToken = str(in);
        p.sessionId = str(in);
        p.clientId = str(in);
        p.deviceId = str(in);
        p.language = str(in);
        p.appVersion = str(in);
        p.resultCode = in.readInt();
        p.format = str(in);
        p.data = str(in);
        return p;
    }

    private static String str(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n <= 0) {
            return "";
        }
        if (n > in.available() / 2) {
            throw new EOFException("string of " + n + " units runs past the end");
        }
        char[] c = new char[n];
        for (int i = 0; i < n; i++) {
            c[i] = in.readChar();
        }
        return new String(c);
    }

    /** The packet's bytes, uncompressed. */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buf);
            for (Object v : new Object[] {headFlag, headData, headCode, headVersion, type, userName,
                    userPass, service, functionId, signature, sessionToken, sessionId, clientId,
                    deviceId, language, appVersion, resultCode, format, data}) {
                if (v instanceof Integer) {
                    out.writeInt((Integer) v);
                } else {
                    String s = v == null ? "" : (String) v;
                    out.writeInt(s.length());
                    out.writeChars(s);
                }
            }
            out.flush();
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The packet's bytes as a zlib (RFC 1950) stream, as the client's InflatingInputStream reads it. */
    public byte[] toZlib() {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(buf)) {
                z.write(toBytes());
            }
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return service + "/" + functionId + " head=" + headCode + " result=" + resultCode
                + " format=" + format + " data(" + data.length() + ")";
    }
}
