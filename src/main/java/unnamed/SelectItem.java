package unnamed;

public class SelectItem extends Item {
    public SelectItem() {
        this("selectitem");
    }

    public SelectItem(String tag) {
        super(tag);
    }

    public Component getGroup()  {
        throw new UnsupportedOperationException();
    }
    public boolean isChecked()  {
        throw new UnsupportedOperationException();
    }
    public boolean isSelectable()  {
        throw new UnsupportedOperationException();
    }
    public void setGroup(Component group)  {
        throw new UnsupportedOperationException();
    }
    public void setOnDeselect(String command)  {
        throw new UnsupportedOperationException();
    }
    public void setOnSelect(String command)  {
        throw new UnsupportedOperationException();
    }
}
