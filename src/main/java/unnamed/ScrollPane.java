package unnamed;

/**
 * A scrollable canvas component, allowing the user to scroll a canvas using a
 * scroll bar.
 * 
 * @note The layout used for this component is {@link DockLayout}.
 */
public class ScrollPane extends Component {

	/**
	 * The container for all the children.
	 */
	protected final Component viewport;

	/**
	 * The scroll bar component. It is shown only when scroll bar display is
	 * enabled.
	 */
	private final ScrollBar scrollBar;

	/**
	 * Should we wrap the scrollable content inside spacers.
	 */
	private boolean useSpacers = false;

	/**
	 * Spacer element at top of the scroll pane.
	 */
	private TextCell startSpacer = null;

	/**
	 * Spacer element at bottom of the scroll pane.
	 */
	private TextCell endSpacer = null;

	/**
	 * Hold the current horizontal/vertical state of this scroll pane.
	 */
	private boolean horizontal;

	/**
	 * Shall we display a scroll bar?
	 */
	private boolean showScrollbar;

	/**
	 * Do we automatically scroll to displayed component when it lies outside of
	 * viewport?
	 */
	private boolean autoScroll = false;

	/**
	 * Set by onChildAdded for components other than this pane and its scroll
	 * bar.
	 */
	private boolean scrolled = false;

	/**
	 * Number of pixels to hide at start of this component. Used by
	 * horizontal computations.
	 */
	private int offsetX = 0;

	/**
	 * Number of pixels to hide at start of this component. Used by
	 * vertical computations.
	 */
	private int offsetY = 0;

	/**
	 * Visible width for this component.
	 */
	private int viewportWidth;

	/**
	 * Visible height for this component.
	 */
	private int viewportHeight;

	/**
	 * Children width.
	 */
	private int contentWidth;

	/**
	 * Children height.
	 */
	private int contentHeight;

	/**
	 * Max pixels to scroll in one smooth step.
	 */
	private int maxOverscroll;

	/**
	 * Pointer position at drag start.
	 */
	private int dragStartX = 0;

	private int dragStartY = 0;

	/**
	 * Scroll offsets at drag start; moves are computed from them, not step by step.
	 */
	private int dragOriginX = 0;

	private int dragOriginY = 0;

	/**
	 * Create a scroll pane with a vertical scroll bar, using spacer elements.
	 */
	public ScrollPane() {
		this("scrollpane");
	}

	/**
	 * Create a scroll pane with a vertical scroll bar, using spacer elements.
	 * 
	 * @param name
	 *            The name of the element.
	 */
	public ScrollPane(String name) {
		this(name, true);
	}

	/**
	 * Create a scroll pane with a vertical scroll bar.
	 * 
	 * @param name
	 *            The name of the element.
	 * @param useSpacers
	 *            Whether the content is wrapped inside spacer elements.
	 */
	public ScrollPane(String name, boolean useSpacers) {
		super(name);
		
		this.viewport = new OffsetBox(this, "scrollpanecontainer");
		// super.addChild is needed because this class's addChild puts children into the viewport.
		super.addChild(viewport);
		
		this.useSpacers = useSpacers;
		if (useSpacers) {
			this.startSpacer = new TextCell();
			this.endSpacer = new TextCell();
			// Both spacers are in the viewport before any content is added.
			viewport.addChild(startSpacer);
			viewport.addChild(endSpacer);
		}

		// The bar is not attached here; setShowScrollbar attaches it.
		this.scrollBar = new ScrollPaneBar(this,
				"scrollpanescrollbar");
		// Both calls use the scroll bar, so they must come after it is created.
		setShowScrollbar(true);
		setHorizontal(false);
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
		if ("horizontal".equals(name)) {
			setHorizontal(Utils.parseBoolean(value));
			return true;
		}
		if ("showscrollbar".equals(name)) {
			setShowScrollbar(Utils.parseBoolean(value));
			return true;
		}
		if ("autoscroll".equals(name)) {
			setAutoScroll(Utils.parseBoolean(value));
			return true;
		}
		return super.applyAttribute(name, value);
	}

