/*
 * Runs prioritized tasks on a fixed number of worker threads that all take from one shared
 * priority queue. submit stamps each new task with an increasing sequence number, so tasks of
 * equal priority run in submission order. Workers exist only after startWorkers is called; tasks
 * submitted before that wait in the queue.
 */
package taskqueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.Logger;

public class TaskExecutor
{
    private TaskWorker[] workers;
    private BlockingQueue<PrioritizedTask> queue;
    private AtomicInteger counter = new AtomicInteger();

    public TaskExecutor(int workers)
    {
        this.workers = new TaskWorker[workers];
        queue = new PriorityBlockingQueue<PrioritizedTask>();
    }

    public<T extends PrioritizedTask> void submit(T task)
    {
        Logger.tag("TaskQueue").log("原始 add task " + task.getSequence() + " Priority >> "+ task.getPriority());
        // A task that is already waiting is neither added again nor renumbered.
        if (!queue.contains(task))
        {
            // The sequence is set before insertion because the queue orders tasks by it when they
            // are added.
            task.setSequence(counter.incrementAndGet());
            queue.add(task);

            Logger.tag("TaskQueue").log("add task " + task.getSequence() + " Priority >> "+ task.getPriority());
        }
    }

    public void startWorkers()
    {
        for(int i = 0; i < workers.length; i++)
        {
            workers[i] = new TaskWorker(queue);
            workers[i].start();
        }
    }
}
