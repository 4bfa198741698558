// Stand-in for the game server's scheduler (not rebuilt): runs tasks by ticks, the host passing each tick;
// a task is due no sooner than the next tick, and asynchronous tasks run on their own threads, waited for
// before the tick ends.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task {
        final Runnable runnable;
        final long period;
        final boolean async;
        long due;

        Task(Runnable runnable, long due, long period, boolean async) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.async = async;
        }
    }

    private synchronized void add(Runnable runnable, long delay, long period, boolean async) {
        tasks.add(new Task(runnable, currentTick + Math.max(1, delay), period, async));
    }

    public void runTask(JavaPlugin plugin, Runnable task) {
        add(task, 1, 0, false);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        add(task, delay, 0, false);
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        add(task, delay, 0, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        add(task, 1, 0, true);
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        add(task, delay, period, false);
    }

    /** Passes one tick: runs every task that is due, then waits for the asynchronous ones. */
    public void tick() throws InterruptedException {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks))
                if (task.due <= currentTick) {
                    due.add(task);
                    if (task.period > 0)
                        task.due += task.period;
                    else
                        tasks.remove(task);
                }
        }
        List<Thread> threads = new ArrayList<>();
        for (Task task : due)
            if (task.async) {
                threads.add(new Thread(task.runnable));
                threads.get(threads.size() - 1).start();
            } else {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Task failed", e);
                }
            }
        // Joining makes asynchronous tasks finish within the tick, unlike Bukkit, which lets them
        // run on.
        for (Thread thread : threads)
            thread.join();
    }
}
