package unnamed;

class TopBar extends Component {
   private final Screen owner;

   TopBar(Screen owner) {
      this.owner = owner;
   }

   public Layout getLayout() {
      return AbsoluteLayout.INSTANCE;
   }

   public LayoutInfo getBox() {
      // The full box while the owner's barsOnTop is set, else the dock centre; checked on every call.
      return this.owner.barsOnTop ? BarModel.DEFAULT : DockPosition.CENTER;
   }
}
