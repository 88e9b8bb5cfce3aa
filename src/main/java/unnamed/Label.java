package unnamed;

public class Label extends Component {
    public Label() {
        super("label");
    }

    public String getText()  {
        throw new UnsupportedOperationException();
    }
    public void setText(String text)  {
        throw new UnsupportedOperationException();
    }
}
