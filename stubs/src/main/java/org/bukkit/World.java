// Stand-in for a Minecraft world.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;

public class World {

    private final Map<String, Block> blocks = new HashMap<>();
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(x + " " + y + " " + z, Block::new); }
}
