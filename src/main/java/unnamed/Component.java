/*
 * Builds a tree of components linked through parent and sibling fields. Each style property is
 * resolved from inline styles, then ActionDispatcher style sheets, then class defaults. Any change
 * to structure, style, visibility or selection calls invalidate, which sets the shared static
 * layoutDirty flag and asks EventQueue.current to repaint. measure computes a preferred box from
 * the layout, or from padding and minimum size when there is none; layoutContent arranges the
 * children and then recurses into the visible ones; paintContent translates and clips the graphics
 * for each child. componentAt and getHost walk the same tree for touch hits and focus.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The root of the widget tree: children, attributes, style values, measure, layout and paint.
 */
public class Component {
    /**
     * One instance serves every component that keeps the default, which is why measure and arrange
     * take the component as an argument.
     */
    private static final Layout DEFAULT_LAYOUT = new BoxLayout(false, LayoutFlags.JUSTIFY);

    /**
     * Set whenever a component changes in a way that needs a new layout; the canvas lays the
     * navigator out again before it paints.
     */
    static boolean layoutDirty = true;

    /**
     * getPreferredSize uses this static width as the available width for a component that has no
     * parent.
     */
    public static int screenWidth;
    public Component parent;
    public Component nextSibling;
    public Component previousSibling;
    private Component firstChild;
    private Component lastChild;

    private final String tag;
    String id;
    String styleName;
    String shortcuts;
    private String name;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean visible = true;
    private boolean selected;
    /**
     * Created lazily by putStyle; null means there are no inline values, and findAttribute checks
     * for that before the lookup.
     */
    private Hashtable inlineStyle;
    /**
     * Template bindings are created lazily by bind and validated again across the subtree by
     * setContext.
     */
    private ChildList bindings;
    private DataContext context;

    public Component() {
        this("container");
    }

    public Component(String tag) {
        this.tag = tag;
    }

