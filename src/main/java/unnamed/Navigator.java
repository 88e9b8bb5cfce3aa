package unnamed;

public class Navigator extends Component {
    public Navigator() {
        super("desktop");
    }

    public Screen getCurrentScreen()  {
        throw new UnsupportedOperationException();
    }
    public void closePopup(String id)  {
        throw new UnsupportedOperationException();
    }
    public void setBusy(boolean busy)  {
        throw new UnsupportedOperationException();
    }
    public void show(Screen screen)  {
        throw new UnsupportedOperationException();
    }
    public void showDialog(Dialog dialog)  {
        throw new UnsupportedOperationException();
    }
    public ComponentHost getFocused()  {
        throw new UnsupportedOperationException();
    }
    public Component getFocusedItem()  {
        throw new UnsupportedOperationException();
    }
    public void setFocusVisible(boolean visible)  {
        throw new UnsupportedOperationException();
    }
}
