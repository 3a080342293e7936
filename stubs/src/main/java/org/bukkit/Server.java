// Stand-in for a Minecraft server: runs plugin.yml's plugin and console lines.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final File pluginFolder;
    private final JavaPlugin plugin;

    /**
     * Unlike Bukkit, where Server is an interface, this class reads plugin.yml, creates each
     * listed command and enables the plugin itself.
     */
    public Server(File plugins) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for(Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new Command());
        pluginFolder = new File(plugins, (String) description.get("name"));
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while(in.hasNextLine()) server.run(in.nextLine());
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Command getPluginCommand(String name) { return commands.get(name); }

    public File getPluginFolder() { return pluginFolder; }

    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = players.get(words[0]);
        if(words[0].equals("tick")){
            // Ticks run only when a tick line asks for them, never in real time as on a server.
            for(int i = Integer.parseInt(words[1]); i > 0; i--) scheduler.tick();
        } else if(words[0].equals("join")){
            player = players.computeIfAbsent(words[1], Player::new);
            player.world = worlds.computeIfAbsent(words[2], World::new);
            // Permissions are just the words that follow on the join line.
            player.permissions = Arrays.asList(words).subList(3, words.length);
        } else if(words[1].startsWith("/")){
            commands.get(words[1].substring(1)).execute(player, words[1].substring(1), new String[0]);
        } else if(words[1].equals("quit")){
            pluginManager.callEvent(new PlayerQuitEvent(player));
        } else {
            int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
            Block block = player.world.getBlockAt(x, y, z);
            if(words.length > 5) block.setType(Material.valueOf(words[5]));
            if(words[1].equals("place")) pluginManager.callEvent(new BlockPlaceEvent(player, block));
            if(words[1].equals("click")) pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
            if(words[1].equals("move")){
                player.location = new Location(x, y, z);
                pluginManager.callEvent(new PlayerMoveEvent(player));
            }
        }
    }
}
