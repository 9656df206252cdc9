// Stand-in for Minecraft's LivingEntity: identity, crouching, equipment, status effects and damage.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class class_1309 {
    private final UUID uuid;
    public boolean sneaking;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_6880, class_1293> effects = new HashMap<>();

    public class_1309(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void equip(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public boolean method_6059(class_6880 effect) {
        return effects.containsKey(effect);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.type, effect);
        System.out.println("[effect] " + effect.type.name() + " added for " + effect.duration + " ticks");
        return true;
    }

    public boolean method_6016(class_6880 effect) {
        if (effects.remove(effect) == null) return false;
        System.out.println("[effect] " + effect.name() + " removed");
        return true;
    }

    /** The game's side: one tick of every effect; those whose time is up run out. */
    public void tickEffects() {
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            class_1293 effect = it.next();
            if (--effect.duration <= 0) {
                it.remove();
                System.out.println("[effect] " + effect.type.name() + " ran out");
            }
        }
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        System.out.println("[damage] " + amount);
        return amount > 0;
    }
}
