/*
 * Holds tasks in an insertion-ordered list until runAll drains it. Through add, a flag can act as
 * a key that keeps only the latest waiting task of its kind. The owner of the queue decides when
 * runAll is called.
 */
package task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A queue of flagged tasks that waits until its owner runs them all.
 */
public class TaskBase {

    private final List<Task> mTasks = new ArrayList<>();

    /**
     * With replaceSame, a waiting task with the same flag is dropped first.
     */
    public void add(Task task, boolean replaceSame) {
        if (replaceSame) {
            // Every waiting task with an equal flag is removed, not only the first one.
            for (Iterator<Task> iterator = mTasks.iterator(); iterator.hasNext(); ) {
                if (iterator.next().flag.equals(task.flag)) {
                    iterator.remove();
                }
            }
        }
        mTasks.add(task);
    }

    /**
     * Runs the waiting tasks in the order they were added and empties the queue.
     */
    public void runAll() {
        // The copy is taken and the queue cleared before anything runs, so a task that calls add
        // during runAll queues for the next runAll instead of changing the list being walked.
        List<Task> tasks = new ArrayList<>(mTasks);
        mTasks.clear();
        for (Task task : tasks) {
            task.run();
        }
    }

    /**
     * A task named by a flag, which tells it apart from others in the queue.
     */
    public abstract static class Task implements Runnable {

        final String flag;

        public Task(String flag) {
            this.flag = flag;
        }
    }
}
