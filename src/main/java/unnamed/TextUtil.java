package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class TextUtil {

	/**
	 * Formats a date, shifted by a positive offset in milliseconds.
	 * 
	 * @param d
	 *            The date, or <code>null</code> for the current date.
	 * @param filter
	 *            1 for the date only, 3 for the date and time without the
	 *            year, 4 for the date digits only, 5 for the date and time
	 *            digits only, anything else for the full date and time.
	 * @param offset
	 *            Milliseconds added to the date when positive.
	 * @return The formatted date.
	 */
	public static String formatDate(Date d, int filter, long offset) {
		// A null date stands for the current time; the offset is applied after that choice, so it
		// shifts the current time too.
		if (d == null) {
			d = new Date();
		}
		// Only a positive offset is added; zero or a negative offset leaves the date as it is.
		if (offset > 0l) {
			d = new Date(d.getTime() + offset);
		}
		StringBuffer sb = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		sb.append(cal.get(Calendar.YEAR)).append('-');
		// Calendar months are zero-based, so one is added before padding to two digits.
		if ((cal.get(Calendar.MONTH) + 1) < 10) {
			sb.append('0');
		}
		sb.append(cal.get(Calendar.MONTH) + 1).append('-');
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			sb.append('0');
		}
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		if (filter == 1) {
			return sb.toString();
		}

		sb.append(' ');
		if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
			sb.append('0');
		}
		sb.append(cal.get(Calendar.HOUR_OF_DAY)).append(':');
		if (cal.get(Calendar.MINUTE) < 10) {
			sb.append('0');
		}
		sb.append(cal.get(Calendar.MINUTE)).append(':');
		if (cal.get(Calendar.SECOND) < 10) {
			sb.append('0');
		}
		sb.append(cal.get(Calendar.SECOND));

		if (filter == 3) {
			// Cuts the first five characters, which are the year and its dash only when the year
			// has four digits.
			return sb.toString().substring(5);
		} else if (filter == 4) {
			// The first ten characters are the date part for a four-digit year; a limit of 3
			// covers its two dashes.
			return replaceLimited(sb.toString().substring(0, 10), "-", "", 3);
		} else if (filter == 5) {
			String str = sb.toString();
			// Removes two dashes, two colons and the one space, leaving fourteen digits for a
			// four-digit year.
			return replaceLimited(replaceLimited(replaceLimited(str, "-", "",
					2), ":", "", 2), " ", "", 1);
		}
		return sb.toString();
	}

	/**
	 * Escapes "%", "&" and "=" as %25, %26 and %3D, so that a value in a "k=v&k=v" string stays one
	 * value. Other characters are kept as they are.
	 */
	public static String escapeQueryValue(String value) {
		return replaceLimited(replaceLimited(replaceLimited(value, "%", "%25", 0), "&", "%26", 0), "=",
				"%3D", 0);
	}

	public static String nullToEmpty(String str) {
		return (str != null) ? str : "";
	}

	/**
	 * Splits a string into multiple strings.
	 * 
	 * @param s
	 * @param sep
	 *            Separator, only its first character is used.
	 * @return The array of splitted strings, this array never
	 *         <code>null</code>.
	 */
	public static String[] splitByString(String s, String sep) {
		// An empty separator throws, because its first character is read.
		return splitByChar(s, sep.charAt(0));
	}

	public static String[] removeTrailingBlank(String[] strs) {
		if (strs == null) {
			return strs;
		}
		final int n = strs.length;
		// Expects at least one element. Only the last entry is checked, so at most one trailing
		// blank entry is dropped.
		if (strs[n - 1].trim().length() == 0) {
			String[] dest = new String[n - 1];
			System.arraycopy(strs, 0, dest, 0, n - 1);
			return dest;
		} else {
			return strs;
		}
	}

	/**
	 * Splits a string into multiple strings.
	 * 
	 * @param s
	 * @param sep
	 *            Single character separator.
	 * @return The array of splitted strings, this array never
	 *         <code>null</code>.
	 */
	public static String[] splitByChar(String s, char sep) {
		int i, k = 0;
		Vector parts = new Vector();

		// Adjacent separators give empty strings, and a trailing separator gives a trailing empty
		// string. An empty input gives one empty element.
		while ((i = s.indexOf(sep, k)) >= 0) {
			parts.addElement(s.substring(k, i));
			k = i + 1;
		}

		String tail = s.substring(k);
		if (tail != null)
			parts.addElement(tail);

		String[] result = new String[parts.size()];
		parts.copyInto(result);

		return result;
	}

	public static String replaceLimited(String str, String target, String replacement,
			int limit) {
		if (str == null) {
			return null;
		}
		int i = 0;
		int end = 0;
		StringBuffer sb = new StringBuffer(str.length());
		// A limit of zero or less never reaches zero at the decrement, so every occurrence is
		// replaced.
		while ((i = str.indexOf(target, i)) != -1) {
			sb.append(str.substring(end, i)).append(replacement);
			i += target.length();
			end = i;
			if (--limit == 0) {
				break;
			}
		}
		sb.append(str.substring(end));
		return sb.toString();
	}

	public static byte[] toUtf8Bytes(String s) {
		byte[] bytes = null;
		try {
			// On failure the result stays null.
			bytes = s.getBytes("UTF-8");
		} catch (Exception uee) {
		}
		return bytes;
	}

	public static String fromUtf8Bytes(byte[] raw) {
		String s = "";

		try {
			// On failure, including a null array, the result stays the empty string.
			s = new String(raw, "UTF-8");
		} catch (Exception uee) {
		}

		return s;
	}
}
