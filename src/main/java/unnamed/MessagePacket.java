/*
 * Models one request or response packet and converts it to and from a byte stream through the
 * inherited string and int codecs. writeTo and readFrom walk the same fixed sequence of seventeen
 * strings and two ints, so a field added to one must be added at the same place in the other. Both
 * methods set length, and toString gives a log view with the password masked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 与服务器交换的报文模型，支持序列化与反序列化。
 */
public class MessagePacket extends DataStreamCodec {

	/**
	 * Neither this field nor encoding, extraHeader, headerType or packetId goes on the wire; they
	 * live only in memory.
	 */
	public String token = "";
	public String encoding = "UTF-8";
	public String headerFlag = "";
	public String headFlag = "";
	public String headData = "";
	public String headCode = "";
	public String headVersion = Codes.code;
	public String extraHeader = "";
	public String userName = "";
	public String userPass = "";
	public String service = "";
	public String functionId = "";
	public String format = "";
	public int headerType = 0;
	public String data = "";
	public int type = 0;
	public String signature = "";
	public String sessionToken = "";
	public String sessionId = "";
	public String clientId = "";
	public String deviceId = "";
	public String language = "";
	public String appVersion = "";
	/**
	 * Stays -1 until readFrom fills it or a caller sets it.
	 */
	public int resultCode = -1;
	public int length = 0;
	public int packetId = -1;

	/**
	 * 序列化时重新计算 length 字段。
	 */
	public void writeTo(OutputStream out) throws IOException {
		try {

			// Length is 2 plus the char counts of ten string fields; signature, the session and
			// device fields and the two ints are not counted. Example: headFlag "AB", data "xyz"
			// and all other counted fields empty give 7.
			length = 2;
			length += this.headData.length();
			length += this.headCode.length();
			length += this.headVersion.length();
			length += this.userName.length();
			length += this.userPass.length();
			length += this.service.length();
			length += this.functionId.length();
			length += this.format.length();
			length += this.headFlag.length();
			length += this.data.length();

			writeString(out, headFlag);
			writeString(out, headData);
			writeString(out, headCode);
			writeString(out, headVersion);
			writeInt(out, type);
			writeString(out, userName);
			writeString(out, userPass);
			writeString(out, service);
			writeString(out, functionId);
			writeString(out, signature);
			writeString(out, sessionToken);
			writeString(out, sessionId);
			writeString(out, clientId);
			writeString(out, deviceId);
			writeString(out, language);
			writeString(out, appVersion);
			writeInt(out, resultCode);
			writeString(out, format);
			writeString(out, data);
			// The stream is closed here, so the caller cannot append to it afterwards.
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void readFrom(InputStream in) {

		try {
			headFlag = readString(in);
			headData = readString(in);
			headCode = readString(in);
			headVersion = readString(in);
			type = readInt(in);
			userName = readString(in);
			userPass = readString(in);
			service = readString(in);
			functionId = readString(in);
			signature = readString(in);
			sessionToken = readString(in);
			sessionId = readString(in);
			clientId = readString(in);
			deviceId = readString(in);
			language = readString(in);
			appVersion = readString(in);
			resultCode = readInt(in);
			format = readString(in);
			data = readString(in);
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}

		// Runs only when every read succeeded, since a failure is rethrown above.
		length = 2;
		length += this.headData.length();
		length += this.headCode.length();
		length += this.headVersion.length();
		length += this.userName.length();
		length += this.userPass.length();
		length += this.service.length();
		length += this.functionId.length();
		length += this.format.length();
		length += this.headFlag.length();
		length += this.data.length();

	}

	// 默认构造，字段保持初始值。
	public MessagePacket() {
	}

	public MessagePacket(int packetId) {
		this.packetId = packetId;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nhead_flag[" + headFlag.length() + "]=").append(headFlag);
		buff.append("\nhead_data[" + headData.length() + "]=").append(headData);
		buff.append("\nhead_code[" + headCode.length() + "]=").append(headCode);
		buff.append("\nhead_version[" + headVersion.length() + "]=").append(headVersion);
		buff.append("\ntype=").append(type);
		buff.append("\nuser_name[" + userName.length() + "]=").append(userName);
		buff.append("\nuser_pass=******");
		buff.append("\nservice[" + service.length() + "]=").append(service);
		buff.append("\nfunctionid[" + functionId.length() + "]=").append(functionId);
		buff.append("\nformat=[" + format.length() + "]").append(format);
		// A non-zero type prints the placeholder Image instead of the payload, while the length is
		// still shown.
		if (type == 0) {
			buff.append("\ndata[" + data.length() + "]=").append(data);
		} else {
			buff.append("\ndata[" + data.length() + "]=").append("Image");
		}
		return buff.toString();
	}

	public InputStream getDataStream() {

		// The data string is decoded by StreamUtil.decodeBytes into raw bytes before being
		// wrapped.
		return new ByteArrayInputStream(StreamUtil.decodeBytes(this.data));
	}
}
