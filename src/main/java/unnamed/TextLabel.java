package unnamed;

public class TextLabel extends TextView {
    public TextLabel() {
        super("textlabel");
    }

    public void setGap(int gap)  {
        throw new UnsupportedOperationException();
    }
    public void setPadding(int padding)  {
        throw new UnsupportedOperationException();
    }
}
