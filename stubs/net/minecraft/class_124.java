// Stand-in for Minecraft's Formatting: the four colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1062("dark_aqua"), field_1063("dark_gray"), field_1075("aqua"), field_1080("gray");

    public final String colour;

    class_124(String colour) {
        this.colour = colour;
    }
}
