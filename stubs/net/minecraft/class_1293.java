// Stand-in for Minecraft's StatusEffectInstance: an effect and the game ticks it has left.
package net.minecraft;

public class class_1293 {
    final class_6880 type;
    int duration;

    public class_1293(class_6880 type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
    }
}
