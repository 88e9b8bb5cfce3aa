/*
 * Serializes the text of named components under a form into a query string and forwards typed keys
 * to the focused child. On its first call, toQueryString fills parameters through collectParams
 * with the form itself and each descendant that PopupHelper.hasText accepts, in depth-first order.
 * Later calls reuse that cached list, so components added afterwards are left out unless
 * parameters is set back to null. The action attribute is routed through setAttribute to
 * setAction; other attributes go to the superclass.
 */
package unnamed;

import java.util.Vector;

public class Form extends ActionItem {


    private String action = ""; // $NON-NLS-1$
    public Vector parameters = null;

    public Form() {
        this("form"); // $NON-NLS-1$
    }

    public Form(String tag) {
        super(tag);
    }

    /**
     * Every key is reported as handled by returning true, even when no child has focus. A
     * TabFolder child gets the raw key, while any other focused child is activated whatever the
     * key is.
     */
    public boolean onKeyTyped(byte type, int key) {

        if (getFocusedChild() == null) return true;

        if (getFocusedChild() instanceof TabFolder) {

            ((TabFolder) getFocusedChild()).handleKeyPress(type, key);

        } else {

            getFocusedChild().activate();
        }

        return true;
    }

    public Layout getDefaultLayout() {
        return DockLayout.INSTANCE;
    }

    public String toQueryString() {

        if (parameters == null) {
            parameters = new Vector();
            collectParams(this, parameters);
        }

        // Each named entry is written with a leading '&', so the first one must be stripped at the
        // end. With no named entries the buffer stays empty and the result is "".
        StringBuffer stringBuffer = new StringBuffer();
        String val;
        for (int i = 0; i < parameters.size(); i++) {

            Component component = (Component) parameters.elementAt(i);

            // A component without a name has no parameter to carry its text.
            if (component.getName() != null) {
                stringBuffer
                        .append("&") // $NON-NLS-1$
                        .append(component.getName())
                        .append("="); // $NON-NLS-1$

                val = PopupHelper.getText(component);

                // Blank or whitespace-only text becomes empty. Named fields "a"="1" and "b"="  "
                // give "a=1&b="; "%", "&" and "=" in a value are escaped (TextUtil.escapeQueryValue).
                stringBuffer.append(val == null || val.trim().length() == 0 ? "" : TextUtil.escapeQueryValue(val)); // $NON-NLS-1$
            }
        }

        val = stringBuffer.toString();

        // drop the leading separator
        return (val.length() > 0) ? val.substring(1) : ""; // $NON-NLS-1$
    }

    /**
     * Walks the tree through the firstChild and nextSibling links, adding each child before its
     * own subtree, so the output follows tree order. The root is added only when it is this form,
     * so recursive calls never add their own node a second time.
     */
    void collectParams(Component component, Vector params) {

        if (component == this && PopupHelper.hasText(this))
            params.addElement(this);

        Component child = component.getFirstChild();
        while (child != null) {
            if (PopupHelper.hasText(child))
                params.addElement(child);
            collectParams(child, params);
            child = child.nextSibling;
        }
    }

    /**
     * Returns true when the attribute was consumed; only "action" is handled here.
     */
    public boolean setAttribute(String name, String value) {
        if ("action".equals(name)) { // $NON-NLS-1$
            setAction(value);
            return true;
        }
        return super.setAttribute(name, value);
    }

    public void setAction(String action) {
        this.action = action;
    }
}
