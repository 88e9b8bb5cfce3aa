package unnamed;

public class ChoiceItem extends TextElement {
    public ChoiceItem() {
        super("choiceitem");
    }
}
