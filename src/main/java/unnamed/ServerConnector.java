/*
 * Finds the business server's address and opens HTTP connections to it. openPost first calls
 * initNetwork; when no address is cached, initNetwork asks the registration page built by
 * buildRegUrl and keeps the trimmed response body as serverAddress. openPost then opens a POST to
 * that address plus the given path. With proxyMode "1", both requests go to the gateway host while
 * the X-Online-Host header still names the real host. The shared INSTANCE keeps the cached address
 * across callers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/**
 * HTTP 连接工厂：结合注册参数获取服务器地址，生成实际的连接对象。
 */
public class ServerConnector {

	// 为 "1" 时经由 simHost 网关访问，否则直连。
	public static String proxyMode = "0";
	String host = "www.server.example";
	String regPath = "/cr/getReg.jsp?";
	String simHost = "10.0.0.172:80";
	/**
	 * Starts from the stored settings; when this value is non-null, the registration request is
	 * skipped entirely.
	 */
	String serverAddress = new ParsedSettings().getAddress();
	String controllerPath = "/mia/Controler.jsp";

	// 全局单例访问点，调用方可通过 ServerConnector.getInstance() 复用同一份状态。
	static ServerConnector INSTANCE = new ServerConnector();

	public static ServerConnector getInstance() {
		return INSTANCE;
	}

	// 统一打开方式：设置请求方法、X-Online-Host、User-Agent 与 Accept 头。
	HttpConnection openConnection(String url, String method, String host, int timeout) throws IOException {
		// The value named timeout is passed as the access mode argument of Connector.open, and
		// false requests no timeout exceptions.
		HttpConnection con = (HttpConnection) Connector.open(url, timeout, false);
		con.setRequestMethod(method);
		con.setRequestProperty("X-Online-Host", host);
		con.setRequestProperty("User-Agent", System.getProperty("microedition.profiles"));
		con.setRequestProperty("Accept", "*/*");
		return con;
	}

	public void closeQuietly(StreamConnection connection, InputStream inputStream, OutputStream outputStream) {
		// Each close has its own try, so a failure on one still lets the later ones run, in the
		// order input, output, connection.
		try {
			if(inputStream !=null) {
				inputStream.close();
			}
		}catch(Exception e) {
			
		}
		try {
			if(outputStream!=null) {
				outputStream.close();
			}
		} catch (Exception e) {
		}
		try {
			if(connection!=null) {
				connection.close();
			}
		} catch (Exception e) {
		}
	}
	
	// 按 http://host/cr/getReg.jsp?cn=...&uid=...&sn=...&reg=... 拼尾部参数，tag 或 userId 为空时返回 null。
	String buildRegUrl(String host) {
		Settings settings = ConfigStore.loadSettings();
		// Both the tag and the user id must be set. The reg value is the saved flag, which becomes
		// "y" after a successful registration.
		if (settings.tag.length() == 0 || settings.userId.length() == 0) {
			return null;
		}
		return "http://" + host + regPath + "cn=" + settings.getTag() + "&uid=" + settings.userId
				+ "&sn=" + settings.randomId + "&reg=" + settings.flag;
	}

	// 首次调用时访问一次 getReg.jsp，服务器返回真实地址后缓存到 serverAddress 字段。
	void initNetwork(String host) throws Exception {
		HttpConnection urlCon = null;
		InputStream urlIn = null;
		try {
			// 已拿到 serverAddress 缓存，跳过网络初始化
			if (serverAddress != null) {
				return;
			}
			// 组装 getReg.jsp 的请求地址并发起请求，返回体就是服务器端的真实地址
			String url = this.buildRegUrl(host);

			// proxyMode 为 "1" 时改为经由网关地址请求
			if ("1".equals(proxyMode)) {
				url = this.buildRegUrl(this.simHost);
			}
			
			if (url == null) {
				throw new Exception("请在配置界面输入客户编号和用户帐号");
			}
			urlCon = this.openConnection(url, "GET", host, Connector.READ);
			// 返回 WML 页面时关闭后重新请求一次
			if (urlCon.getHeaderField("Content-Type").indexOf("wml") != -1){
				try{
					urlCon.close();
				}catch(Exception ignore){}
				urlCon = this.openConnection(url, "GET", host, Connector.READ);
			}
			// Only a 200 response is read; otherwise serverAddress stays null and the check below
			// leaves it null.
			if (isHttpOk(urlCon)) {
				PopupHelper.showTransient("网络初始化成功，正在验证用户......" + " 快捷操作: 左方向键-->"
						+ "上一条记录" + " 右方向键-->" + "下一条记录" + "" + " #" + "快捷更换皮肤");
				urlIn = urlCon.openDataInputStream();
				byte[] body = StreamUtil.readAllBytes(urlIn);
				this.serverAddress = new String(body, "UTF-8").trim();
				urlIn.close();
			}
			// 未取得地址、地址为空或以 "!" 开头时视为无效地址
			if (this.serverAddress == null || this.serverAddress.length() == 0 || this.serverAddress.indexOf("!") == 0) {
				this.serverAddress = null;
			} else {
				// 记录注册成功标志并保存配置
				Settings settings = ConfigStore.loadSettings();
				settings.flag = "y";
				ConfigStore.saveSettings();
			}
		} finally {
			try {
				if (urlCon != null) {
					urlCon.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	public boolean isHttpOk(StreamConnection response) throws IOException {
		int code = 0;
		if ((response != null) && (response instanceof HttpConnection)) {
			code = ((HttpConnection) response).getResponseCode();
			if (code == HttpConnection.HTTP_OK) {
				return true;
			}
		}
		return false;
	}

	// 发起业务请求的入口：复用 initNetwork 拿到的 serverAddress，拼接传入的路径后打开 POST 连接。
	public StreamConnection openPost(String path) throws Exception {
		try {

			this.initNetwork(this.host);
			if (serverAddress == null) {
				throw new Exception("未找到服务器地址");
			}
			String url = "http://" + this.serverAddress + path;
			if ("1".equals(proxyMode)) {
				url = "http://" + this.simHost + path;
			}
			return this.openConnection(url, "POST", this.serverAddress,
					Connector.READ_WRITE);
		} finally {

		}
	}
}
