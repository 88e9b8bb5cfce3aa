package unnamed;

/**
 * A grid layout that places children in rows and columns, honouring their spans.
 * A "break" child starts a new row.
 */
public class WrapLayout implements Layout {
	/**
	 * One shared instance serves every component, because each call keeps its working state in
	 * locals.
	 */
	public static final WrapLayout INSTANCE = new WrapLayout();

	private WrapLayout() {}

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
		// Arrangement uses the component's current width and never writes a result, so no box is
		// passed.
		compute(component, true, component.getWidth(), null);
	}

	/**
	 * Compute the grid layout for the given component.
	 * @param component the component
	 * @param arrange true it is for the arrangement step
	 * @param width the width with which to operate
	 * @param result where to put the result
	 */
	private void compute(final Component component, final boolean arrange, final int width, final LayoutBox result) {
		int x;
		int y;

		final LayoutFlags align = component.getAlign();
		final Padding padding = component.getPadding();
		final LayoutBox minSize = component.getMinSize();
		final Gap gap = component.getGap();

		final int innerWidth = (width - padding.left - padding.right);
		final int innerHeight = component.getHeight() - padding.top - padding.bottom;

		int[] rowDepth = null;
		int column = 0, row = 0, cols = 0, rows = 0;

		LayoutBox first = null, last = null;

		Component child = component.getFirstChild();
		while (child != null) {
			if (child.isVisible()) {
				// A break takes no cell and is not measured. It opens a new row only when the
				// current row already holds cells, so repeated breaks add no empty rows.
				if ("break".equals(child.getType())) {
					if (column != 0) {
						column = 0;
						row += 1;
					}
				} else {
					// Measured boxes are chained through next in child order, and later passes
					// walk this chain from first.
					final LayoutBox r = child.measure(innerWidth);
					if (first == null) {
						first = last = r;
					} else {
						last.next = r;
						last = r;
					}

					final Span span = child.getSpan();
					final int w = span.cols;
					final int h = span.rows;

					// If any of the previous rows extend in this row, move this
					// element to the right of them
					if (rowDepth != null) {
						// rowDepth[c] is the first row below the last multi-row child in column c.
						// A clash moves x past the blocking column and restarts the scan. Example:
						// span 2 at row 1 with rowDepth [2,0,0] lands in column 1.
						for (int i = 0; i < w; i++) {
							if (column + i < rowDepth.length && rowDepth[column + i] > row) { //This column is occupied
								column += i + 1;  // Move after the pushing item, then try again
								i = -1;  // Reset and try again
							}
						}
					}
					r.left = column;
					r.top = row;

					cols = Math.max(cols, column + w);
					rows = Math.max(rows, row + h);

					if (h > 1) {  //Will extend rows, increase rowDepth
						// cols already includes column + w, so growing to cols keeps the
						// writes below in bounds.
						if (rowDepth == null) {
							rowDepth = new int[cols];
						} else if (rowDepth.length < cols) {
							final int[] newRowDepth = new int[cols];
							System.arraycopy(rowDepth, 0, newRowDepth, 0, rowDepth.length);
							rowDepth = newRowDepth;
						}
						for (int i = 0; i < w; i++) {
							rowDepth[column + i] = (row + h);
						}
					}

					column += w;
				}
			}

			child = child.nextSibling;
		}
		final int[] childCols = new int[cols];
		final int[] childRows = new int[rows];
		// The first pass derives minimum track sizes from preferred sizes.
		alignTracks(first, childCols, null, true, 0);		// Compute minimum sizes
		alignTracks(first, childRows, null, false, 0);

		final int[] colWidths = new int[cols];
		final int[] rowHeights = new int[rows];
		// Gaps are taken out of the space first. Example: inner width 200, 3 columns and gap 5
		// leave 190 for the tracks.
		alignTracks(first, colWidths, childCols, true, innerWidth - gap.horizontal * (cols - 1));	// Compute actual sizes
		alignTracks(first, rowHeights, childRows, false, innerHeight - gap.vertical * (rows - 1));

		final int totalWidth = sumTracks(colWidths, 0, cols, gap.horizontal);			// Compute total sizes
		final int totalHeight = sumTracks(rowHeights, 0, rows, gap.vertical);

		// Measure step. Has a significant fast path that finishes the computation therein
		if (!arrange) {
			// The grid never reports less than minSize inside the padding.
			result.width = padding.left + Math.max(minSize.width, totalWidth) + padding.right;
			result.height = padding.top + Math.max(minSize.height, totalHeight) + padding.bottom;

			return;
		}

		x = y = 0;
		// Without an align value the grid sits at the top-left of the inner area.
		if (align != null) {
			x = align.offsetX(innerWidth, totalWidth);
			y = align.offsetY(innerHeight, totalHeight);
		}

		final int startX = x += padding.left;
		final int startY = y += padding.top;

		LayoutBox r = first;

		while (r != null) {
			child = r.owner;
			final Span span = child.getSpan();

			// The offset is the preceding tracks and their inner gaps, plus one gap before this
			// cell. Example: colWidths [30,40], gap 5, left 2 gives 30+5+40+5 = 80.
			x = startX + sumTracks(colWidths, 0, r.left, gap.horizontal);
			x += (r.left > 0) ? gap.horizontal : 0;
			y = startY + sumTracks(rowHeights, 0, r.top, gap.vertical);
			y += (r.top > 0) ? gap.vertical : 0;

			// A cell covers all its spanned tracks and the gaps between them.
			final int w = sumTracks(colWidths, r.left, span.cols, gap.horizontal);
			final int h = sumTracks(rowHeights, r.top, span.rows, gap.vertical);

			child.setBounds(x, y, w, h);

			r = r.next;
		}
	}

	/**
	 * Align the tracks as best as possible, respecting spans. Fitting into the specified total space.
	 * @param first the first element of the layout
	 * @param tracks a place to put the tracks
	 * @param minimums the minimum tracks, if available
	 * @param horizontal true for horizontal tracks, false for vertical
	 * @param space the available space for the tracks (minus any gap)
	 */
	private static final void alignTracks(final LayoutBox first, final int[] tracks, final int[] minimums, final boolean horizontal, final int space) {
		// Children are handled in rounds of ascending span. currentSpan is this round's span and nextSpan gathers
		// the next larger span. The loop ends once no larger span is left. Only a child's start
		// track receives its metric, and tracks only grow.
		int nextSpan = 0;
		int currentSpan = 1;
		// A track's share of the space is its minimum over the sum of all minimums.
		int total = 0;
		for (int i = 0; minimums != null && i < minimums.length; i++) {
			total += minimums[i];
		}

		while (currentSpan != 0) {
			LayoutBox r = first;
			while (r != null) {
				final Component c = r.owner;
				final Span span = c.getSpan();
				final int s = horizontal ? span.cols : span.rows;

				if (s == currentSpan) {
					int metric;
					if (minimums != null) {		// Need to expand tracks, get allotted metric..
						metric = horizontal ? r.width : r.height;
					} else {
						final Dimension d = c.getPreferredSize();
						metric = horizontal ? d.width : d.height;
					}

					final int track = horizontal ? r.left : r.top;
					if (minimums != null) {
						if (minimums[track] != 0) {
							metric = minimums[track];
							metric = FixedPoint.toInt(FixedPoint.multiply(FixedPoint.divide(metric, total), FixedPoint.fromInt(space)));
						}
					}
					tracks[track] = Math.max(tracks[track], metric);
				} else {
					if (s > currentSpan && (nextSpan == 0 || nextSpan > s)) {
						nextSpan = s;
					}
				}
				r = r.next;
			}
			currentSpan = nextSpan;
			nextSpan = 0;
		}
	}

	/**
	 * Sum the specified tracks, by using a specific span, and the tracks gap.
	 * @param tracks the tracks
	 * @param first the first track to sum
	 * @param span the span
	 * @param gap the gap to interpose between the tracks
	 * @return the sum of the requested tracks
	 */
	private static final int sumTracks(final int[] tracks, final int first, final int span, final int gap) {
		int v = 0;

		for (int i = 0; i < span; i++) {
			v += tracks[first + i];
		}
		// A span of 0 or 1 adds no gap. The caller must keep first + span within tracks.
		if (span > 1) {	// If have more tracks, add the row gap
			v += (span - 1) * gap;
		}
		return v;
	}
}
