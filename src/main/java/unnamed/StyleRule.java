/*
 * Holds an owner Locator and a ChildList of Attribute children, and is itself linked into a list
 * through ListNode. addChild hands children to the ChildList. findChild scans from first() along
 * the getNext() links and returns the first Attribute whose name equals the argument, or null.
 */
package unnamed;

/**
 * A node in a doubly linked list through ListNode. setNext and setPrev cast, so any other ListNode type
 * throws ClassCastException.
 */
public class StyleRule implements ListNode {

    private final Locator owner;
    private final ChildList children;
    private StyleRule previous;
    private StyleRule next;

    public StyleRule(Locator owner) {
        this.owner = owner;
        this.children = new ChildList();
    }

    public ListNode getNext() {
        return next;
    }

    public ListNode getPrev() {
        return previous;
    }

    public void setNext(ListNode next) {
        this.next = (StyleRule) next;
    }

    public void setPrev(ListNode previous) {
        this.previous = (StyleRule) previous;
    }

    public Locator getOwner() {
        return owner;
    }

    public ChildList getChildren() {
        return children;
    }

    /**
     * This is a linear search, so with duplicate names the one nearest first() wins. A null name
     * matches nothing, and an empty list returns null.
     */
    public Attribute findChild(final String name) {

        if (children.first() != null) {
            for (Attribute child = (Attribute) children.first(); child != null; child = (Attribute) child.getNext()) {
                if (child.getName().equals(name)) {
                    return child;
                }
            }
        }

        return null;
    }

    public void addChild(Attribute child) {
        children.add(child);
    }
}
