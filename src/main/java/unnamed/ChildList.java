/*
 * Chains ListNode values in both directions through links stored in the nodes themselves, and
 * tracks both ends here.
 */
package unnamed;

/**
 * Doubly linked list of ListNode nodes.
 */
public class ChildList {
    private ListNode first;
    private ListNode last;

    public ListNode first() {
        return first;
    }

    public ListNode last() {
        return last;
    }

    public void add(ListNode node) {
        node.setNext(null);
        node.setPrev(last);
        if (last == null) {
            first = node;
        } else {
            last.setNext(node);
        }
        last = node;
    }

    /**
     * Relinks the neighbours around node and then clears its links. A null prev or next means node
     * was the head or the tail, so first or last moves instead.
     */
    public void remove(ListNode node) {
        ListNode prev = node.getPrev();
        ListNode next = node.getNext();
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
