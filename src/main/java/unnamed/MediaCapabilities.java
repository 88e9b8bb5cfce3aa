/*
 * Probes the device once for an extension class, the Bluetooth API and video capture, and caches
 * the results in static flags. isSjcbFrameAvailable triggers the probe before reading its flag.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 多媒体相关运行时探测：扩展类 / 蓝牙 / 视频捕获是否在当前设备可用。
 */
public class MediaCapabilities {

	static boolean hasSjcbFrame = false;
	static boolean hasBluetooth = false;
	static boolean hasVideoCapture = false;
	static String videoUrl = "capture://video";
	static boolean initialized = false;

	// 返回平台是否提供扩展类 SjcbFrame。
	public static boolean isSjcbFrameAvailable() {
		detect();
		return hasSjcbFrame;
	}

	// 依次检测 SjcbFrame 类、蓝牙类与视频捕获能力，只执行一次。
	static void detect() {
		if (initialized) {
			return;
		}
		try {
			if (Class.forName("com.adms.mrs.view.SjcbFrame") != null) {
				hasSjcbFrame = true;
			}
		} catch (Exception ignored) {
		}
		try {
			if (Class.forName("javax.bluetooth.LocalDevice") != null) {
				hasBluetooth = true;
			}
		} catch (Exception ignored) {
		}
		try {
			if (Class.forName("com.adms.mrs.view.Camera") != null) {
				hasVideoCapture = true;
			}
			// 最终以平台声明的视频捕获属性为准
			if (System.getProperty("supports.video.capture").toLowerCase().indexOf("true") >= 0) {
				hasVideoCapture = true;
			} else {
				hasVideoCapture = false;
			}
		} catch (Exception ignored) {
			hasVideoCapture = false;
		}
		try {
			// videoUrl switches to the image locator only if a player for it realizes; otherwise
			// the default stays.
			if (hasVideoCapture) {
				Player p = Manager.createPlayer("capture://image");
				try {
					p.realize();
				} finally {
					p.close();
				}
				videoUrl = "capture://image";
			}
		} catch (Exception ignored) {
		}
		initialized = true;
	}
}
