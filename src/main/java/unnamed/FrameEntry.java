/*
 * A doubly linked list node that pairs one FrameListener with the FrameStack it was created for
 * and carries a removed flag; the static helpers read or write these fields for a given entry,
 * while the ListNode methods let list code relink it.
 */
package unnamed;

/**
 * A FrameStack node holding one frame.
 */
class FrameEntry implements ListNode {
    private final FrameStack stack;
    private final FrameListener frame;
    private boolean removed;
    private ListNode next;
    private ListNode prev;

    FrameEntry(FrameStack stack, FrameListener frame) {
        this.stack = stack;
        this.frame = frame;
    }

    /**
     * Casts the stored link, so it relies on the neighbour being a FrameEntry or null.
     */
    static FrameEntry next(FrameEntry e) {
        return (FrameEntry) e.next;
    }

    static FrameEntry previous(FrameEntry e) {
        return (FrameEntry) e.prev;
    }

    static FrameListener frame(FrameEntry e) {
        return e.frame;
    }

    static boolean isRemoved(FrameEntry e) {
        return e.removed;
    }

    static void setRemoved(FrameEntry e, boolean removed) {
        e.removed = removed;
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
