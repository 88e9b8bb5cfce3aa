/*
 * Text node that builds its display font from font attributes found through the component tree,
 * and caches that font until a style change clears the cache.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 文本 Item 基类：负责字体属性继承（字号/字重/字族）。
 */
public abstract class TextElement extends Item {

	private Integer faceOverride = null;
	private Integer styleOverride = null;
	private Integer sizeOverride = null;
	public String text;
	private Font font;

	public TextElement(String tag) {
		super(tag);
	}

	/**
	 * 在处理自定义属性的基础上补充文本节点的属性映射。
	 */
	public boolean setAttribute(String key, String value) {
		if ("text".equals(key)) {
			setText(value);
			return true;
		}
		return super.setAttribute(key, value);
	}

	/**
	 * 在读取自定义属性的基础上补充文本节点的属性映射。
	 */
	public Object getAttribute(String key) {
		if ("text".equals(key)) {
			return getText();
		}
		return super.getAttribute(key);
	}

	public boolean isFocusable() {
		return false;
	}

	public void setFontStyle(int style) {
		styleOverride = new Integer(style);
		font = null;
		invalidate();
	}

	public String getText() {
		return text;
	}

	/**
	 * 设置文本值并使组件失效重绘。
	 */
	public TextElement setText(String value) {
		this.text = value;
		invalidate();
		return this;
	}

	private int getFontFace() {
		// Face and size take the first value the inherited lookup finds and default to 0, which
		// Font treats as the system face and the medium size.
		Object value = findAttribute("font-face", true);
		if (value != null) {
			return ((Integer) value).intValue();
		}
		return 0;
	}

	private int getFontStyle() {
		int style = 0;
		Component p = this;
		// Unlike face and size, style bits from this node and every ancestor are ORed together.
		// Example: a parent with bold 1 and this node with underlined 4 give 5.
		while (p != null) {
			Object current = p.findAttribute("font-style", false);
			if (current != null) {
				style |= ((Integer) current).intValue();
			}
			p = p.parent;
		}
		return style;
	}

	private int getFontSize() {
		Object value = findAttribute("font-size", true);
		if (value != null) {
			return ((Integer) value).intValue();
		}
		return 0;
	}

	/**
	 * 惰性创建 Font 对象，并缓存到 font 字段，避免重复创建。
	 */
	protected Font getFont() {
		// setFontStyle, clearStyle and setSelected drop the cache; setText keeps it because text
		// does not affect the font.
		if (font == null) {
			font = Font.getFont(getFontFace(), getFontStyle(), getFontSize());
		}
		return font;
	}

	/**
	 * 本地字体属性覆盖值优先于父链属性。
	 */
	protected Object getLocalAttribute(String key) {
		// A non-null override answers its key before the parent class lookup.
		if ((faceOverride != null) && "font-face".equals(key)) {
			return faceOverride;
		}
		if ((styleOverride != null) && "font-style".equals(key)) {
			return styleOverride;
		}
		if ((sizeOverride != null) && "font-size".equals(key)) {
			return sizeOverride;
		}
		return super.getLocalAttribute(key);
	}

	public void clearStyle(boolean keepAlign) {
		font = null;
		super.clearStyle(keepAlign);
	}

	public void setSelected(boolean selected) {
		font = null;
		super.setSelected(selected);
	}
}
