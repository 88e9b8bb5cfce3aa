package unnamed;

public class TaskQueue {
    public static final TaskQueue INSTANCE = new TaskQueue();

    public void add(Task task)  {
        throw new UnsupportedOperationException();
    }
    public void remove(Task task)  {
        throw new UnsupportedOperationException();
    }
}
