// Stand-in for Minecraft's RegistryEntry, here only of a status effect.
package net.minecraft;

public record class_6880(String name) {}
