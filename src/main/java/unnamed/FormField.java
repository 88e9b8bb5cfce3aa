package unnamed;

import java.util.Hashtable;
import java.util.Vector;

class FormField {
   public String name;
   public String defaultValue;
   public String id;
   public String label;
   public String type;
   public String inputMode;
   public String groupName;
   public String hint;
   public String tooltip;
   public String alignment;
   public String widthText;
   public String extra1;
   public String extra2;
   public String options;
   public int layoutWeight;
   Hashtable optionValues;
   Vector optionKeys;
   public boolean descending;

   public FormField() {
      name = "";
      defaultValue = "";
      id = "";
      label = "";
      type = "";
      inputMode = "";
      groupName = "";
      hint = "";
      tooltip = "";
      alignment = "";
      widthText = "";
      extra1 = "";
      extra2 = "";
      options = "";
      layoutWeight = 2;
      optionValues = new Hashtable();
      optionKeys = new Vector();
      descending = false;
   }

   // Fields are separated by \u0001; options are "key=value" pairs separated by '|'.
   public FormField(String line) {
      this();
      String[] parts = TextUtil.splitByChar(line, '\u0001');
      if (parts.length > 10) {
         this.name = parts[0];
         this.defaultValue = parts[1];
         this.id = parts[2];
         this.label = parts[3];
         this.type = parts[4];
         this.inputMode = parts[5];
         this.groupName = parts[6];
         this.hint = parts[7];
         this.tooltip = parts[8];
         this.alignment = parts[9];
         this.widthText = parts[10];
         if (parts.length > 11) {
            this.extra1 = parts[11];
         }

         if (parts.length > 12) {
            this.extra2 = parts[12];
         }

         if (parts.length > 13) {
            this.options = parts[13];
         }

         this.layoutWeight = this.parseLayoutWeight();
      }

      if (!"20".equals(this.type.trim())) {
         String key = " ";
         String value = " ";
         this.addOption(key, value);
         String[] pairs = TextUtil.splitByChar(this.options, '|');

         for (int i = 0; i < pairs.length; ++i) {
            int eq = pairs[i].indexOf('=');
            if (pairs[i].length() > 2 && eq > 0) {
               key = pairs[i].substring(0, eq);
               value = pairs[i].substring(eq + 1);
               this.addOption(key, value);
            }
         }
      }

   }

   public boolean isSubQuery() {
      return "18".equals(this.type);
   }

   public boolean isAttachment() {
      return "19".equals(this.type);
   }

   public String getInputConstraint() {
      if (!"2".equals(this.inputMode) && !"4".equals(this.inputMode)) {
         return "3".equals(this.inputMode) ? "password" : "any";
      } else {
         return "numeric";
      }
   }

   public String getAlignment() {
      if ("1".equals(this.alignment)) {
         return "center";
      } else {
         return "2".equals(this.alignment) ? "right" : "left";
      }
   }

   public void addOption(String key, String value) {
      this.optionKeys.addElement(key);
      this.optionValues.put(key, value);
   }

   int parseLayoutWeight() {
      try {
         return Integer.parseInt(this.widthText) / 10;
      } catch (Exception e) {
         return 2;
      }
   }

   Component buildLayout(Vector inputs) {
      Component container = new Component();
      container.setAttribute("style", "layout:borderlayout");
      TextView labelView = new TextView();
      labelView.setText(this.label);
      labelView.setMaxChars(4);
      labelView.setMaxSize(5);
      labelView.setAttribute("style", "layout-data:bld(west)");
      container.addChild(labelView);
      Component input = this.createComponent(true);
      input.setAttribute("constraints", this.getInputConstraint());
      input.setAttribute("style", "min-size:120 0");
      input.setName("__" + this.id);
      container.addChild(input);
      inputs.addElement(input);
      return container;
   }

   Component createComponent(boolean selected) {
      if (!"2".equals(this.type) && !"5".equals(this.type) && !"4".equals(this.type) && !"12".equals(this.type) && !"15".equals(this.type) && !"14".equals(this.type)) {
         if (!"3".equals(this.type) && !"13".equals(this.type)) {
            if (!"6".equals(this.type) && !"7".equals(this.type) && !"16".equals(this.type) && !"17".equals(this.type)) {
               if ("20".equals(this.type)) {
                  Link link = new Link();
                  link.setOptions(this.options);
                  return link;
               } else if ("9".equals(this.type)) {
                  TreeFieldItem treeItem = new TreeFieldItem();
                  treeItem.title = this.defaultValue;
                  treeItem.description = this.name;
                  treeItem.selected = selected;
                  return treeItem;
               } else {
                  return !selected && !"1".equals(this.type) ? new TextLabel() : new Label();
               }
            } else {
               Focusable focusable = new Focusable();
               if (!"6".equals(this.type) && "17".equals(this.type)) {
                  ;
               }

               return focusable;
            }
         } else {
            InputItem input = new InputItem();
            if ("13".equals(this.type)) {
               input.setEditable(false);
            }

            return input;
         }
      } else {
         ChoiceBox choice = new ChoiceBox();
         RadioButton option = null;
         TextView optionText = null;

         for (int i = 0; i < this.optionKeys.size(); ++i) {
            optionText = null;
            option = null;
            Object key = this.optionKeys.elementAt(i);
            Object value = this.optionValues.get(key);
            option = new RadioButton();
            optionText = new TextView();
            optionText.setText(value.toString());
            option.addChild(optionText);
            option.setValue(key.toString());
            choice.getRadioGroup().addChild(option);
         }

         if ("12".equals(this.type) || "15".equals(this.type) || "14".equals(this.type)) {
            choice.setMultiSelect(false);
         }

         return choice;
      }
   }
}
