package unnamed;

/**
 * A FrameStack node holding one frame.
 */
class FrameEntry implements Link2 {
    private final FrameStack stack;
    private final FrameListener frame;
    private boolean removed;
    private Link2 next;
    private Link2 prev;

    FrameEntry(FrameStack stack, FrameListener frame) {
        this.stack = stack;
        this.frame = frame;
    }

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
