// Stand-in for a Minecraft player.
package org.bukkit.entity;

import java.util.*;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final UUID uuid = UUID.randomUUID();
    private final String name;
    public World world;
    public Location location;
    public List<String> permissions;

    public Player(String name) { this.name = name; }

    /**
     * Only the join line's permissions count; Bukkit also grants default-true and operator
     * permissions.
     */
    public boolean hasPermission(String name) { return permissions.contains(name); }

    public void sendMessage(String message) { System.out.println(name + " chat: " + message); }

    public UUID getUniqueId() { return uuid; }

    public World getWorld() { return world; }

    public Location getLocation() { return location; }

    public Player spigot() { return this; }

    public void sendMessage(ChatMessageType type, BaseComponent component) {
        System.out.println(name + " " + type + ": " + component.toPlainText());
    }
}
