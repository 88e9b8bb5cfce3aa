/*
 * Holds decoded images by resource path in one shared instance. Images can come from an icon strip
 * cut into 32x32 tiles, from a combined sprite sheet, from an input stream stored under a
 * temporary key, or from loading by path on demand. getImage returns a cached entry before it
 * tries to load anything. Load failures are swallowed, so callers see missing entries or null
 * rather than exceptions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageCache {
    public static final ImageCache instance = new ImageCache();
    private final Hashtable cache = new Hashtable();
    public String tempPath = "/_tmp_.png";
    public int iconCount = 0;

    public void loadIconStrip(byte[] data) {
        // Data shorter than 100 bytes is ignored without being decoded.
        if (data == null || data.length < 100) return;
        try {
            Image strip = Image.createImage(data, 0, data.length);
            if (strip.getWidth() < 32 || strip.getHeight() < 32) return;
            // Each full 32-pixel column becomes one icon keyed "/icon<i>.png". A 100-pixel-wide
            // strip gives a count of 3, and the 4 leftover pixels are skipped. iconCount keeps
            // growing across calls, even when an existing key is replaced.
            int count = strip.getWidth() / 32;
            Image icon = null;
            for (int i = 0; i < count; i++) {
                icon = Image.createImage(strip, i * 32, 0, 32, 32, Sprite.TRANS_NONE);
                cache.put("/icon" + i + ".png", icon);
                iconCount++;
            }
        } catch (Exception e) {}
    }

    public void loadSpriteSheet(byte[] data) {
        if (data == null || data.length < 100) return;
        try {
            Image sheet = Image.createImage(data, 0, data.length);
            // The sheet runs left to right: one 32x32 icon per menu name, then file icons in
            // 16-pixel columns, then named regions. Each width check stops loading at the first
            // section that does not fit, and the sections already cached are kept.
            if (sheet.getWidth() < 32 * IconResources.MENU_ICONS.length) return;
            Image icon = null;
            for (int i = 0; i < IconResources.MENU_ICONS.length; i++) {
                icon = Image.createImage(sheet, i * 32, 0, 32, 32, Sprite.TRANS_NONE);
                cache.put(IconResources.MENU_ICONS[i], icon);
            }
            if (sheet.getWidth() < 32 * IconResources.MENU_ICONS.length + 16 * IconResources.FILE_ICONS.length) return;
            // Each 16-pixel column holds two file icons stacked vertically, and they map to
            // consecutive FILE_ICONS entries, so that array is read in pairs.
            for (int i = 0; i < IconResources.FILE_ICONS.length / 2; i++) {
                icon = Image.createImage(sheet, 32 * IconResources.MENU_ICONS.length + i * 16, 0, 16, 16, Sprite.TRANS_NONE);
                cache.put(IconResources.FILE_ICONS[i * 2], icon);
                icon = Image.createImage(sheet, 32 * IconResources.MENU_ICONS.length + i * 16, 16, 16, 16, Sprite.TRANS_NONE);
                cache.put(IconResources.FILE_ICONS[i * 2 + 1], icon);
            }
            if (sheet.getWidth() < 799) return;
            int[] rect = new int[0];
            // SPRITE_REGIONS alternates a cache key with a string that is parsed into x, y, width
            // and height.
            for (int i = 0; i < IconResources.SPRITE_REGIONS.length; i += 2) {
                rect = StreamUtil.parseIntArray(IconResources.SPRITE_REGIONS[i + 1]);
                icon = Image.createImage(sheet, rect[0], rect[1], rect[2], rect[3], Sprite.TRANS_NONE);
                cache.put(IconResources.SPRITE_REGIONS[i], icon);
            }
            // first.png is u.png rotated 270 degrees, and last.png rotates that by a further 180,
            // which adds up to u.png rotated 90 degrees.
            Image u = (Image) cache.get("/u.png");
            if (u != null) {
                Image first = Image.createImage(u, 0, 0, u.getWidth(), u.getHeight(), Sprite.TRANS_ROT270);
                cache.put("/first.png", first);
                Image last = Image.createImage(first, 0, 0, first.getWidth(), first.getHeight(), Sprite.TRANS_ROT180);
                cache.put("/last.png", last);
            }
        } catch (Exception e) {}
    }

    public Image loadImageFromStream(InputStream is) {
        // A null stream removes the temporary entry, so getImage no longer returns the previous
        // stream image.
        if (is == null) {
            cache.remove(tempPath);
            return null;
        }
        try {
            // Reads as many bytes as available() reports, in a single read call, and caches the
            // result under tempPath, replacing any earlier stream image.
            byte[] buf = new byte[is.available()];
            is.read(buf, 0, buf.length);
            Image img = Image.createImage(buf, 0, buf.length);
            is.close();
            if (img == null) return null;
            is.close();
            cache.put(tempPath, img);
            return img;
        } catch (Exception e) {
            e.printStackTrace();
            try { is.close(); } catch (Exception ignore) {}
            cache.remove(tempPath);
            return null;
        }
    }

    public Image getImage(String path) {
        System.out.println(path);
        if (path == null || path.length() == 0) return null;
        if (cache.containsKey(path)) return (Image) cache.get(path);
        Image img = null;
        try {
            // The platform loader is tried first, then the resource stream is read directly. Only
            // successful loads are cached, so a missing path is attempted again on every call.
            img = Image.createImage(path);
        } catch (IOException e) {}
        if (img == null) {
            try {
                InputStream is = getClass().getResourceAsStream(path);
                if (is != null) {
                    byte[] buf = new byte[is.available()];
                    is.read(buf, 0, buf.length);
                    img = Image.createImage(buf, 0, buf.length);
                    is.close();
                }
            } catch (Throwable t) {}
        }
        if (img != null) cache.put(path, img);
        else System.err.println("Error loading : " + path);
        return img;
    }
}
