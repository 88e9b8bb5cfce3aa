package unnamed;

/**
 * A radio group: its RadioButton children are exclusive, and its text is the value of the
 * selected one. RadioButton routes every selection through onSelectionChanged.
 */
public class RadioGroup extends Component {
    public RadioGroup(String tag) {
        super(tag);
    }

    /**
     * The selected radio button, or null.
     */
    RadioButton getSelected() {
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c instanceof RadioButton && ((RadioButton) c).isChecked()) {
                return (RadioButton) c;
            }
        }
        return null;
    }

    /**
     * The value of the selected radio button; "" when none is selected.
     */
    public String getText() {
        RadioButton selected = getSelected();
        String value = selected != null ? selected.getValue() : null;
        return value != null ? value : "";
    }

    /**
     * Selects the radio button with this value (compared as given, then trimmed); with no match
     * nothing stays selected.
     */
    public void setText(String text) {
        RadioButton match = find(text, false);
        if (match == null) {
            match = find(text, true);
        }
        if (match != null) {
            match.setSelected(true);
            return;
        }
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c instanceof RadioButton && ((RadioButton) c).isChecked()) {
                ((RadioButton) c).setSelectedNotifying(false, false);
            }
        }
        invalidate();
    }

    private RadioButton find(String text, boolean trimmed) {
        if (text == null) {
            return null;
        }
        String wanted = trimmed ? text.trim() : text;
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c instanceof RadioButton) {
                String value = ((RadioButton) c).getValue();
                if (value != null && wanted.equals(trimmed ? value.trim() : value)) {
                    return (RadioButton) c;
                }
            }
        }
        return null;
    }

    /**
     * Selecting a button deselects every other one; deselecting touches only that button.
     */
    public void onSelectionChanged(RadioButton button, boolean selected) {
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c instanceof RadioButton) {
                RadioButton r = (RadioButton) c;
                boolean on = r == button ? selected : (!selected && r.isChecked());
                if (r.isChecked() != on) {
                    r.setSelectedNotifying(on, false);
                }
            }
        }
        invalidate();
    }

    public void onValueChanged(RadioButton button) {
        invalidate();
    }
}
