package unnamed;

import javax.microedition.lcdui.Graphics;

public class Item extends Component {
    public Item() {
        this("item");
    }

    public Item(String tag) {
        super(tag);
    }

    public Color getForeground()  {
        throw new UnsupportedOperationException();
    }
    public Component getFocusedChild()  {
        throw new UnsupportedOperationException();
    }
    public LayoutBox defaultSize()  {
        throw new UnsupportedOperationException();
    }
    public boolean isAttached()  {
        throw new UnsupportedOperationException();
    }
    public boolean isAvailable(int width)  {
        throw new UnsupportedOperationException();
    }
    public boolean isDone()  {
        throw new UnsupportedOperationException();
    }
    public boolean isEditing()  {
        throw new UnsupportedOperationException();
    }
    public boolean isEnabled()  {
        throw new UnsupportedOperationException();
    }
    public boolean isRunning()  {
        throw new UnsupportedOperationException();
    }
    public boolean onKey(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean onKeyAction(byte type, int key, int time)  {
        throw new UnsupportedOperationException();
    }
    public boolean onKeyReleased(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public void focus()  {
        throw new UnsupportedOperationException();
    }
    protected void onBlur(Component source)  {
        throw new UnsupportedOperationException();
    }
    protected void onFocus(Component source)  {
        throw new UnsupportedOperationException();
    }
    public void paint(Graphics g)  {
        throw new UnsupportedOperationException();
    }
    protected void paintBase(Graphics g)  {
        throw new UnsupportedOperationException();
    }
    protected void paintText(Graphics g)  {
        throw new UnsupportedOperationException();
    }
    public void scrollOnce()  {
        throw new UnsupportedOperationException();
    }
    public void setEnabled(boolean enabled)  {
        throw new UnsupportedOperationException();
    }
    public void setFocusable(boolean focusable)  {
        throw new UnsupportedOperationException();
    }
    public void setMultiSelect(boolean multi)  {
        throw new UnsupportedOperationException();
    }
    public void setWrapped(boolean wrapped)  {
        throw new UnsupportedOperationException();
    }
}
