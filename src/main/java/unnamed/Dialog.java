package unnamed;

public class Dialog extends Screen {
    public Dialog(String tag) {
        super(tag);
    }

    public void setTimeout(int ms)  {
        throw new UnsupportedOperationException();
    }
}
