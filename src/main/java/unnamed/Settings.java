/*
 * Holds string settings with defaults and converts them to and from bytes: toBytes writes each
 * field with DataOutputStream in a fixed order, and fromBytes reads that order back into a new
 * ParsedSettings. toString joins the fields with "|" in a different order, so it is not the stored
 * form. getStyle and getMenuColumns parse their strings on each call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class Settings {
	// 谨慎修改设置结构
	// 不要修改Bytes数据结构
	public String agentMode = "1";
	public String pageSize = "10";
	public String fontSize = "small";
	public String tranMode = "1";
	public String style = "0";
	public String tag = "acme";
	public String userId = "6666";
	public String password = "6666";
	/**
	 * Each new instance gets its own random identifier from randomDigits.
	 */
	public String randomId = randomDigits(99999, 5);
	public String flag = "n";
	public String defaultAction = "";
	public String menuColumns = "1";
	public String kind = "2";
	public String group = "2";
	public long timestamp = 0;


	protected String name = null;

	public Settings() {
	}

	public boolean isEnabled() {
		return false;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the style number
	 */
	public int getStyle() {
		// Integer.parseInt throws NumberFormatException when style is empty or not a number, and a
		// null style comes back from a round trip as empty.
		return Integer.parseInt(style);
	}

	public int getMenuColumns() {
		return Integer.parseInt(menuColumns);
	}

	String randomDigits(int bound, int digits) {
		// Masking the sign bit keeps the value non-negative, giving 0..bound-1. Zeros are appended
		// until the length exceeds digits: 42 with 5 digits becomes "420000".
		String text = String.valueOf((new Random().nextInt() & 0x7fffffff) % bound);
		while (text.length() <= digits) {
 			text = text + "0";
		}
		return text;
	}
	String emptyIfNull(String value) {
		// writeUTF rejects null, so null fields are stored as empty strings and come back as ""
		// rather than null.
		return (value == null) ? "" : value;
	}
	//与回收必须同步
	public byte[] toBytes() {
		// data is replaced only after every write succeeds, so a failure, such as a string whose
		// encoding exceeds 65535 bytes, prints the exception and returns this empty array.
		byte[] data = new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		try {
			// This write order is the stored format. fromBytes reads the same order, with
			// timestamp before style.
			stream.writeUTF(emptyIfNull(this.agentMode));
			stream.writeUTF(emptyIfNull(this.pageSize));
			stream.writeUTF(emptyIfNull(this.fontSize));
			stream.writeUTF(emptyIfNull(this.tranMode));
			stream.writeUTF(emptyIfNull(this.tag));
			stream.writeUTF(emptyIfNull(this.userId));
			stream.writeUTF(emptyIfNull(this.password));
			stream.writeUTF(emptyIfNull(this.randomId));
			stream.writeUTF(emptyIfNull(this.flag));
			stream.writeUTF(emptyIfNull(this.defaultAction));
			stream.writeUTF(emptyIfNull(this.menuColumns));
			stream.writeUTF(emptyIfNull(this.kind));
			stream.writeUTF(emptyIfNull(this.group));
			// timestamp is a fixed 8-byte long; each string around it carries a 2-byte length
			// prefix.
			stream.writeLong(this.timestamp);
			stream.writeUTF(emptyIfNull(style));

			stream.close();
			stream = null;
			data = out.toByteArray();
			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	//与回收必须同步
	public static ParsedSettings fromBytes(byte[] data) {
		ParsedSettings settings = new ParsedSettings();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream stream = new DataInputStream(in);
		// A truncated array ends reading with an exception that is printed, not thrown; fields
		// already read keep their new values and the rest keep those of a fresh ParsedSettings.
		try {
			settings.agentMode = settings.emptyIfNull(stream.readUTF());
			settings.pageSize = settings.emptyIfNull(stream.readUTF());
			settings.fontSize = settings.emptyIfNull(stream.readUTF());
			settings.tranMode = settings.emptyIfNull(stream.readUTF());
			settings.tag = settings.emptyIfNull(stream.readUTF());
			settings.userId = settings.emptyIfNull(stream.readUTF());
			settings.password = settings.emptyIfNull(stream.readUTF());
			settings.randomId = settings.emptyIfNull(stream.readUTF());
			settings.flag = settings.emptyIfNull(stream.readUTF());
			settings.defaultAction = settings.emptyIfNull(stream.readUTF());
			settings.menuColumns = settings.emptyIfNull(stream.readUTF());
			settings.kind = settings.emptyIfNull(stream.readUTF());
			settings.group = settings.emptyIfNull(stream.readUTF());
			settings.timestamp = stream.readLong();
			settings.style = settings.emptyIfNull(stream.readUTF());

			stream.close();
			stream = null;
			in.close();
			in = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return settings;
	}

	public String toString() {
		// tranMode, password, group and kind sit in different positions here than in the byte
		// form.
		StringBuffer result = new StringBuffer();
		result.append(TextUtil.nullToEmpty(agentMode)).append("|");
		result.append(TextUtil.nullToEmpty(pageSize)).append("|");
		result.append(TextUtil.nullToEmpty(fontSize)).append("|");
		result.append(TextUtil.nullToEmpty(tag)).append("|");
		result.append(TextUtil.nullToEmpty(userId)).append("|");
		result.append(TextUtil.nullToEmpty(randomId)).append("|");
		result.append(TextUtil.nullToEmpty(flag)).append("|");
		result.append(TextUtil.nullToEmpty(tranMode)).append("|");
		result.append(TextUtil.nullToEmpty(password)).append("|");
		result.append(TextUtil.nullToEmpty(defaultAction)).append("|");
		result.append(TextUtil.nullToEmpty(menuColumns)).append("|");
		result.append(TextUtil.nullToEmpty(group)).append("|");
		result.append(TextUtil.nullToEmpty(kind)).append("|");
		result.append(TextUtil.nullToEmpty(style));
		return result.toString();
	}
}
