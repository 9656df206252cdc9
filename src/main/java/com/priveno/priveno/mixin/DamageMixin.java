package com.priveno.priveno.mixin;

import com.priveno.priveno.PhaseShiftMod;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks into LivingEntity.damage() on the server.
 * If the damaged entity is a ServerPlayerEntity with active invisibility,
 * deactivation is triggered.
 *
 * Injected at HEAD, so it runs before the damage is applied.
 */
@Mixin(class_1309.class)
public class DamageMixin {

    /**
     * HEAD with no cancel: this runs on every damage call, before the rest of the method, for any
     * amount, and never changes the result. method_64397 is the intermediary name of
     * damage(ServerWorld, DamageSource, float), the names the game runs under.
     */
    @Inject(method = "method_64397", at = @At("HEAD"))
    private void phaseshift$onDamage(class_3218 world,
                                     class_1282 source,
                                     float amount,
                                     CallbackInfoReturnable<Boolean> cir) {
        // Cast through Object because the mixin class is not statically a class_1309.
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_3222 player)) return;

        // Checked first because deactivateInvisibility always starts the cooldown.
        if (PhaseShiftMod.isInvisible.getOrDefault(player.method_5667(), false)) {
            PhaseShiftMod.deactivateInvisibility(player);
        }
    }
}
