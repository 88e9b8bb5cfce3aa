/*
 * A screen tied to a ChoiceBox; on menu activation with clear set it sends a newline key to the
 * focused component, and otherwise restores the ChoiceBox's screen.
 */
package unnamed;

 class BackScreen extends Screen
 {
  private final ChoiceBox choiceBox;

  BackScreen(ChoiceBox choiceBox, String title)
  {
    super(title);
    this.choiceBox = choiceBox;
  }


  public String getScreenName()
  {
    return "screen";
  }

  protected boolean activateMenu(Menu menu, boolean current,
    boolean clear)
  {
    if (clear) {
      Component node = getFocusController().getFocused();
      if (node != null) {
        node.onKeyTyped( (byte) '\n', 16);
        return true;
      }
    }
    ChoiceBox.restoreScreenOf(choiceBox);
    return true;
  }
}
