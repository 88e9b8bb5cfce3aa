package unnamed;

/**
 * Doubly linked node; each implementation keeps its own previous and next references.
 */
public interface Link2 {
	Link2 getNext();
	void setNext(Link2 next);
	Link2 getPrev();
	void setPrev(Link2 prev);
}
