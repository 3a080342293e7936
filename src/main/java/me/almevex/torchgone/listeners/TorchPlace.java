/*
 * Makes torches in enabled worlds burn out. Each torch a player places, or that a moving player
 * comes near, gets a countdown in torchCD, and when it reaches zero the torch is broken or set to
 * air. startTimer owns these countdowns, onTorch and onMove feed it, and onInteract reads them. cd
 * and playerTimer track, per player, a waiting period of Torch_waiting_timer minutes during which
 * further torches are timed without repeating the place message. All of this state lives in memory
 * only.
 */
package me.almevex.torchgone.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.almevex.torchgone.TorchGone;
import me.almevex.torchgone.Utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class TorchPlace implements Listener {

    private TorchGone main;

    public TorchPlace(TorchGone main) {
        this.main = main;
    }

    /**
     * Players inside their waiting period. startTimer skips the place message for them, and the
     * minute tasks cancel once a player leaves this list.
     */
    private static ArrayList<Player> cd = new ArrayList<>();
    /**
     * Minutes left in each player's waiting period, counted down by the task started in onTorch or
     * onMove.
     */
    private static Map<UUID, Integer> playerTimer = new HashMap<>();
    /**
     * Seconds left before each timed torch is removed. The scan in onMove skips any block that
     * already has an entry.
     */
    private Map<Block, Integer> torchCD = new HashMap<>();

    @EventHandler
    public void onMove(PlayerMoveEvent e){
        Player player = e.getPlayer();
        boolean enable = false;

        // enable becomes true if matches returns true for any Enable_world entry, called on the
        // entry with the world name as the pattern.
        for(String key : main.getConfig().getStringList("Enable_world")){
            if(key.matches(player.getWorld().getName())) enable = true;
        }

        if(enable == false) return;

        // Casting truncates toward zero, so X = -3.7 gives a center of -3, not -4.
        int centerX = (int)player.getLocation().getX();
        int centerY = (int)player.getLocation().getY();
        int centerZ = (int)player.getLocation().getZ();

        // One second (20 ticks) later, on the main thread, scans a cube 21 blocks wide (9261
        // blocks) around that center; this happens for every move event in an enabled world.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this.main, new Runnable() {
            @Override
            public void run() {
                for(int x = centerX - 10; x <= centerX + 10; x++){
                    for(int y = centerY - 10; y <= centerY + 10; y++){
                        for(int z = centerZ - 10; z <= centerZ + 10; z++){
                            Block block = player.getWorld().getBlockAt(x, y, z);
                            if(block.getType().equals(Material.TORCH) || block.getType().equals(Material.WALL_TORCH)){
                                if(torchCD.get(block) != null) continue;

                                // Once the player is waiting, this torch is timed silently and the
                                // return ends the whole scan.
                                if(cd.contains(player)){
                                    startTimer(player, block);
                                    return;
                                }

                                // Example: with Torch_waiting_timer 3, the task below runs now and
                                // then every 1200 ticks (one minute), reading 3, 2, 1 and 0. On
                                // the 0 run it removes the player from cd, about three minutes
                                // later.
                                playerTimer.put(player.getUniqueId(), main.getConfig().getInt("Torch_waiting_timer"));
                                new BukkitRunnable(){
                                    public void run(){
                                        int time = playerTimer.get(player.getUniqueId());

                                        // cancel only stops later runs, so the put below still
                                        // executes in this run.
                                        if(cd.contains(player) == false){
                                            cancel();
                                        }

                                        if(time <= 0){
                                            cd.remove(player);
                                            cancel();
                                        }
                                        playerTimer.put(player.getUniqueId(), time - 1);
                                    }
                                }.runTaskTimer(main, 0, 1200);

                                // startTimer must come before cd.add so the player still gets the
                                // place message. cd.add must come before the timer's first run on
                                // the next tick, or that run would cancel at once.
                                startTimer(player, block);
                                cd.add(player);
                            }
                        }
                    }
                }
            }
        }, 20);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        Player player = e.getPlayer();
        boolean enable = false;

        for(String key : main.getConfig().getStringList("Enable_world")){
            if(key.matches(player.getWorld().getName())) enable = true;
        }

        if(enable == false) return;

        if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) == false) return;
        if(e.getClickedBlock().getType().equals(Material.TORCH) == false && e.getClickedBlock().getType().equals(Material.WALL_TORCH) == false) return;
        // A torch with no entry in torchCD reports Torch_no_time_message.
        if(torchCD.get(e.getClickedBlock()) == null) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Utils.color(main.getConfig().getString("Torch_no_time_message"))));
            return;
        }

        int remain = torchCD.get(e.getClickedBlock());

        // %remain% gets the raw count in seconds, e.g. 240 for a torch four minutes from removal.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Utils.color(main.getConfig().getString("Torch_remain_time_message").replace("%remain%", String.valueOf(remain)))));

    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e){
        Player player = e.getPlayer();

        // The player's minute task finds them gone from cd on its next run and cancels;
        // playerTimer keeps its last value.
        if(cd.contains(player)) cd.remove(player);
    }

    @EventHandler
    public void onTorch(BlockPlaceEvent e){
        Player player = e.getPlayer();
        boolean enable = false;

        for(String key : main.getConfig().getStringList("Enable_world")){
            if(key.matches(player.getWorld().getName())) enable = true;
        }

        if(enable == false) return;

        Block torch = e.getBlock();

        // Placed torches take the same path as torches found by onMove, except that torchCD is not
        // checked first and break leaves the switch.
        switch (torch.getType()){
            case TORCH :
            case WALL_TORCH:
                if(cd.contains(player)){
                    startTimer(player, torch);
                    break;
                }

                playerTimer.put(player.getUniqueId(), main.getConfig().getInt("Torch_waiting_timer"));
                new BukkitRunnable(){
                    public void run(){
                        int time = playerTimer.get(player.getUniqueId());

                        if(cd.contains(player) == false){
                            cancel();
                        }

                        if(time <= 0){
                            cd.remove(player);
                            cancel();
                        }
                        playerTimer.put(player.getUniqueId(), time - 1);
                    }
                }.runTaskTimer(main, 0, 1200);

                startTimer(player, torch);
                cd.add(player);
        }
    }

    /**
     * The countdown length is the lowest n from 1 to 999 for which the player has
     * TorchGone.place.n, or else Torch_timer. Either value is in minutes and is stored in torchCD
     * as seconds.
     */
    public void startTimer(Player player, Block torch){
        for (int i = 1; i < 1000; i++) {
            if (player.hasPermission("TorchGone.place." + i)) {
                if(cd.contains(player) == false) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Utils.color(main.getConfig().getString("Torch_place_message").replace("%time%", String.valueOf(i)))));
                }

                // Example: with TorchGone.place.5 the entry starts at 300. The task below, running
                // every 20 ticks (one second), removes the torch on the run that reads 0, about
                // 300 seconds later.
                torchCD.put(torch, 60 * i);
                new BukkitRunnable(){
                    public void run() {
                        // Once the block is no longer a torch, its entry is dropped and the
                        // countdown stops without touching the block.
                        if(torch.getType().equals(Material.TORCH) || torch.getType().equals(Material.WALL_TORCH)) {
                            int current = torchCD.get(torch);
                            if (current > 0) {
                                torchCD.put(torch, current - 1);
                            } else {
                                torchCD.remove(torch);

                                // Enable_drop chooses between breakNaturally, which drops the
                                // item, and replacing the block with air, which drops nothing.
                                if(main.getConfig().getBoolean("Enable_drop")){
                                    torch.breakNaturally();
                                } else {
                                    torch.setType(Material.AIR);
                                }
                                cancel();
                            }
                        } else {
                            torchCD.remove(torch);
                            cancel();
                        }
                    }
                }.runTaskTimer(main, 0, 20);
                // Returning skips the Torch_timer fallback below once a permission has matched.
                return;
            }
        }

        if(cd.contains(player) == false) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Utils.color(main.getConfig().getString("Torch_place_message").replace("%time%", String.valueOf(main.getConfig().getInt("Torch_timer"))))));
        }

        // Without any place permission, Torch_timer 2, for example, shows 2 in the message and
        // starts the count at 120.
        torchCD.put(torch, 60 * main.getConfig().getInt("Torch_timer"));
        new BukkitRunnable(){
            public void run() {
                if(torch.getType().equals(Material.TORCH) || torch.getType().equals(Material.WALL_TORCH)) {
                    int current = torchCD.get(torch);
                    if (current > 0) {
                        torchCD.put(torch, current - 1);
                    } else {
                        torchCD.remove(torch);

                        if(main.getConfig().getBoolean("Enable_drop")){
                            torch.breakNaturally();
                        } else {
                            torch.setType(Material.AIR);
                        }
                        cancel();
                    }
                } else {
                    torchCD.remove(torch);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 20);
    }
}
