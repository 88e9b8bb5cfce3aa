package unnamed;

public class ChoiceStyles implements Layout {
    public static final ChoiceStyles INSTANCE = new ChoiceStyles();

    public void measure(Component owner, int width, LayoutBox result)  {
        throw new UnsupportedOperationException();
    }
    public void arrange(Component owner)  {
        throw new UnsupportedOperationException();
    }
}
