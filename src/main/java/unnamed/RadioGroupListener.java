package unnamed;

class RadioGroupListener extends RadioGroup {
   private final ChoiceBox choice;

   RadioGroupListener(ChoiceBox choice, String name) {
      super(name);
      this.choice = choice;
   }

   public String getScreenName() {
      return "radiogroup";
   }

   public void onSelectionChanged(RadioButton button, boolean notify) {
      // Only a newly chosen button replaces the frame, after the old frame gets its group back.
      // The reset and screen restore happen on every selection.
      if (button != ChoiceBox.frameOf(choice)) {
         if (ChoiceBox.frameOf(choice) != null && ChoiceBox.frameOf(choice).getGroup() == null) {
            ChoiceBox.frameOf(choice).setGroup(ChoiceBox.containerOf(choice));
         }

         ChoiceBox.setFrame(choice, button);
      }

      ChoiceBox.containerOf(choice).reset();
      ChoiceBox.restoreScreenOf(choice);
      super.onSelectionChanged(button, notify);
   }
}
