// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    /**
     * Needs Bukkit.server set before construction, unlike Bukkit's loader-initialized JavaPlugin.
     */
    private final Server server = Bukkit.getServer();
    private final File configFile = new File(server.getPluginFolder(), "config.yml");
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() { return server; }

    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }

    public Command getCommand(String name) { return server.getPluginCommand(name); }

    public FileConfiguration getConfig() {
        if(config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try {
            if(configFile.exists() == false) Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        config = new FileConfiguration();
        // File values overwrite jar values in one map, unlike Bukkit's separate defaults.
        config.load(getClass().getResourceAsStream("/config.yml"));
        if(configFile.exists() == false) return;
        try (InputStream in = new FileInputStream(configFile)) {
            config.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
