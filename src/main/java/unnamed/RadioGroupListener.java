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
      // Only a newly chosen button replaces the selected button, after the old one gets its group back.
      // The reset and screen restore happen on every selection.
      if (button != ChoiceBox.selectedButtonOf(choice)) {
         if (ChoiceBox.selectedButtonOf(choice) != null && ChoiceBox.selectedButtonOf(choice).getGroup() == null) {
            ChoiceBox.selectedButtonOf(choice).setGroup(ChoiceBox.containerOf(choice));
         }

         ChoiceBox.setSelectedButton(choice, button);
      }

      ChoiceBox.containerOf(choice).reset();
      ChoiceBox.restoreScreenOf(choice);
      super.onSelectionChanged(button, notify);
   }
}
