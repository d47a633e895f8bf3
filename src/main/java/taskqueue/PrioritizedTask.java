/*
 * A runnable whose natural order puts higher priority first and, among equal priorities, lower
 * sequence first. A priority queue hands tasks out in this order.
 */
package taskqueue;

public abstract class PrioritizedTask implements Runnable, Comparable<PrioritizedTask>
{
    private int priority = 1;
    private int sequence;

    @Override
    public int compareTo(PrioritizedTask another)
    {
        // The subtraction is reversed: a priority-5 task compared with a priority-1 task gives 1 -
        // 5 = -4, so the priority-5 task sorts ahead.
        int result = another.getPriority() - this.getPriority();
        if (result == 0)
        {
            result = this.getSequence() - another.getSequence();
        }
        return result;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getSequence()
    {
        return sequence;
    }

    public PrioritizedTask setPriority(int priority)
    {
        this.priority = priority;
        return this;
    }

    public PrioritizedTask setSequence(int sequence)
    {
        this.sequence = sequence;
        return this;
    }
}
