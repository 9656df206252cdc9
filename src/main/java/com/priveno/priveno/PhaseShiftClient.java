package com.priveno.priveno;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point.
 * Responsible for:
 *   1. Registering the activation (toggle) key binding
 *   2. Forwarding key presses to the server via wantsToggle set
 *   3. Rendering the HUD status bar overlay
 */
@Environment(EnvType.CLIENT)
public class PhaseShiftClient implements ClientModInitializer {

    /**
     * The activation key. Default is G.
     */
    private static class_304 activateKey;

    @Override
    public void onInitializeClient() {

        // Kept in a static field so the tick callback below can poll it. G is only the default and
        // can be rebound under the given category.
        activateKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.priveno.activate",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_G,
            "category.priveno.title"
        ));

        // ── Tick: detect key press frame ─────────────────────────────────────
        // Each queued press of the key is forwarded as a request
        // so the server tick can process it.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            // Loops until method_1436 returns false, so every press counted since the last tick is
            // consumed. The set collapses repeated presses into one request.
            while (activateKey.method_1436()) {
                // This is the same static set the server tick drains, which is why it is backed by
                // a concurrent map.
                PendingActions.wantsToggle.add(client.field_1724.method_5667());
            }
        });

        // ── HUD overlay ───────────────────────────────────────────────────────
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1687 == null) return;

            class_746 player = client.field_1724;
            UUID uuid = player.method_5667();

            // Missing entries read as false, so nothing is drawn for a player the server has not
            // yet touched.
            boolean invisible = PhaseShiftMod.isInvisible.getOrDefault(uuid, false);
            boolean ready     = PhaseShiftMod.isReady.getOrDefault(uuid, false);

            int centerX = context.method_51421() / 2;
            int barY    = context.method_51443() - 60;

            // Active takes precedence over ready. With neither set, no text is drawn this frame.
            if (invisible) {
                // ACTIVE status
                context.method_25300(
                    client.field_1772,
                    "\u25c8 PHASE SHIFT ACTIVE \u25c8",
                    centerX, barY,
                    0x4488FF  // blue
                );
            } else if (ready) {
                // READY status
                context.method_25300(
                    client.field_1772,
                    "\u25c8 Invisibility ready \u25c8",
                    centerX, barY,
                    0x44FFAA  // green
                );
            }
        });
    }
}
