package unnamed;

public class ButtonWidget extends ActionTextField {
    public ButtonWidget() {
        this("button");
    }

    public ButtonWidget(String tag) {
        super(tag);
    }
}
