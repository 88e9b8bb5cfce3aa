package unnamed;

public class ButtonItem extends Component {
    public void setText(String text)  {
        throw new UnsupportedOperationException();
    }
}
