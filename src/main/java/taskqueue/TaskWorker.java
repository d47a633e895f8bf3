/*
 * A thread that blocks on the shared queue and runs each task it takes on its own thread, in a
 * loop. The loop ends once destroy clears the running flag and interrupts the thread.
 */
package taskqueue;

import java.util.concurrent.BlockingQueue;

import app.logging.Logger;

public class TaskWorker extends Thread
{
    private BlockingQueue<PrioritizedTask> queue;
    private boolean running = true;

    public TaskWorker(BlockingQueue<PrioritizedTask> queue)
    {
        this.queue = queue;
    }

    public void destroy()
    {
        running = false;
        interrupt();
    }

    @Override
    public void run()
    {
        while (running)
        {
            PrioritizedTask task = null;
            try
            {
                task = queue.take();
            } catch (InterruptedException e)
            {
                // An interrupt while running is still true is swallowed and the loop waits again;
                // only after destroy does the thread restore its interrupt status and exit.
                if (!running) {
                    this.interrupt();
                    return;
                }
            }
            if (task != null)
            {
                Logger.tag("TaskQueue").log("Executor Sequence >> " + task.getSequence() + " Priority >> "+ task.getPriority());
                // A task that throws ends this worker's loop, because nothing here catches the
                // exception.
                task.run();
            }
        }
    }
}
