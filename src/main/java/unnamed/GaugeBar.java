package unnamed;

class GaugeBar extends Component {
    private final GaugeWidget gauge;

    GaugeBar(GaugeWidget gauge, String tag) {
        super(tag);
        this.gauge = gauge;
    }
}
