// Stand-in for a Minecraft block.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private final String position;
    private Material type = Material.AIR;

    public Block(String position) { this.position = position; }

    public Material getType() { return type; }

    public void setType(Material type) {
        // Prints type changes to stdout, unlike Bukkit's silent setType.
        if(type != this.type) System.out.println("block " + position + ": " + type);
        this.type = type;
    }

    public void breakNaturally() {
        System.out.println("block " + position + " drops " + type);
        setType(Material.AIR);
    }
}
