package unnamed;

class ChoiceContainer extends Component {
    private final ChoiceBox box;

    ChoiceContainer(ChoiceBox box, String tag) {
        super(tag);
        this.box = box;
    }
}
