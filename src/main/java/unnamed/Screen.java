package unnamed;

public class Screen extends Component {
    public boolean barsOnTop;
    public boolean cleanupWhenRemoved;

    public Screen() {
        this("screen");
    }

    public Screen(String tag) {
        super(tag);
    }

    public Component getTopBar()  {
        throw new UnsupportedOperationException();
    }
    public Form findForm(String name)  {
        throw new UnsupportedOperationException();
    }
    public Menu getFirstMenu()  {
        throw new UnsupportedOperationException();
    }
    public Menu getSecondMenu()  {
        throw new UnsupportedOperationException();
    }
    public FocusController getFocusController()  {
        throw new UnsupportedOperationException();
    }
    public String getTitle()  {
        throw new UnsupportedOperationException();
    }
    protected boolean onMenuChanged(Menu menu, boolean current, boolean clear)  {
        throw new UnsupportedOperationException();
    }
    public void remove(FrameListener frame)  {
        throw new UnsupportedOperationException();
    }
    public void resetMenus()  {
        throw new UnsupportedOperationException();
    }
    public void setTitle(String title)  {
        throw new UnsupportedOperationException();
    }
    public void show()  {
        throw new UnsupportedOperationException();
    }

    public static class FocusController {
        public Component getFocused()  {
        throw new UnsupportedOperationException();
    }
        public void resetFocus()  {
        throw new UnsupportedOperationException();
    }
        public void setFocusEnabled(boolean enabled)  {
        throw new UnsupportedOperationException();
    }
    }
}
