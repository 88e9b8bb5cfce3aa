package unnamed;

class RadioGroupListener extends TextItem {
   private final ChoiceBox group;

   RadioGroupListener(ChoiceBox group, String name) {
      super(name);
      this.group = group;
   }

   public String getScreenName() {
      return "radiogroup";
   }

   public void onSelectionChanged(RadioButton button, boolean notify) {
      // Only a newly chosen button replaces the frame, after the old frame gets its group back.
      // The reset and screen restore happen on every selection.
      if (button != ChoiceBox.frameOf(group)) {
         if (ChoiceBox.frameOf(group) != null && ChoiceBox.frameOf(group).getGroup() == null) {
            ChoiceBox.frameOf(group).setGroup(ChoiceBox.containerOf(group));
         }

         ChoiceBox.setFrame(group, button);
      }

      ChoiceBox.containerOf(group).reset();
      ChoiceBox.restoreScreenOf(group);
      super.onSelectionChanged(button, notify);
   }
}
