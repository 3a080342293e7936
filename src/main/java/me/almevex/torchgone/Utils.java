/*
 * Converts '&' color codes in text to chat color codes using BungeeCord's ChatColor.
 */
package me.almevex.torchgone;

import net.md_5.bungee.api.ChatColor;

public class Utils {

    public static String color(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
