// Stand-in for Minecraft's StatusEffects: the one effect the mod uses.
package net.minecraft;

public class class_1294 {
    public static final class_6880 field_5905 = new class_6880("invisibility");
}
