package unnamed;

/**
 * One named attribute value of a style rule node.
 */
public class Attribute implements Link2 {
    private final String name;
    public Object value;
    private Link2 next;
    private Link2 prev;

    public Attribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Link2 getNext() {
        return next;
    }

    public void setNext(Link2 next) {
        this.next = next;
    }

    public Link2 getPrev() {
        return prev;
    }

    public void setPrev(Link2 prev) {
        this.prev = prev;
    }
}
