package unnamed;

public class InputItem extends TextElement {
    public InputItem() {
        super("inputitem");
    }

    static void appendText(InputItem item, String text, int style)  {
        throw new UnsupportedOperationException();
    }
    public void setEditable(boolean editable)  {
        throw new UnsupportedOperationException();
    }
}
