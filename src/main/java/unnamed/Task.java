package unnamed;

/**
 * A step run repeatedly by the TaskQueue; returns true when the task is finished.
 */
public interface Task {
    boolean tick();
}
