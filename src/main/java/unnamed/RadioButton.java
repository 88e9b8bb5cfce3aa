/*
 * Holds a radio option's value and sends selection and value changes to its parent RadioGroup when
 * it has one, falling back to plain selection otherwise.
 */
package unnamed;

/**
 * A radio option. Its group is its parent, and only when that parent is a RadioGroup.
 */
public class RadioButton extends SelectItem {
   private String value;

   public RadioButton() {
      super("radiobutton");
   }

   public boolean setAttribute(String name, String value) {
      if ("value".equals(name)) {
         this.setValue(value);
         return true;
      } else {
         return super.setAttribute(name, value);
      }
   }

   public Object getAttribute(String name) {
      return "value".equals(name) ? this.getValue() : super.getAttribute(name);
   }

   public void setSelected(boolean selected) {
      this.setSelectedNotifying(selected, true);
   }

   /**
    * When notify is true and a group exists, the group handles the change and is always told true.
    * The selected argument is then ignored, and super.setSelected is not called here.
    */
   protected void setSelectedNotifying(boolean selected, boolean notify) {
      if (notify) {
         RadioGroup group = this.getRadioGroup();
         if (group != null) {
            group.onSelectionChanged(this, true);
            return;
         }
      }

      super.setSelected(selected);
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      // Every value change is reported to the group, but only once the button is already a child
      // of a RadioGroup.
      this.value = value;
      RadioGroup group = this.getRadioGroup();
      if (group != null) {
         group.onValueChanged(this);
      }

   }

   public RadioGroup getRadioGroup() {
      return this.parent instanceof RadioGroup ? (RadioGroup)this.parent : null;
   }
}
