// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values = new HashMap<>();

    public void load(InputStream in) {
        Map<String, Object> read = new Yaml().load(in);
        if(read != null) values.putAll(read);
    }

    public FileConfiguration options() { return this; }

    public boolean copyDefaults() { return false; }

    public String getString(String path) { return (String) values.get(path); }

    public List<String> getStringList(String path) { return (List<String>) values.get(path); }

    /**
     * Missing keys throw NullPointerException here; Bukkit's getInt and getBoolean give 0 and
     * false.
     */
    public int getInt(String path) { return (Integer) values.get(path); }

    public boolean getBoolean(String path) { return (Boolean) values.get(path); }
}
