/*
 * Reads and writes big-endian binary values over byte streams: 4-byte ints, 2-byte chars, and
 * strings stored as a 4-byte char count followed by 2 bytes per UTF-16 char. Read failures are
 * rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class DataStreamCodec {
	protected char readChar(InputStream in) {
		try {
			int ch1 = in.read();
			if (ch1 < 0)
				return 0xffff;
			int ch2 = in.read();
			// Bytes read are 0..255, so the OR is negative only when a read returned -1, meaning
			// the stream ended halfway through the char.
			if ((ch1 | ch2) < 0)
				throw new Exception();
			// Example: bytes 0x4E, 0x2D give (0x4E << 8) + 0x2D = 0x4E2D.
			return (char) ((ch1 << 8) + (ch2 << 0));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	protected int readInt(InputStream in) {
		try {
			int ch1 = in.read();
			int ch2 = in.read();
			int ch3 = in.read();
			int ch4 = in.read();
			if ((ch1 | ch2 | ch3 | ch4) < 0)
				throw new Exception();
			return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public String readString(InputStream in) {
		// A zero or negative count skips the loop and gives an empty string.
		int len = readInt(in);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++)
			buf.append(readChar(in));
		return buf.toString();
	}

	protected void writeChar(OutputStream out, char c)
			throws java.io.IOException {
		out.write((c >>> 8) & 0xFF);
		out.write((c >>> 0) & 0xFF);
	}

	public void writeString(OutputStream out, String s)
			throws java.io.IOException {
		int len = s.length();
		writeInt(out, len);
		for (int i = 0; i < len; i++)
			writeChar(out, s.charAt(i));
	}

	protected void writeInt(OutputStream out, int v)
			throws java.io.IOException {
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 0) & 0xFF);
	}

	// 不声明即抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked, so the original throwable propagates without a throws clause; the
		// RuntimeException return type lets callers write throw sneakyThrow(e) so the branch ends.
		throw (T) thrown;
	}

}
