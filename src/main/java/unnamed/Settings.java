package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class Settings {
	// 谨慎修改设置结构
	// 不要修改Bytes数据结构
	public String schemaVersion = "1";
	public String sizeCode = "10";
	public String sizeName = "small";
	public String level = "1";
	public String countText = "0";
	public String tag = "acme";
	public String code1 = "6666";
	public String code2 = "6666";
	/**
	 * Each instance draws its own random id at construction.
	 */
	public String randomId = randomDigits(99999, 5);
	public String flag = "n";
	public String extra = "";
	public String mode = "1";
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
	 * @return the count
	 */
	public int getCount() {
		// Non-numeric or empty text throws NumberFormatException.
		return Integer.parseInt(countText);
	}

	public int getMode() {
		return Integer.parseInt(mode);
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
		return (value == null) ? "" : value;
	}
	//与回收必须同步
	public byte[] toBytes() {
		// Any failure, such as a string too long for writeUTF, leaves this empty array as the
		// result.
		byte[] data = new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		try {
			// This write order is the stored format. fromBytes reads the same order, with
			// timestamp before countText.
			stream.writeUTF(emptyIfNull(this.schemaVersion));
			stream.writeUTF(emptyIfNull(this.sizeCode));
			stream.writeUTF(emptyIfNull(this.sizeName));
			stream.writeUTF(emptyIfNull(this.level));
			stream.writeUTF(emptyIfNull(this.tag));
			stream.writeUTF(emptyIfNull(this.code1));
			stream.writeUTF(emptyIfNull(this.code2));
			stream.writeUTF(emptyIfNull(this.randomId));
			stream.writeUTF(emptyIfNull(this.flag));
			stream.writeUTF(emptyIfNull(this.extra));
			stream.writeUTF(emptyIfNull(this.mode));
			stream.writeUTF(emptyIfNull(this.kind));
			stream.writeUTF(emptyIfNull(this.group));
			stream.writeLong(this.timestamp);
			stream.writeUTF(emptyIfNull(countText));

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
		// On truncated or malformed data the exception is printed. Fields already read are kept
		// and the rest keep ParsedSettings defaults.
		ParsedSettings settings = new ParsedSettings();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream stream = new DataInputStream(in);
		try {
			settings.schemaVersion = settings.emptyIfNull(stream.readUTF());
			settings.sizeCode = settings.emptyIfNull(stream.readUTF());
			settings.sizeName = settings.emptyIfNull(stream.readUTF());
			settings.level = settings.emptyIfNull(stream.readUTF());
			settings.tag = settings.emptyIfNull(stream.readUTF());
			settings.code1 = settings.emptyIfNull(stream.readUTF());
			settings.code2 = settings.emptyIfNull(stream.readUTF());
			settings.randomId = settings.emptyIfNull(stream.readUTF());
			settings.flag = settings.emptyIfNull(stream.readUTF());
			settings.extra = settings.emptyIfNull(stream.readUTF());
			settings.mode = settings.emptyIfNull(stream.readUTF());
			settings.kind = settings.emptyIfNull(stream.readUTF());
			settings.group = settings.emptyIfNull(stream.readUTF());
			settings.timestamp = stream.readLong();
			settings.countText = settings.emptyIfNull(stream.readUTF());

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
		// This order differs from the byte format and leaves out timestamp.
		StringBuffer result = new StringBuffer();
		result.append(TextUtil.nullToEmpty(schemaVersion)).append("|");
		result.append(TextUtil.nullToEmpty(sizeCode)).append("|");
		result.append(TextUtil.nullToEmpty(sizeName)).append("|");
		result.append(TextUtil.nullToEmpty(tag)).append("|");
		result.append(TextUtil.nullToEmpty(code1)).append("|");
		result.append(TextUtil.nullToEmpty(randomId)).append("|");
		result.append(TextUtil.nullToEmpty(flag)).append("|");
		result.append(TextUtil.nullToEmpty(level)).append("|");
		result.append(TextUtil.nullToEmpty(code2)).append("|");
		result.append(TextUtil.nullToEmpty(extra)).append("|");
		result.append(TextUtil.nullToEmpty(mode)).append("|");
		result.append(TextUtil.nullToEmpty(group)).append("|");
		result.append(TextUtil.nullToEmpty(kind)).append("|");
		result.append(TextUtil.nullToEmpty(countText));
		return result.toString();
	}
}