	public Component findChild(String name) {
		if ("scrollpanecontainer".equals(name)) {
			return getContainer();
		} else if ("scrollpanescrollbar".equals(name)) {
			return getScrollBar();
		} else {
			return super.findChild(name);
		}
	}

	/**
	 * Scroll pane layout is dock.
	 * 
	 * @see unnamed.Component#getDefaultLayout()
	 */
	public Layout getDefaultLayout() {
		return DockLayout.INSTANCE;
	}

	/**
	 * Sets the alignement for this scroll pane.
	 * 
	 * @param h
	 *            <code>true</code> if alignment should be horizontal,
	 *            <code>false</code> if alignment should be vertical.
	 */
	public void setHorizontal(boolean h) {
		horizontal = h;
		// Both offsets restart at zero when the orientation changes.
		offsetX = 0;
		offsetY = 0;

		scrollBar.setHorizontal(h);
		((BoxLayout) viewport.getDefaultLayout()).horizontal = h;
		viewport.invalidate();
	}

	/**
	 * Set whether component should show scroll bar.
	 * 
	 * @param sb
	 *            <code>true</code> if scroll bar should be displayed,
	 *            <code>false</code> otherwise.
	 */
	public void setShowScrollbar(boolean sb) {
		showScrollbar = sb;
		updateScrollBarVisibility();
	}

	/**
	 * Set whether component should scroll automatically.
	 * 
	 * @param enabled
	 *            Boolean.
	 */
	public void setAutoScroll(boolean enabled) {
		autoScroll = enabled;
	}

	/**
	 * Test if a component is a spacer.
	 * 
	 * @param c
	 *            The component to test.
	 */
	public boolean isSpacer(Component c) {
		// Null is never a spacer, even when no spacers were created.
		return c != null && (c == startSpacer || c == endSpacer);
	}

	/**
	 * Gets the container of this component.
	 * 
	 * @return An element or fragment, never <code>null</code>.
	 */
	protected Component getContainer() {
		return viewport;
	}

	/**
	 * Gets the scrollbar component.
	 * 
	 * @return Element named "scrollpanescrollbar".
	 */
	public ScrollBar getScrollBar() {
		return this.scrollBar;
	}

	/**
	 * Keeps the horizontal offset inside the content.
	 * 
	 * @param newX
	 *            The new horizontal offset.
	 * @return <code>true</code> if the content is repositioned.
	 */
	private boolean clampOffsetX(int newX) {
		// When the content fits, the offset is reset to zero and true is returned even if it
		// already was zero.
		if (contentWidth <= viewportWidth) {
			offsetX = 0;
			return true;
		} else {
			int previous = offsetX;
			// Keeps the offset in 0 to contentWidth - viewportWidth; content 300, viewport 100 and
			// newX 250 give 200.
			offsetX = Math.max(0, Math.min(contentWidth - viewportWidth, newX));
			return previous != offsetX;
		}
	}

	/**
	 * Keeps the vertical offset inside the content.
	 * 
	 * @param newY
	 *            The new vertical offset.
	 * @return <code>true</code> if the content is repositioned.
	 */
	private boolean clampOffsetY(int newY) {
		if (contentHeight <= viewportHeight) {
			offsetY = 0;
			return true;

		} else {
			int previous = offsetY;
			// Same range rule vertically; content 500, viewport 200 and newY -20 give 0.
			offsetY = Math.max(0, Math.min(contentHeight - viewportHeight, newY));
			return previous != offsetY;
		}
	}

	public void onChildAdded(Component child) {
		super.onChildAdded(child);
		// Set for any child except the pane and its bar; only setScrolled clears it.
		if (child != this && child != scrollBar) {
			scrolled = true;
		}
	}

