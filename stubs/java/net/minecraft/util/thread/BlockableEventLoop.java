// Stand-in for Minecraft's BlockableEventLoop: work queued for a side's next tick.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BlockableEventLoop {
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public void execute(Runnable task) {
        pending.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = pending.poll()) != null; ) {
            task.run();
        }
    }
}
