/*
 * Holds one attribute's fixed name and a public, changeable value, and keeps its own next and prev
 * links so that a ChildList can chain it with other nodes.
 */
package unnamed;

/**
 * One named attribute value of a style rule node.
 */
public class Attribute implements ListNode {
    private final String name;
    public Object value;
    private ListNode next;
    private ListNode prev;

    public Attribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public ListNode getNext() {
        return next;
    }

    public void setNext(ListNode next) {
        this.next = next;
    }

    public ListNode getPrev() {
        return prev;
    }

    public void setPrev(ListNode prev) {
        this.prev = prev;
    }
}
