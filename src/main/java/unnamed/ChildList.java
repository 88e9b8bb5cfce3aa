package unnamed;

/**
 * Doubly linked list of Link2 nodes.
 */
public class ChildList {
    private Link2 first;
    private Link2 last;

    public Link2 first() {
        return first;
    }

    public Link2 last() {
        return last;
    }

    public void add(Link2 node) {
        node.setNext(null);
        node.setPrev(last);
        if (last == null) {
            first = node;
        } else {
            last.setNext(node);
        }
        last = node;
    }

    public void remove(Link2 node) {
        Link2 prev = node.getPrev();
        Link2 next = node.getNext();
        if (prev == null) {
            first = next;
        } else {
            prev.setNext(next);
        }
        if (next == null) {
            last = prev;
        } else {
            next.setPrev(prev);
        }
        node.setNext(null);
        node.setPrev(null);
    }
}
