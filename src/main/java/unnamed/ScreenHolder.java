package unnamed;

class ScreenHolder extends Component {
   private final Screen owner;

   ScreenHolder(Screen owner) {
      this.owner = owner;
   }

   public Layout getLayout() {
      return AbsoluteLayout.INSTANCE;
   }

   public LayoutInfo getBox() {
      // Hidden unless the owner's barsOnTop is set. This is checked on every call.
      return this.owner.barsOnTop ? BarModel.DEFAULT : HiddenVisibility.INSTANCE;
   }
}
