package unnamed;

public class TextItem extends Component {
    public TextItem(String tag) {
        super(tag);
    }

    public String getText()  {
        throw new UnsupportedOperationException();
    }
    public void setText(String text)  {
        throw new UnsupportedOperationException();
    }
    public void onSelectionChanged(RadioButton button, boolean selected)  {
        throw new UnsupportedOperationException();
    }
    public void onValueChanged(RadioButton button)  {
        throw new UnsupportedOperationException();
    }
}
