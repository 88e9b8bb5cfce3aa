package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scroll bar component.
 */
public class ScrollBar extends Component {

	private final BarModel model;

	/**
	 * The child component of this scroll bar.
	 */
	private final Component thumb;

	/**
	 * Ratio between the visible size and the content size.
	 */
	private int selection;

	/**
	 * Position of the selection.
	 */
	private int value;

	/**
	 * Is this scrollbar aligned horizontally or vertically?
	 */
	private boolean horizontal = false;

	private int dragStartX = 0;

	private int dragStartY = 0;

	private int dragStartValue = 0;

	/**
	 * Is the scroll on one of its extremes, eg. the thumb is at the start or
	 * the end of the scroll bar?
	 */
	private boolean atExtreme = true;

	/**
	 * Create an empty vertical scroll bar.
	 */
	public ScrollBar() {
		this("scrollbar");
	}

	/**
	 * Create an empty vertical scroll bar.
	 */
	public ScrollBar(String name) {
		super(name);
		model = new BarModel(null, 0, 0);
		thumb = new ScrollThumb(this, "scrollbarbar");
		addChild(thumb);
	}

	/**
	 * Applies scroll bar attribute set from a style sheet or an XML node.
	 * 
	 * @param name
	 *            Name of the attribute.
	 * @param value
	 *            Value of the attribute.
	 * @return <code>true</code> if the attribute has been applied,
	 *         <code>false</code> otherwise.
	 */
	public boolean applyAttribute(String name, String value) {
		if ("value".equals(name)) {
			setValue(FixedPoint.parse(value));
			return true;
		}
		if ("selection".equals(name)) {
			setSelection(FixedPoint.parse(value));
			return true;
		}
		if ("horizontal".equals(name)) {
			setHorizontal(Utils.parseBoolean(value));
			return true;
		}
		return super.applyAttribute(name, value);
	}

	public Component findChild(String name) {
		if ("scrollbarbar".equals(name)) {
			return this.thumb;
		}
		return super.findChild(name);
	}

	/**
	 * Sets the selection ratio value of this scroll bar.
	 * 
	 * @param s
	 *            The selection value, computed as visible size divided by
	 *            content size.
	 */
	public void setSelection(int s) {
		int old = this.selection;
		// Selection is clamped to the range 0 to FixedPoint.ONE.
		this.selection = Math.min(FixedPoint.ONE, Math.max(0, s));
		if (selection != old) {
			if (horizontal) {
				// The model holds the selection in the field for the current orientation and sets
				// the other field to -1.
				model.value = selection;
				model.step = -1;
			} else {
				model.value = -1;
				model.step = selection;
			}
			// The flag follows the selection being 0 or ONE, not the thumb position.
			atExtreme = selection == FixedPoint.ONE
					|| selection == 0;
			thumb.invalidate();
		}
	}

	/**
	 * Gets the scrolling value of this scroll bar.
	 * 
	 * @return Current value of this scroll bar.
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Sets the scrolling value of this scroll bar.
	 * 
	 * @param v
	 *            New value of this scroll bar.
	 */
	public void setValue(int v) {
		int old = this.value;
		// Value is clamped to the range 0 to FixedPoint.ONE, and only a real change repaints.
		this.value = Math.min(FixedPoint.ONE, Math.max(0, v));
		if (value != old) {
			invalidate();
		}
	}

	/**
	 * Set the default alignment mode of this scroll bar.
	 * 
	 * @param h
	 *            <code>true</code> for horizontal alignment, <code>false</code>
	 *            for vertical alignment.
	 */
	public void setHorizontal(boolean h) {
		this.horizontal = h;
		// The model is rebuilt for the new orientation even though the selection stays the same.
		int s = selection;
		this.selection = -1;
		setSelection(s);
	}

	public Layout getDefaultLayout() {
		return AbsoluteLayout.INSTANCE;
	}

	/**
	 * Paints the content shifted by the current scroll value.
	 */
	protected void paintContent(Graphics g) {
		// The shift is value times (ONE - selection) of the inner size, in fixed point: the thumb
		// travels only over the part of the track it does not cover.
		final int px = horizontal ? FixedPoint
				.multiply(value, FixedPoint.multiply(getInnerWidth(),
						FixedPoint.ONE - selection)) : 0;
		final int py = horizontal ? 0 : FixedPoint.multiply(
				value, FixedPoint.multiply(getInnerHeight(),
						FixedPoint.ONE - selection));
		// The translation is undone after painting, so later painting is not shifted.
		g.translate(px, py);
		super.paintContent(g);
		g.translate(-px, -py);
	}

	/**
	 * This method is called after the value has been changed by dragging.
	 */
	protected void onDragEnd() {
		// Nothing to do
	}

	/**
	 * @see unnamed.Component#onTouch(byte, int, int)
	 */
	public boolean onTouch(byte type, int x, int y) {
		switch (type) {
		case 20:
			// Drag start and the value at that moment are kept; each later move is computed from
			// them, so rounding does not add up.
			dragStartX = x;
			dragStartY = y;
			dragStartValue = value;
			return true;
		case 22:
			final Padding pad = getPadding();
			if (horizontal) {
				int sz = getWidth() - pad.left - pad.right;
				// A zero inner size skips the update.
				if (sz != 0) {
					// Divides the pointer distance by the track travel, size times (ONE -
					// selection), to get a change in value; setValue clamps the sum.
					setValue(dragStartValue
							+ FixedPoint
									.divide(
											x - dragStartX,
											FixedPoint
													.multiply(
															sz,
															FixedPoint.ONE
																	- selection)));
					onDragEnd();
				}
			} else {
				int sz = getHeight() - pad.top - pad.bottom;
				if (sz != 0) {
					setValue(dragStartValue
							+ FixedPoint
									.divide(
											y - dragStartY,
											FixedPoint
													.multiply(
															sz,
															FixedPoint.ONE
																	- selection)));
					onDragEnd();
				}
			}
			return true;
		}
		return super.onTouch(type, x, y);
	}

	/**
	 * Returns the model of this scroll bar.
	 * 
	 * @param bar
	 *            The scroll bar.
	 * @return The scroll bar model.
	 */
	static BarModel getModel(ScrollBar bar) {
		// Static accessors give other classes in the package the private state.
		return bar.model;
	}

	/**
	 * Tests if the scroll bar is currently at a boundary position, eg the thumb
	 * is at the start or at the end.
	 * 
	 * @param bar
	 *            The scroll bar.
	 * @return Boolean if the scroll bar is at a boundary.
	 */
	static boolean isAtExtreme(ScrollBar bar) {
		return bar.atExtreme;
	}
}