	/**
	 * Tests if a component lies at least partly inside the viewport.
	 * 
	 * @param c
	 *            Component to test.
	 * @return <code>true</code> if the component is inside the viewport.
	 */
	public boolean isVisible(Component c) {
		if (c == null) {
			return false;
		}
		if (horizontal) {
			// The position inside the content is the component's own x minus the viewport's left
			// padding, plus each ancestor's x below the viewport.
			int ox = c.getX() - viewport.getPadding().left;
			Component p = c.parent;
			while (p != null && p != viewport) {
				ox += p.getX();
				p = p.parent;
			}
			// A component not inside this viewport is never visible.
			if (p == null) {
				return false;
			} else if (ox < offsetX) {
				// A component starting before the offset is visible only when its far edge passes
				// the offset.
				return ox + c.getWidth() > offsetX;
			} else if (ox >= offsetX + viewportWidth) {
				return false;
			} else {
				return true;
			}
		} else {
			int oy = c.getY() - viewport.getPadding().top;
			Component p = c.parent;
			while (p != null && p != viewport) {
				oy += p.getY();
				p = p.parent;
			}
			if (p == null) {
				return false;
			} else if (oy < offsetY) {
				return oy + c.getHeight() > offsetY;
			} else if (oy >= offsetY + viewportHeight) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Scrolls to display a component in the content. In horizontal mode
	 * nothing is scrolled when align is <code>null</code>,
	 * {@link LayoutFlags#START} or {@link LayoutFlags#TOP}.
	 * 
	 * @param current
	 *            The component to show.
	 * @param smooth
	 *            Whether scrolling is limited to the max overscroll step.
	 * @return <code>true</code> if the component is completely visible after
	 *         scrolling.
	 */
	public boolean scrollIntoView(Component current, boolean smooth,
			LayoutFlags align) {
		if (current == null) {
			return false;
		} else {
			boolean showed = true;
			int ox, oy;
			if (horizontal) {
				// In horizontal mode a null, START or TOP argument returns true without scrolling.
				if (align == null || align == LayoutFlags.START
						|| align == LayoutFlags.TOP) {
					return true;
				} else {
					// Smooth stepping needs a known viewport size.
					smooth &= viewportWidth > 0;
					ox = current.getX() - viewport.getPadding().left;
					Component p = current.parent;
					while (p != null && p != viewport) {
						ox += p.getX();
						p = p.parent;
					}
					if (p == null) {
						return false;
					}
					// Content starting before the window is aligned to its start. With smooth on,
					// a delta of 120 and a maximum of 40 moves 40 and returns false, as it is not
					// yet fully shown.
					if (ox < offsetX) {
						int delta = offsetX - ox;
						if (smooth && delta > maxOverscroll) {
							clampOffsetX(offsetX - maxOverscroll);
							showed = false;
						} else {
							clampOffsetX(ox);
						}
					} else if (offsetX + viewportWidth < ox + current.getWidth()) {
						int delta = ox + current.getWidth()
								- (offsetX + viewportWidth);
						if (smooth && delta > maxOverscroll) {
							clampOffsetX(offsetX + maxOverscroll);
							showed = false;
						} else {
							clampOffsetX(ox + current.getWidth() - viewportWidth);
						}
					}
				}
			} else {
				smooth &= viewportHeight > 0;
				oy = current.getY() - viewport.getPadding().top;
				Component p = current.parent;
				while (p != null && p != viewport) {
					oy += p.getY();
					p = p.parent;
				}
				if (p == null) {
					return false;
				}
				// Same rules vertically with the y positions and viewport height.
				if (oy < offsetY) {
					int delta = offsetY - oy;
					if (smooth && delta > maxOverscroll) {
						clampOffsetY(offsetY - maxOverscroll);
						showed = false;
					} else {
						clampOffsetY(oy);
					}
				} else if (offsetY + viewportHeight < oy + current.getHeight()) {
					int delta = oy + current.getHeight()
							- (offsetY + viewportHeight);
					if (smooth && delta > maxOverscroll) {
						clampOffsetY(offsetY + maxOverscroll);
						showed = false;
					} else {
						clampOffsetY(oy + current.getHeight() - viewportHeight);
					}
				}
			}
			// The scroll bar is updated even when no offset moved.
			updateScrollBars();
			return showed;
		}
	}

	/**
	 * Steps a vertical view towards the start or the end of the content, by at most the max
	 * overscroll.
	 * 
	 * @param forward
	 *            <code>true</code> towards the end.
	 * @return <code>true</code> if the view moved.
	 */
	public boolean step(boolean forward) {
		int before = offsetY;
		scrollIntoView(forward ? endSpacer : startSpacer, true, LayoutFlags.END);
		return before != offsetY;
	}

	/**
	 * Adds a child at the end of this scroller element.
	 * 
	 * @param child
	 *            The child to add.
	 * @return <code>this</code> for chaining.
	 */
	public Component addChild(Component child) {
		// Children go into the viewport after its last child, never into the pane.
		viewport.insertChild(child, viewport.getLastChild(), !useSpacers);
		return this;
	}

	/**
	 * Gets the real scrollable content.
	 * 
	 * @return The parent of all scrollable elements.
	 */
	public Component getScrollContent() {
		return viewport.getContent();
	}

	/**
	 * Computes the layout of this scrollpane by laying out its viewport.
	 */
	public void layoutContent() {
		// Only the viewport is laid out here.
		viewport.layoutContent();
	}

	/**
	 * Updates the scroll bar according to the content size.
	 */
	private void updateScrollBars() {
		if (horizontal) {
			if (contentWidth != 0) {
				// Value is offset over the hidden size, selection is visible over total. Content
				// 400, viewport 100 and offset 150 give one half and one quarter.
				scrollBar.setValue(FixedPoint.divide(offsetX,
						contentWidth - viewportWidth));
				scrollBar.setSelection(FixedPoint.divide(viewportWidth,
						contentWidth));
			}
		} else {
			if (contentHeight != 0) {
				scrollBar.setValue(FixedPoint.divide(offsetY,
						contentHeight - viewportHeight));
				scrollBar.setSelection(FixedPoint.divide(viewportHeight,
						contentHeight));
			}
		}
	}

	/**
	 * Checks that the scrollbar is displayed or not.
	 */
	private void updateScrollBarVisibility() {
		if (showScrollbar) {
			// The parent check keeps the bar from being added twice; super.addChild keeps it out
			// of the viewport.
			if (scrollBar.parent != this) {
				super.addChild(scrollBar);
			}
		} else {
			if (scrollBar.parent == this) {
				scrollBar.detach();
			}
		}
	}

	/**
	 * Handle drag event.
	 * 
	 * @param type
	 *            Event type.
	 * @param x
	 *            The horizontal position of the event.
	 * @param y
	 *            The vertical position of the event.
	 * @return <code>true</code> if the event has been used.
	 */
	public boolean onTouch(byte type, int x, int y) {
		switch (type) {
		case 20:
			dragStartX = x;
			dragStartY = y;
			dragOriginX = offsetX;
			dragOriginY = offsetY;
			return true;
		case 22:
			if (horizontal) {
				// The offset moves twice the pointer distance, in the other direction: a 10-pixel
				// move lowers it by 20.
				if (clampOffsetX(dragOriginX - (x - dragStartX)*2)) {
					updateScrollBars();
					return true;
				}
			} else if (clampOffsetY(dragOriginY - (y - dragStartY)*2)) {
				updateScrollBars();
				return true;
			}
			// False only when the offset did not change; when the content fits, clamping reports
			// true and the event is used.
			return false;
		}
		return super.onTouch(type, x, y);
	}

	/**
	 * Get the horizontal scroll offset.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The current horizontal scroll offset.
	 */
	static int getOffsetX(ScrollPane pane) {
		return pane.offsetX;
	}

	/**
	 * Get the vertical scroll offset.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The current vertical scroll offset.
	 */
	static int getOffsetY(ScrollPane pane) {
		return pane.offsetY;
	}

	/**
	 * Is the scroll pane alignment horizontal?
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return <code>true</code> if horizontal, <code>false</code> if vertical.
	 */
	static boolean isHorizontal(ScrollPane pane) {
		return pane.horizontal;
	}

	/**
	 * Get current content width.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The content horizontal dimension.
	 */
	static int getContentWidth(ScrollPane pane) {
		return pane.contentWidth;
	}

	/**
	 * Get current content height.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The content vertical dimension.
	 */
	static int getContentHeight(ScrollPane pane) {
		return pane.contentHeight;
	}

	/**
	 * Sets the current viewport width.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param insetWidth
	 *            The wanted viewport width.
	 * @return The viewport width (for chaining).
	 */
	static int setViewportWidth(ScrollPane pane, int insetWidth) {
		// The size setters do not clamp offsets or update the bar; that happens only through
		// clampOffsetXOf, clampOffsetYOf and updateScrollBarsOf.
		pane.viewportWidth = insetWidth;
		return insetWidth;
	}

	/**
	 * Sets the current content width.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param contentWidth
	 *            The wanted content width.
	 * @return The content width (for chaining).
	 */
	static int setContentWidth(ScrollPane pane, int contentWidth) {
		pane.contentWidth = contentWidth;
		return contentWidth;
	}

	/**
	 * Sets the current content height.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param contentHeight
	 *            The wanted content height.
	 * @return The content height (for chaining).
	 */
	static int setContentHeight(ScrollPane pane, int contentHeight) {
		pane.contentHeight = contentHeight;
		return contentHeight;
	}

	/**
	 * Sets the maximum overscroll for autoscrolling.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param maxOverscroll
	 *            The new max overscroll distance.
	 * @return The new max overscroll distance (for chaining).
	 */
	static int setMaxOverscroll(ScrollPane pane, int maxOverscroll) {
		// The limit applies only to smooth scrolls in scrollIntoView.
		pane.maxOverscroll = maxOverscroll;
		return maxOverscroll;
	}

	/**
	 * Get the current viewport width.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The current viewport.
	 */
	static int getViewportWidth(ScrollPane pane) {
		return pane.viewportWidth;
	}

	/**
	 * Is the autoscroll enabled for this panel?
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return <code>true</code> if autoscroll is enabled.
	 */
	static boolean isAutoScroll(ScrollPane pane) {
		return pane.autoScroll;
	}

	/**
	 * Returns the scrolled flag of this pane.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The scrolled flag.
	 */
	static boolean isScrolled(ScrollPane pane) {
		return pane.scrolled;
	}

	/**
	 * Checks the horizontal scroll offset validity.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param offsetX
	 *            The new offset X.
	 * @return <code>true</code> if the visible window has changed.
	 */
	static boolean clampOffsetXOf(ScrollPane pane, int offsetX) {
		return pane.clampOffsetX(offsetX);
	}

	/**
	 * Sets the scrolled flag for this pane.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param scrolled
	 *            The scrolled flag.
	 * @return The new scrolled flag (for chaining).
	 */
	static boolean setScrolled(ScrollPane pane, boolean scrolled) {
		pane.scrolled = scrolled;
		return scrolled;
	}

	/**
	 * Set the current viewport height.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @param insetHeight
	 *            The new viewport height.
	 * @return The new viewport height (for chaining).
	 */
	static int setViewportHeight(ScrollPane pane, int insetHeight) {
		pane.viewportHeight = insetHeight;
		return insetHeight;
	}

	/**
	 * Get the current viewport height.
	 * 
	 * @param pane
	 *            The scroll pane.
	 * @return The current viewport height.
	 */
	static int getViewportHeight(ScrollPane pane) {
		return pane.viewportHeight;
	}

	/**
	 * @param pane
	 *            The scroll pane.
	 * @param offsetY
	 *            The new vertical offset.
	 * @return <code>true</code> if the offset has been modified.
	 */
	static boolean clampOffsetYOf(ScrollPane pane, int offsetY) {
		return pane.clampOffsetY(offsetY);
	}

	/**
	 * Update scroll bars (fired after scroll offset changes).
	 * 
	 * @param pane
	 *            The scroll pane.
	 */
	static void updateScrollBarsOf(ScrollPane pane) {
		pane.updateScrollBars();
	}
}
