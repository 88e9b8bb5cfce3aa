package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The root of the widget tree.
 */
public class Component {
    public static int screenWidth;
    public Component parent;
    public Component nextSibling;
    public Component previousSibling;

    public Component() {
        this("component");
    }

    public Component(String tag) {
    }

    static Listener getContext(Component c)  {
        throw new UnsupportedOperationException();
    }
    public Component addChild(Component child)  {
        throw new UnsupportedOperationException();
    }
    public Component attachTo(Component newParent)  {
        throw new UnsupportedOperationException();
    }
    public Component findById(String id)  {
        throw new UnsupportedOperationException();
    }
    public Component findChild(String name)  {
        throw new UnsupportedOperationException();
    }
    public Component getContent()  {
        throw new UnsupportedOperationException();
    }
    public Component getFirstChild()  {
        throw new UnsupportedOperationException();
    }
    public Component getLastChild()  {
        throw new UnsupportedOperationException();
    }
    public ComponentHost getHost()  {
        throw new UnsupportedOperationException();
    }
    public Dimension getPreferredSize()  {
        throw new UnsupportedOperationException();
    }
    protected Component getContainer()  {
        throw new UnsupportedOperationException();
    }
    public Gap getGap()  {
        throw new UnsupportedOperationException();
    }
    public Layout getDefaultStyle()  {
        throw new UnsupportedOperationException();
    }
    public Layout getLayout()  {
        throw new UnsupportedOperationException();
    }
    public LayoutBox getMinSize()  {
        throw new UnsupportedOperationException();
    }
    public LayoutBox measure(int width)  {
        throw new UnsupportedOperationException();
    }
    public LayoutFlags getAlign()  {
        throw new UnsupportedOperationException();
    }
    public LayoutInfo getBox()  {
        throw new UnsupportedOperationException();
    }
    public Object findAttribute(String name, boolean inherited)  {
        throw new UnsupportedOperationException();
    }
    public Object getAttribute(String name)  {
        throw new UnsupportedOperationException();
    }
    protected Object getLocalAttribute(String name)  {
        throw new UnsupportedOperationException();
    }
    public Padding getPadding()  {
        throw new UnsupportedOperationException();
    }
    public Padding getMargin()  {
        throw new UnsupportedOperationException();
    }
    public Padding getBorder()  {
        throw new UnsupportedOperationException();
    }
    public Span getSpan()  {
        throw new UnsupportedOperationException();
    }
    public String getName()  {
        throw new UnsupportedOperationException();
    }
    public String getType()  {
        throw new UnsupportedOperationException();
    }
    public String getScreenName()  {
        throw new UnsupportedOperationException();
    }
    public boolean activate()  {
        throw new UnsupportedOperationException();
    }
    public boolean applyAttribute(String name, String value)  {
        throw new UnsupportedOperationException();
    }
    public boolean hasProperty(String name)  {
        throw new UnsupportedOperationException();
    }
    public boolean isFocusable()  {
        throw new UnsupportedOperationException();
    }
    public boolean isNavigable()  {
        throw new UnsupportedOperationException();
    }
    public boolean isVisible()  {
        throw new UnsupportedOperationException();
    }
    public boolean onTouch(byte type, int x, int y)  {
        throw new UnsupportedOperationException();
    }
    public boolean onKeyTyped(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean setAttribute(String name, String value)  {
        throw new UnsupportedOperationException();
    }
    public boolean setObjectProperty(String name, Object value)  {
        throw new UnsupportedOperationException();
    }
    public int getHeight()  {
        throw new UnsupportedOperationException();
    }
    public int getInnerHeight()  {
        throw new UnsupportedOperationException();
    }
    public int getInnerWidth()  {
        throw new UnsupportedOperationException();
    }
    public int getWidth()  {
        throw new UnsupportedOperationException();
    }
    public int getX()  {
        throw new UnsupportedOperationException();
    }
    public int getY()  {
        throw new UnsupportedOperationException();
    }
    protected void attachComponent(Component sibling, boolean after)  {
        throw new UnsupportedOperationException();
    }
    public void attachFirst(Component sibling)  {
        throw new UnsupportedOperationException();
    }
    public void attachLast(Component sibling)  {
        throw new UnsupportedOperationException();
    }
    public void clearChildren()  {
        throw new UnsupportedOperationException();
    }
    public void clearContent()  {
        throw new UnsupportedOperationException();
    }
    public void clearStyle(boolean keepAlign)  {
        throw new UnsupportedOperationException();
    }
    public void detach()  {
        throw new UnsupportedOperationException();
    }
    public void insertChild(Component child, Component ref, boolean after)  {
        throw new UnsupportedOperationException();
    }
    public void invalidate()  {
        throw new UnsupportedOperationException();
    }
    protected void layoutContent()  {
        throw new UnsupportedOperationException();
    }
    protected void notifyRemoved(Component child)  {
        throw new UnsupportedOperationException();
    }
    protected void onAttach(Component newParent)  {
        throw new UnsupportedOperationException();
    }
    protected void onDetach(Component oldParent)  {
        throw new UnsupportedOperationException();
    }
    public void onChildAdded(Component child)  {
        throw new UnsupportedOperationException();
    }
    public void onReset()  {
        throw new UnsupportedOperationException();
    }
    protected void paintContent(Graphics g)  {
        throw new UnsupportedOperationException();
    }
    public void relayout()  {
        throw new UnsupportedOperationException();
    }
    public void removeChild(Component child)  {
        throw new UnsupportedOperationException();
    }
    public void repaint()  {
        throw new UnsupportedOperationException();
    }
    public void reset()  {
        throw new UnsupportedOperationException();
    }
    public void setBounds(int x, int y, int width, int height)  {
        throw new UnsupportedOperationException();
    }
    public void setListener(Listener listener)  {
        throw new UnsupportedOperationException();
    }
    public void setName(String name)  {
        throw new UnsupportedOperationException();
    }
    public void setSelected(boolean selected)  {
        throw new UnsupportedOperationException();
    }
    public void setStyleName(String styleName)  {
        throw new UnsupportedOperationException();
    }
    public void setVisible(boolean visible)  {
        throw new UnsupportedOperationException();
    }
}
