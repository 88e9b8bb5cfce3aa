/*
 * Static helpers for draining a stream into bytes or UTF-8 text, turning a string into a UTF-8
 * stream, wrapping streams, lenient integer parsing and char-to-byte conversion. Most failures are
 * swallowed and turned into a default result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtil {
	static byte[] buffer = null;
	static Cache cache = null;

	public static byte[] readAllBytes(InputStream in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		try {
			int current = 0;
			// read returns the count actually filled, or -1 at end; only that many bytes are
			// copied out.
			while ((current = in.read(buf)) != -1) {
				byte[] chunk = new byte[current];
				System.arraycopy(buf, 0, chunk, 0, current);
				baos.write(chunk);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			// On failure the bytes gathered so far are discarded and an empty array is returned.
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static InputStream toUtf8Stream(String html) {
		try {
			return new ByteArrayInputStream(html.getBytes("UTF-8"));
		} catch (Exception e) {
		}
		// Reached only if encoding fails, in which case callers get null.
		return null;
	}

	public static String readText(InputStream stream) {
		StringBuffer text = new StringBuffer();
		try {
			// Decodes one char at a time until -1; the reader is closed only when no exception
			// occurs.
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			int c = reader.read();
			while (c != -1) {
				text.append((char) c);
				c = reader.read();
			}
			reader.close();
		} catch (Exception ex) {
			// On error the text decoded so far is still returned.
			ex.printStackTrace();
			System.out.println(ex);
		}
		return text.toString();
	}

	public static InputStream wrapInput(InputStream in) {
		return new InflatingInputStream(in);
	}

	public static OutputStream wrapOutput(OutputStream out) {
		return new LimitedOutputStream(out, -1);
	}

	public static int parseIntSafe(String v) {
		int n = 0;
		try {
			// Null or non-numeric input gives 0 because the exception is caught. Example: " 42 "
			// gives 42, "4x" gives 0.
			n = Integer.parseInt(v.trim());
		} catch (Exception x) {
		}
		return n;
	}

	public static int[] parseIntArray(String value) {
		int[] values = new int[0];
		if (value.trim().length() == 0)
			return values;
		try {
			// Each part is parsed leniently; if the split yields "1", " x" and "3", the result is
			// [1, 0, 3].
			String[] parts = TextUtil.splitByChar(value, ',');
			values = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				values[i] = parseIntSafe(parts[i]);
		} catch (Exception x) {
		}
		return values;
	}

	public static byte[] decodeBytes(String text) {
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			// Each char code minus 512, narrowed to a byte. Example: char 577 gives 65.
			bytes[i] = (byte) (text.charAt(i) - 512);
		}

		return bytes;
	}

}
