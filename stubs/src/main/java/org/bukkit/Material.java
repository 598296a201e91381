// Stand-in for Bukkit's Material: the materials that the plug-in, the example and the tests use.
package org.bukkit;

public enum Material {
    AIR, CHEST, LEATHER, DIAMOND, STONE;

    /** The material of that enum name, or null for an unknown name. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