    /**
     * Starts at c itself, so a component's own context shadows its ancestors' and the nearest one
     * wins; returns null when none is set anywhere above.
     */
    static DataContext getContext(Component c) {
        for (Component p = c; p != null; p = p.parent) {
            if (p.context != null) {
                return p.context;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- tree

    public Component addChild(Component child) {
        insertChild(child, null, true);
        return this;
    }

    /**
     * Inserts child after (or before) ref; a null ref appends (or prepends) it.
     */
    public void insertChild(Component child, Component ref, boolean after) {
        if (child == null || child == this) {
            return;
        }
        // Detaching first lets a child move within its current parent without duplicate links. If
        // ref is the child itself, it is now parentless, so the fallback below applies.
        child.detach();
        // A ref that belongs to another parent is treated like null: the child goes to the end
        // when after is true, and to the start otherwise.
        if (ref == null || ref.parent != this) {
            ref = after ? lastChild : firstChild;
        }
        if (ref == null) {
            firstChild = lastChild = child;
        } else if (after) {
            child.previousSibling = ref;
            child.nextSibling = ref.nextSibling;
            if (ref.nextSibling != null) {
                ref.nextSibling.previousSibling = child;
            } else {
                lastChild = child;
            }
            ref.nextSibling = child;
        } else {
            child.nextSibling = ref;
            child.previousSibling = ref.previousSibling;
            if (ref.previousSibling != null) {
                ref.previousSibling.nextSibling = child;
            } else {
                firstChild = child;
            }
            ref.previousSibling = child;
        }
        // onChildAdded runs before onAttach, and invalidate runs last, only after all links are
        // complete.
        child.parent = this;
        onChildAdded(child);
        child.onAttach(this);
        invalidate();
    }

    public Component attachTo(Component newParent) {
        if (newParent != null) {
            newParent.addChild(this);
        }
        return this;
    }

    /**
     * sibling receives this component as its first child; a null sibling does nothing.
     */
    public void attachFirst(Component sibling) {
        if (sibling != null) {
            sibling.insertChild(this, null, false);
        }
    }

    public void attachLast(Component sibling) {
        if (sibling != null) {
            sibling.addChild(this);
        }
    }

    /**
     * When after is true, this component is appended to sibling's children; otherwise it is
     * prepended.
     */
    protected void attachComponent(Component sibling, boolean after) {
        if (after) {
            attachLast(sibling);
        } else {
            attachFirst(sibling);
        }
    }

    public void removeChild(Component child) {
        // Components that are not direct children are ignored, so a repeated or stale call does
        // nothing.
        if (child == null || child.parent != this) {
            return;
        }
        if (child.previousSibling != null) {
            child.previousSibling.nextSibling = child.nextSibling;
        } else {
            firstChild = child.nextSibling;
        }
        if (child.nextSibling != null) {
            child.nextSibling.previousSibling = child.previousSibling;
        } else {
            lastChild = child.previousSibling;
        }
        child.parent = null;
        child.nextSibling = null;
        child.previousSibling = null;
        // Links are cleared before the hooks run, so notifyRemoved and onDetach see the child
        // already detached.
        notifyRemoved(child);
        child.onDetach(this);
        invalidate();
    }

    public void detach() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    public void clearChildren() {
        // A subclass whose getContainer returns another component has that container emptied
        // instead of itself.
        Component container = getContainer();
        if (container != this && container != null) {
            container.clearChildren();
            return;
        }
        // Each step unlinks the current last child, so hooks and invalidate run once per child
        // until the list is empty.
        while (lastChild != null) {
            removeChild(lastChild);
        }
    }

    /**
     * Drops only this component's own context; getContext will then find an ancestor's context, if
     * there is one.
     */
    public void clearContent() {
        context = null;
    }

    public void onChildAdded(Component child) {
    }

    protected void notifyRemoved(Component child) {
    }

    protected void onAttach(Component newParent) {
    }

    protected void onDetach(Component oldParent) {
    }

    public Component getFirstChild() {
        return firstChild;
    }

    public Component getLastChild() {
        return lastChild;
    }

    protected Component getContainer() {
        return this;
    }

    public Component getContent() {
        return this;
    }

    public Component findById(String id) {
        // A null id matches nothing, even on a component whose own id is null.
        if (id == null) {
            return null;
        }
        if (id.equals(this.id)) {
            return this;
        }
        // Search is depth-first in child order, so the first match in document order wins.
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            Component found = c.findById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Named sub-parts; by default the first of this component and its descendants whose id or
     * name is the given one.
     */
    public Component findChild(String name) {
        if (name == null) {
            return null;
        }
        // Unlike findById, either the id or the name matches.
        if (name.equals(id) || name.equals(this.name)) {
            return this;
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            Component found = c.findChild(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The focus manager of the screen or popup this component is shown in.
     */
    public ComponentHost getHost() {
        // The nearest enclosing Screen or PopupMenu wins; the result is null when neither is
        // above, for example before the component is attached.
        for (Component p = this; p != null; p = p.parent) {
            if (p instanceof Screen) {
                return ((Screen) p).getFocusController();
            }
            if (p instanceof PopupMenu) {
                return ((PopupMenu) p).host;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- attributes

    public String getType() {
        return tag;
    }

    /**
     * The element name that style rules match.
     */
    public String getScreenName() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
        invalidate();
    }

    public void setContext(DataContext listener) {
        this.context = listener;
        validateBindings(this);
    }

    /**
     * Validates every template field in the subtree again, because children resolve their context
     * through getContext and a new context above them changes what they find.
     */
    private static void validateBindings(Component c) {
        if (c.bindings != null) {
            for (ListNode f = c.bindings.first(); f != null; f = f.getNext()) {
                ((TemplateField) f).validate();
            }
        }
        for (Component child = c.firstChild; child != null; child = child.nextSibling) {
            validateBindings(child);
        }
    }

    /**
     * Binds an attribute to a template value holding @{name} placeholders.
     */
    void bind(String name, String value) {
        if (bindings == null) {
            bindings = new ChildList();
        }
        TemplateField field = new TemplateField(this, name, null, value, null);
        bindings.add(field);
        // The new field is validated at once instead of waiting for the next setContext call.
        field.validate();
    }

    public boolean setAttribute(String name, String value) {
        return applyAttribute(name, value);
    }

    /**
     * Any other name is parsed as a style value; false is returned only when
     * ActionDispatcher.parseStyleValue yields null, so callers can tell that the attribute was not
     * understood.
     */
    public boolean applyAttribute(String name, String value) {
        if ("id".equals(name)) {
            id = value;
        } else if ("class".equals(name)) {
            setStyleName(value);
        } else if ("name".equals(name)) {
            setName(value);
        } else if ("visible".equals(name)) {
            setVisible(Utils.parseBoolean(value));
        } else if ("shortcuts".equals(name)) {
            shortcuts = value;
        } else if ("style".equals(name)) {
            setInlineStyle(value);
        } else {
            Object parsed = ActionDispatcher.parseStyleValue(name, value);
            if (parsed == null) {
                return false;
            }
            putStyle(name, parsed);
        }
        return true;
    }

    private void setInlineStyle(String declarations) {
        // Example: "color: red; ;padding:2" splits into three parts. A part with no colon, or one
        // that starts with a colon, is skipped. Property names are trimmed and lower-cased, while
        // values are only trimmed.
        String[] parts = TextUtil.splitByChar(declarations, ';');
        for (int i = 0; i < parts.length; i++) {
            int colon = parts[i].indexOf(':');
            if (colon > 0) {
                String property = parts[i].substring(0, colon).trim().toLowerCase();
                Object parsed = ActionDispatcher.parseStyleValue(property, parts[i].substring(colon + 1).trim());
                if (parsed != null) {
                    putStyle(property, parsed);
                }
            }
        }
    }

    void putStyle(String property, Object value) {
        if (inlineStyle == null) {
            inlineStyle = new Hashtable();
        }
        inlineStyle.put(property, value);
        invalidate();
    }

    /**
     * Only id, class and name are read back here; style values set through applyAttribute are read
     * with findAttribute instead.
     */
    public Object getAttribute(String name) {
        if ("id".equals(name)) {
            return id;
        }
        if ("class".equals(name)) {
            return styleName;
        }
        if ("name".equals(name)) {
            return this.name;
        }
        return null;
    }

    public boolean setObjectProperty(String name, Object value) {
        return false;
    }

    public boolean hasProperty(String name) {
        return false;
    }

    /**
     * The state names that style rules can test (tag:focus, tag:selected, tag:disabled).
     */
    boolean hasPseudoClass(String state) {
        if ("selected".equals(state)) {
            return selected;
        }
        // focus and hover run the same test, whether this component is the host's focused one;
        // without a host, both are false.
        if ("focus".equals(state) || "hover".equals(state)) {
            ComponentHost host = getHost();
            return host != null && host.getFocused() == this;
        }
        if ("disabled".equals(state)) {
            // disabled can hold only for Item subclasses.
            return this instanceof Item && !((Item) this).isEnabled();
        }
        return false;
    }

    // ---------------------------------------------------------------- style values

    /**
     * Inline style, then the style sheets, then the class default; inherited values come from the
     * parent when none of these has one.
     */
    public Object findAttribute(String name, boolean inherited) {
        // For each component, the first non-null of the three sources wins. An inherited property
        // keeps climbing to the parent while all three are null, whereas a non-inherited one stops
        // after this component.
        for (Component c = this; c != null; c = c.parent) {
            Object value = c.inlineStyle != null ? c.inlineStyle.get(name) : null;
            if (value == null) {
                value = ActionDispatcher.lookupStyle(c, name);
            }
            if (value == null) {
                value = c.getLocalAttribute(name);
            }
            if (value != null || !inherited) {
                return value;
            }
        }
        return null;
    }

    /**
     * Default value of a style property for this class.
     */
    protected Object getLocalAttribute(String name) {
        // Every component defaults align to START_JUSTIFY, so getAlign returns null only when a
        // style supplies a value that is not a LayoutFlags.
        if ("align".equals(name)) {
            return LayoutFlags.START_JUSTIFY;
        }
        return null;
    }

    public Layout getLayout() {
        Object layout = findAttribute("layout", false);
        return layout instanceof Layout ? (Layout) layout : getDefaultLayout();
    }

    public Layout getDefaultLayout() {
        return DEFAULT_LAYOUT;
    }

    public LayoutInfo getBox() {
        Object data = findAttribute("layout-data", false);
        return data instanceof LayoutInfo ? (LayoutInfo) data : null;
    }

    public Padding getPadding() {
        return paddingOf("padding");
    }

    public Padding getMargin() {
        return paddingOf("margin");
    }

    public Padding getBorder() {
        return paddingOf("border");
    }

    private Padding paddingOf(String property) {
        Object value = findAttribute(property, false);
        // A missing or wrongly typed value yields a fresh Padding, so callers can read its fields
        // without a null check.
        return value instanceof Padding ? (Padding) value : new Padding();
    }

    public Gap getGap() {
        Object value = findAttribute("gap", false);
        return value instanceof Gap ? (Gap) value : new Gap();
    }

    public LayoutFlags getAlign() {
        Object value = findAttribute("align", false);
        return value instanceof LayoutFlags ? (LayoutFlags) value : null;
    }

    public LayoutBox getMinSize() {
        Object value = findAttribute("min-size", false);
        return value instanceof LayoutBox ? (LayoutBox) value : new LayoutBox();
    }

    public Span getSpan() {
        Object value = findAttribute("span", false);
        return value instanceof Span ? (Span) value : new Span();
    }

    /**
     * Forgets cached style results; the next paint lays the tree out again.
     */
    public void clearStyle(boolean keepAlign) {
        invalidate();
    }

    /**
     * Each child is cleared and reset before this component clears its own style, so the whole
     * subtree is handled depth-first.
     */
    public void onReset() {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.clearStyle(true);
            c.onReset();
        }
        clearStyle(true);
    }

    public void reset() {
        onReset();
        invalidate();
    }

    // ---------------------------------------------------------------- geometry and layout

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getInnerWidth() {
        Padding p = getPadding();
        return width - p.left - p.right;
    }

    public int getInnerHeight() {
        Padding p = getPadding();
        return height - p.top - p.bottom;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The preferred size for the given available width, as a new box owned by this component.
     */
    public LayoutBox measure(int width) {
        LayoutBox box = new LayoutBox(this);
        // An invisible component measures as the empty box it was created with.
        if (!isVisible()) {
            return box;
        }
        Layout layout = getLayout();
        if (layout != null) {
            layout.measure(this, width, box);
        } else {
            // Without a layout, the size is the padding around min-size; for example, padding 3 on
            // each side and a min width of 20 give a width of 26.
            Padding p = getPadding();
            LayoutBox min = getMinSize();
            box.width = p.left + min.width + p.right;
            box.height = p.top + min.height + p.bottom;
        }
        return box;
    }

    public Dimension getPreferredSize() {
        // Measures against the parent's inner width, or against screenWidth at the root.
        LayoutBox box = measure(parent != null ? parent.getInnerWidth() : screenWidth);
        return new Dimension(box.width, box.height);
    }

    protected void layoutContent() {
        // The layout places the children first, and then each visible child arranges its own;
        // invisible subtrees keep their previous bounds.
        Layout layout = getLayout();
        if (layout != null) {
            layout.arrange(this);
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (c.isVisible()) {
                c.layoutContent();
            }
        }
    }

    public void invalidate() {
        // layoutDirty is static, so a change in any component requests a new layout of the whole
        // tree.
        layoutDirty = true;
        repaint();
    }

    public void relayout() {
        invalidate();
    }

    public void repaint() {
        // Does nothing when no EventQueue is current.
        EventQueue canvas = EventQueue.current;
        if (canvas != null) {
            canvas.repaint();
        }
    }

    // ---------------------------------------------------------------- paint

    public void paint(Graphics g) {
        paintBackground(g);
        paintContent(g);
    }

    /**
     * Fills the background colour and draws the border colour, when the style gives them.
     */
    void paintBackground(Graphics g) {
        Object bg = findAttribute("bg-color", false);
        if (bg instanceof Color) {
            g.setColor(((Color) bg).getValue());
            g.fillRect(0, 0, width, height);
        }
        Object border = findAttribute("border-color", false);
        if (border instanceof Color) {
            g.setColor(((Color) border).getValue());
            // The rectangle spans width-1 by height-1, so the frame ends on the last pixel inside
            // the component.
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    protected void paintContent(Graphics g) {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (c.isVisible() && c.width > 0 && c.height > 0) {
                // The clip is saved before translating and restored afterwards, so each child is
                // clipped to its own bounds and the next sibling starts again from the parent's
                // clip.
                int cx = g.getClipX();
                int cy = g.getClipY();
                int cw = g.getClipWidth();
                int ch = g.getClipHeight();
                g.translate(c.x, c.y);
                g.clipRect(0, 0, c.width, c.height);
                // paint is skipped when the child lies entirely outside the current clip.
                if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
                    c.paint(g);
                }
                g.translate(-c.x, -c.y);
                g.setClip(cx, cy, cw, ch);
            }
        }
    }

    // ---------------------------------------------------------------- events

    public boolean isFocusable() {
        return false;
    }

    public boolean isNavigable() {
        return true;
    }

    public boolean activate() {
        return false;
    }

    public boolean onKeyTyped(byte type, int key) {
        return false;
    }

    public boolean onTouch(byte type, int x, int y) {
        return false;
    }

    /**
     * The deepest visible component under the point (x, y given in this component's space).
     */
    Component componentAt(int px, int py) {
        if (!visible || px < 0 || py < 0 || px >= width || py >= height) {
            return null;
        }
        // Children are tried from last to first, so the one painted last, on top, gets the hit.
        // Each child's offset converts the point into its own space; for example, a child at x 10
        // receives px 25 as 15.
        for (Component c = lastChild; c != null; c = c.previousSibling) {
            Component hit = c.componentAt(px - c.x, py - c.y);
            if (hit != null) {
                return hit;
            }
        }
        return this;
    }
}
