/*
 * A list component that builds one child per data item by parsing a renderer definition kept as an
 * in-memory byte stream, and remembers each child under its item. The renderer comes from the
 * "renderer" attribute, and items come from the "items" object property. setItems clears the list
 * and renders every item in iteration order. A render either appends the child or inserts it next
 * to the child of an earlier item. The layout and alignment attributes are fixed for all lists by
 * getLocalAttribute.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ListView
  extends Component
{
  /**
   * Shared by every list; horizontal is false, so children stack top to bottom.
   */
  private final static Layout layoutManager = new BoxLayout(false, LayoutFlags.JUSTIFY);
  private final static LayoutFlags alignment = LayoutFlags.START_JUSTIFY;

  private final Hashtable renderedPages = new Hashtable();
  private ByteArrayInputStream rendererStream;


  public ListView() {
    this("list");
  }

  public ListView(String name) {
    super(name);
  }


  public boolean applyAttribute(String name, String value) {
    if ("renderer".equals(name)) {
      // A null or empty renderer is rejected with false, and any earlier renderer is kept.
      if (value == null || value.length() == 0) {
        return false;
      }
      else {
        // getBytes uses the platform default charset. A ByteArrayInputStream can be rewound with
        // reset, which renderPage relies on.
        setRenderer(new ByteArrayInputStream(value.getBytes()
                                                                                                                                                                            ));
        return true;
      }
    }
    else
      return super.applyAttribute(name, value);
  }

  public boolean setObjectProperty(String name, Object value) {
    if ("items".equals(name)) {
      if (value instanceof ItemList) {
        setItems( (ItemList) value);
        return true;
      }
      else if (value == null) {
        setItems(null);
        return true;
      }
      else
        return false;
    }
    else
      return super.setObjectProperty(name, value);
  }

  public boolean hasProperty(String name)
  {
    if ("items".equals(name))
    {
      return true;
    }
    else
      return super.hasProperty(name);
  }

  protected Object getLocalAttribute(String name)
  {
    if ("layout".equals(name))
      return layoutManager;
    if ("align".equals(name))
      return alignment;
    else
      return super.getLocalAttribute(name);
  }


  public void setRenderer(ByteArrayInputStream rendererStream) {
    this.rendererStream = rendererStream;
  }

  public void setItems(ItemList items) {
    // The list is cleared even when items is null, so null leaves it empty.
    reset();
    if (items != null) {
      try {
        items.rewind();
        while (items.hasNext()) {
          // A non-DataContext element throws ClassCastException, which ends the loop; items
          // rendered before it stay in the list.
          renderItem( (DataContext) items.next());
        }
      } catch (ClassCastException e) {
        e.printStackTrace();
      }
    }
  }

  public Component renderItem(DataContext item) {

    // With no container the new child is appended at the end.
    return renderPage(item, null, false);
  }

  public Component
  renderPage(DataContext item, DataContext container, boolean after)
  {
    if (rendererStream != null)
    {
      // The stream starts at its mark, position 0, since mark is never called here. Without this
      // rewind, a second render would read from the end of the data.
      rendererStream.reset();
      return renderPageFrom(item, rendererStream, container, after);
    }
    else {
      return null;
    }
  }

  public Component
  renderPageFrom(DataContext item, InputStream stream, DataContext container, boolean after)
  {
    Component containerNode = null;
    if (container != null)
      containerNode = getRenderedPage(container);
    return renderStream(item, stream, containerNode, after);
  }

  private Component
  renderStream(DataContext item, InputStream stream, Component containerNode, boolean after) {
    Component node = ActionDispatcher.createItem(stream, item);
    node.setContext(item);

    if (containerNode != null) {
      insertChild(node, containerNode, after);
    } else {
      addChild(node);
    }
    // Hashtable matches keys by equals; rendering an equal item again replaces the mapping, and
    // the earlier child stays in the list.
    renderedPages.put(item, node);
    return node;
  }


  public void reset() {
    clearContent();
    clearChildren();
    // Clearing the map with the children stops getRenderedPage from returning children of a
    // previous list.
    renderedPages.clear();
  }


  public
  Component getRenderedPage(DataContext item)
  {
    return (Component) renderedPages.get(item);
  }
}
