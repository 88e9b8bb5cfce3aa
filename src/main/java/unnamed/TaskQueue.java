/*
 * Runs tasks by polling. add stores each task once and starts the one worker thread on first use.
 * The worker copies the list under the lock, ticks each copy outside it, removes tasks that report
 * true, then sleeps 40 ms.
 */
package unnamed;

import java.util.Vector;

/**
 * Runs the tasks' steps on one worker thread, about every 40 ms; a task whose step returns true
 * is finished and removed.
 */
public class TaskQueue implements Runnable {
    public static final TaskQueue INSTANCE = new TaskQueue();

    private final Vector tasks = new Vector();
    private Thread worker;

    public synchronized void add(Task task) {
        if (!tasks.contains(task)) {
            tasks.addElement(task);
        }
        if (worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    public synchronized void remove(Task task) {
        tasks.removeElement(task);
    }

    public void run() {
        while (true) {
            Task[] current;
            synchronized (this) {
                current = new Task[tasks.size()];
                // With a snapshot, tick runs without the lock, so a task may add or remove tasks
                // meanwhile.
                tasks.copyInto(current);
            }
            for (int i = 0; i < current.length; i++) {
                try {
                    if (current[i].tick()) {
                        remove(current[i]);
                    }
                } catch (RuntimeException e) {
                    // A task that throws is logged and kept, so it is ticked again next round.
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
