/*
 * Declares a doubly linked node whose next and previous neighbours can be read and replaced.
 */
package unnamed;

public interface ListNode {
	ListNode getNext();
	void setNext(ListNode next);
	ListNode getPrev();
	void setPrev(ListNode prev);
}
