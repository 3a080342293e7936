// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long tick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        add(new BukkitRunnable() {
            public void run() {
                task.run();
                cancel();
            }
        }, delay);
    }

    void add(BukkitRunnable task, long delay) {
        task.nextTick = tick + Math.max(delay, 1);
        tasks.add(task);
    }

    /**
     * Ticks advance only when this is called, not 20 per second as on a server.
     */
    public void tick() {
        tick++;
        for(BukkitRunnable task : new ArrayList<>(tasks)){
            if(task.cancelled == false && task.nextTick == tick){
                task.run();
                task.nextTick += task.period;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
