/*
 * Bukkit plugin entry point: on enable it writes the default config, binds the tgreload command to
 * itself and registers the torch listener. The command reloads that config for permitted senders.
 */
package me.almevex.torchgone;

import java.util.logging.Logger;

import me.almevex.torchgone.listeners.TorchPlace;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class TorchGone extends JavaPlugin implements CommandExecutor {

    private static Logger logger;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings){
        // Senders without TorchGone.admin get neither a reload nor a message.
        if(sender.hasPermission("TorchGone.admin")){
            this.reloadConfig();
            sender.sendMessage(Utils.color(this.getConfig().getString("Reload_message")));
        }
        return false;
    }

    @Override
    public void onEnable() {
        // Plugin startup logic
        TorchGone.logger = this.getLogger();
        this.getConfig().options().copyDefaults();
        // saveDefaultConfig writes the bundled config.yml only when none exists on disk.
        this.saveDefaultConfig();
        this.getCommand("tgreload").setExecutor(this);

        this.getServer().getPluginManager().registerEvents(new TorchPlace(this), this);
    }

    @Override
    public void onDisable() {
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Logger getPluginLogger() {
        return TorchGone.logger;
    }
}
