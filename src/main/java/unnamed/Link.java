package unnamed;

import java.util.Vector;

public class Link extends TextElement {
    public Component nextComponent;
    public String href;
    public TreePicker dialog;
    public Vector content = new Vector();

    public Link() {
        super("link");
    }

    public boolean consumeKey()  {
        throw new UnsupportedOperationException();
    }
    public void navigate(String text, String id)  {
        throw new UnsupportedOperationException();
    }
    public void setOptions(String options)  {
        throw new UnsupportedOperationException();
    }
}
