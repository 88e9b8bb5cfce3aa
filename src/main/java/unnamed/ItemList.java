/*
 * Iteration contract: rewind restarts it, then hasNext and next return objects.
 */
package unnamed;

public interface ItemList {
    void rewind();
    boolean hasNext();
    Object next();
}
