/*
 * A non-focusable tab header whose activation selects its owning tab in the tab's folder, if it
 * has one; the caption text and image children are created on first use.
 */
package unnamed;

public class TabItemButton
  extends SelectItem
{
  private final TabItem owner;
  private TextView captionText;
  private PictureWidget imageItem;

  public TabItemButton(TabItem owner) {
    super("tabitembutton");
    this.owner = owner;
  }

  public boolean activate()
  {
    if( TabItem.folderOf( owner ) != null )
      TabItem.folderOf( owner ).selectTab( owner );
    return true;
  }

  public boolean isFocusable()
  {
    return false;
  }

  public void setCaption(String caption)
  {
    // A null caption removes an existing text view, but on the first call a view is still created
    // and given null.
    if (captionText == null) {
      captionText = new TextView();
      addChild(captionText);
    }
    else if (caption == null) {
      captionText.detach();
      captionText = null;
      return;
    }
    captionText.setText(caption);
  }

  public void setImage(String source)
  {
    if (imageItem == null) {
      imageItem = new PictureWidget();
      addChild(imageItem);
    }
    else if (source == null) {
      imageItem.detach();
      imageItem = null;
      return;
    }
    imageItem.setSource(source);
  }
}
