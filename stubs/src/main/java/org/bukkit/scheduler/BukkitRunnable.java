// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    long nextTick, period;
    boolean cancelled;

    /**
     * Returns no BukkitTask, unlike Bukkit.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = period;
        plugin.getServer().getScheduler().add(this, delay);
    }

    public void cancel() { cancelled = true; }
}
