/*
 * Holds one attribute binding for a Component and applies it in validate when the component has a
 * context. A value expression has its @{...} placeholders filled from the context, goes through
 * ActionDispatcher.evaluate and is set as the attribute. Without an expression, a single argument
 * is resolved through the context instead. If setAttribute rejects the value, an
 * IllegalArgumentException carrying the attribute name is thrown. Instances link into a list
 * through ListNode.
 */
package unnamed;

public class TemplateField implements ListNode {


    private final String name;
    private final String[] args;
    private final String valueExpr;
    protected TemplateField previous;
    protected TemplateField next;
    private final Component owner;

    private TemplateField(final Component owner, String name, String[] args, String value) {
        this.owner = owner;
        this.name = name;
        this.args = args;
        this.valueExpr = value;
    }

    public ListNode getNext() {
        return next;
    }

    public ListNode getPrev() {
        return previous;
    }

    public void setNext(ListNode next) {
        this.next = (TemplateField) next;
    }

    public void setPrev(ListNode previous) {
        this.previous = (TemplateField) previous;
    }

    protected void validate() {

        // With no context nothing is applied and no error is raised. Without an expression, args
        // of any length other than one also does nothing.
        if (Component.getContext(owner) != null) {
            if (valueExpr != null) {
                String value = resolveTemplate(valueExpr);
                if (!owner.setAttribute(name, ActionDispatcher.evaluate(value))) {
                    throw new IllegalArgumentException(name);
                }
            } else {

                if (args != null && args.length == 1) {
                    if (!owner.setAttribute(name, Component.getContext(owner).resolve(args[0]))) {
                        throw new IllegalArgumentException(name);
                    }
                }
            }
        }
    }

    // replaces @{name} or @{name|default} placeholders, recursively
    private String resolveTemplate(final String value) {

        // With context value x=5 and y unknown, "a@{x}b@{y|7}" gives "a5" and then "b7" from the
        // recursion, so the result is "a5b7". An unknown name without '|' is dropped. An "@{" with
        // no closing '}' is kept literally, along with the rest of the string.
        int start = value.indexOf("@{");
        if (start == -1) return value;

        // Takes the first '}' after the opening, so braces do not nest: "@{a{b}c}" uses the
        // placeholder "a{b" and keeps "c}" as literal text.
        int end = value.indexOf("}", start);
        if (end == -1) return value;

        StringBuffer toReturn = new StringBuffer(value.substring(0, start));

        String placeholder = value.substring(start + 2, end);
        String attrName = null;
        String replacement = null;

        int pipePos = placeholder.indexOf("|");
        if (pipePos != -1) {
            if (Component.getContext(owner) != null) {
                attrName = placeholder.substring(0, pipePos);
                replacement = Component.getContext(owner).getValue(attrName);
            }

            // The default after '|' also applies when there is no context, and an empty default as
            // in "@{y|}" yields "".
            if (replacement == null)
                replacement = placeholder.substring(pipePos + 1);

        } else if (Component.getContext(owner) != null) {
            replacement = Component.getContext(owner).getValue(placeholder);
        }

        if (replacement != null)
            toReturn.append(replacement);

        toReturn.append(
                resolveTemplate(value.substring(end + 1))
        );

        return toReturn.toString();
    }

    TemplateField(Component owner, String name, String[] args, String value, AccessMarker marker) {
        this(owner, name, args, value);
    }

    /**
     * Static accessor that gives package code the private name.
     */
    static String getName(TemplateField field) {
        return field.name;
    }
}
