package unnamed;

public class GridList extends ActionTextField {
    public GridList(String tag) {
        super(tag);
    }

    public void markFirst()  {
        throw new UnsupportedOperationException();
    }
    public boolean isClosable()  {
        throw new UnsupportedOperationException();
    }
}
