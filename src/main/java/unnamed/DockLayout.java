/*
 * Lays out a component's visible children in five docked slots: top and bottom span the full inner
 * width, left and right sit between them, and center takes the rest. measure and arrange both run
 * compute, which sorts children into slots, decides which gaps apply and measures each child;
 * measure then reports a size, while arrange needs the component's width and height already set
 * before it places the children.
 */
package unnamed;

public class DockLayout implements Layout {
	public static final DockLayout INSTANCE = new DockLayout();

	private DockLayout() {}

	/**
	 * {@inheritDoc}
	 */
	public void measure(final Component component, final int width, final LayoutBox result) {
		compute(component, false, width, result);
	}

	/**
	 * {@inheritDoc}
	 */
	public void arrange(final Component component) {
		compute(component, true, component.getWidth(), null);
	}

	private void compute(final Component component, final boolean arrange, final int width, final LayoutBox result) {
		final Padding padding = component.getPadding();
		final LayoutBox minSize = component.getMinSize();
		final Gap gap = component.getGap();

		final int innerWidth = (width - padding.left - padding.right);
		final int innerHeight = component.getHeight() - padding.top - padding.bottom;

		int topHeight = 0, leftWidth = 0, rightWidth = 0, bottomHeight = 0;
		int maxWidth = 0, maxHeight = 0;

		Component top, left, right, bottom, center;

		top = left = right = bottom = center = null;

		// A later child with the same dock position replaces an earlier one; a child without a
		// DockPosition becomes center only while center is empty, and a later explicit center
		// still replaces it.
		for (Component child = component.getFirstChild(); child != null; child = child.nextSibling) {
			if (child.isVisible()) {
				final LayoutInfo anchor = child.getBox();
				if (anchor instanceof DockPosition) {
					switch (((DockPosition)anchor).position) {
					case 1: top = child; break;
					case 2: right = child; break;
					case 3: left = child; break;
					case 4: bottom = child; break;
					default: center = child; break;
					}
				} else if (center == null) {
					// fall-back content pane
					center = child;
				}
			}
		}

		// measure and compute children
		final int gv = (top != null && (left != null || center != null || right != null || bottom != null)) ? gap.vertical :0;
		// The gap above bottom applies only when the middle band has a child; with just top and
		// bottom, gv alone separates them.
		final int gv2 = (bottom != null && (left != null || center != null || right != null)) ? gap.vertical : 0;
		// A horizontal gap counts only between filled slots: with left, center and right present
		// and gap.horizontal 4, gh1 (after left) is 4 and gh2 (both gaps) is 8.
		final int gh1 = (left != null && (center != null || right != null)) ? gap.horizontal : 0;
		final int gh2 = gh1 + ((right != null && (center != null || left != null)) ? gap.horizontal : 0);
		final int gvt = gv + gv2;

		if (top != null) {
			final LayoutBox r = top.measure(innerWidth);
			maxWidth = r.width;
			topHeight = r.height;
		}
		if (left != null) {
			// Left is measured first and right gets the width left over, so when both are wide,
			// left takes the space.
			final LayoutBox r = left.measure(innerWidth - gh2);
			leftWidth = r.width;
			maxHeight = r.height;
		}
		if (right != null) {
			final LayoutBox r = right.measure(innerWidth - leftWidth - gh2);
			rightWidth = r.width;
			maxHeight = Math.max(maxHeight, r.height);
		}
		if (bottom != null) {
			final LayoutBox r = bottom.measure(innerWidth);
			maxWidth = Math.max(maxWidth, r.width);
			bottomHeight = r.height;
		}
		if (center != null) {
			final LayoutBox r = center.measure(innerWidth - leftWidth - rightWidth - gh2);
			maxWidth = Math.max(maxWidth, r.width);
			maxHeight = Math.max(maxHeight, r.height);
		}

		// Measure step will not do any work of the arrangement step
		if (!arrange) {
			// The measured width puts the widest of the top, bottom and center children between
			// the two side widths, plus gaps, raised to the minimum size; height stacks top, the
			// tallest middle child and bottom the same way.
			result.width = padding.left + Math.max(minSize.width, leftWidth + maxWidth + rightWidth + gh2) + padding.right;
			result.height = padding.top + Math.max(minSize.height, topHeight + maxHeight + bottomHeight + gvt) + padding.bottom;

			return;
		}

		// The area left between the docked children goes to the center child.
		maxWidth = innerWidth - leftWidth - rightWidth - gh2;
		// The middle band is the inner height less top, bottom and vertical gaps, and left and
		// right share its height.
		maxHeight = innerHeight - topHeight - bottomHeight - gvt;

		if (center != null) {
			center.setBounds(padding.left + leftWidth + gh1, padding.top + topHeight + gv, maxWidth, maxHeight);
		}
		if (top != null) {
			top.setBounds(padding.left, padding.top, innerWidth, topHeight);
		}
		if (left != null) {
			left.setBounds(padding.left, padding.top + topHeight + gv, leftWidth, maxHeight);
		}
		if (right != null) {
			// Right is pinned to the inner right edge, so with the center width above, the space
			// between center and right is exactly the second horizontal gap.
			right.setBounds(padding.left + innerWidth - rightWidth, padding.top + topHeight + gv, rightWidth, maxHeight);
		}
		if (bottom != null) {
			bottom.setBounds(padding.left, padding.top + innerHeight - bottomHeight, innerWidth, bottomHeight);
		}
	}
}
