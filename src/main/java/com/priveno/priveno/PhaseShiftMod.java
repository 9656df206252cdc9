/*
 * Runs a per-player phase-shift state machine once per server tick, checking in order: cooldown,
 * queued key presses, active invisibility, the ready wait, and charging while sneaking with empty
 * hands and armour slots. Key presses arrive through PendingActions.wantsToggle, which the client
 * tick fills, and each press is removed when it is read, so it is used at most once. The client
 * HUD reads isInvisible and isReady. DamageMixin calls deactivateInvisibility when an invisible
 * player is damaged. deactivateInvisibility sets the cooldown, so on the next tick the cooldown
 * branch runs and every later branch is skipped.
 */
package com.priveno.priveno;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side entry point.
 * All game logic (sneak tracking, cooldowns, activation, deactivation)
 * runs here.
 */
public class PhaseShiftMod implements ModInitializer {

    public static final String MOD_ID = "priveno";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // ── Timing constants ─────────────────────────────────────────────────────
    public static final int SNEAK_REQUIRED_TICKS = 300;   // 15 s to go ready
    /**
     * Taking 20 ticks per second, as the messages do, 300 ticks is 15 s and 12000 ticks is 10
     * minutes; the divisions by 20 and 1200 below rest on that rate.
     */
    public static final int COOLDOWN_TICKS       = 12000; // 10 min cooldown

    // ── Per-player state ─────────────────────────────────────────────────────
    public static final Map<UUID, Integer>  sneakTicks    = new HashMap<>();
    /**
     * A missing key reads as 0 or false through getOrDefault, so a player needs no entry before
     * the first tick that touches them.
     */
    public static final Map<UUID, Integer>  cooldownTicks = new HashMap<>();
    public static final Map<UUID, Boolean>  isInvisible   = new ConcurrentHashMap<>();
    public static final Map<UUID, Boolean>  isReady       = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        LOGGER.info("PriveNo loaded!");

        // ── Server tick: all game logic ──────────────────────────────────────
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();

                // ── Cooldown tick-down ────────────────────────────────────
                if (cooldownTicks.getOrDefault(uuid, 0) > 0) {
                    // The decrement happens before anything else, so the tick that brings the
                    // cooldown to 0 still takes this branch and skips the rest, and the player can
                    // act only from the following tick.
                    int cd = cooldownTicks.get(uuid) - 1;
                    cooldownTicks.put(uuid, cd);
                    // Remind player every 20 s of remaining cooldown
                    if (cd > 0 && cd % 400 == 0) {
                        // For example, cd = 11600 gives m = 9 and s = (11600 % 1200) / 20 = 40,
                        // shown as 9m 40s; with cd % 400 == 0 the reminder fires once every 400
                        // ticks.
                        int m = cd / 1200;
                        int s = (cd % 1200) / 20;
                        player.method_7353(
                            class_2561.method_43470("Phase Shift cooldown: " + m + "m " + s + "s")
                                .method_27692(class_124.field_1063),
                            true
                        );
                    }
                    // Reset sneak progress during cooldown
                    sneakTicks.put(uuid, 0);
                    isReady.put(uuid, false);
                    // Dropping the queued press here means a press made during cooldown is not
                    // kept to fire once the cooldown ends.
                    PendingActions.wantsToggle.remove(uuid);
                    continue;
                }

                // Both flags are copied before key handling; each key branch that changes them
                // through activate or deactivate then continues, so the stale copies are not used
                // again this tick.
                boolean invisible = isInvisible.getOrDefault(uuid, false);
                boolean ready     = isReady.getOrDefault(uuid, false);

                // ── Activation key press (from client) ───────────────────
                if (PendingActions.wantsToggle.remove(uuid)) {
                    // Deactivation is checked before activation, and a press without method_5715
                    // leaves state unchanged and falls through to the branches below.
                    if (invisible && player.method_5715()) {
                        // Holding crouch + pressing key -> end invisibility
                        deactivateInvisibility(player);
                        continue;
                    }
                    if (ready && player.method_5715()) {
                        // READY + crouching + key press -> activate
                        activateInvisibility(player);
                        continue;
                    }
                    // Key press outside crouch is just ignored silently
                }

                // ── Active invisibility ───────────────────────────────────
                if (invisible) {
                    // Staying invisible requires method_5715 with nothing equipped on every tick;
                    // the first tick that fails either check ends invisibility and starts the full
                    // cooldown.
                    if (player.method_5715() && !shouldCancel(player)) {
                        // Re-apply invisibility once it has run out
                        if (!player.method_6059(class_1294.field_5905)) {
                            // The effect lasts only 40 ticks and is added again only after
                            // method_6059 returns false, so it is kept up only while this branch
                            // keeps running.
                            player.method_6092(new class_1293(
                                class_1294.field_5905, 40, 0, false, false));
                        }
                    } else {
                        // Stopped sneaking or equipped something
                        deactivateInvisibility(player);
                    }
                    continue;
                }

                // ── Waiting for READY ─────────────────────────────────────
                if (ready) {
                    // Losing the ready state costs no cooldown, but the charge restarts at zero,
                    // so all 300 ticks must be built up again.
                    if (!player.method_5715() || shouldCancel(player)) {
                        // Stood up while waiting to activate
                        isReady.put(uuid, false);
                        sneakTicks.put(uuid, 0);
                        player.method_7353(
                            class_2561.method_43470("Phase Shift lost \u2014 stand up too early.")
                                .method_27692(class_124.field_1080),
                            true
                        );
                    }
                    // Still ready and still crouching -> wait for key press
                    continue;
                }

                // ── Accumulating sneak ticks ──────────────────────────────
                if (player.method_5715() && canActivate(player)) {
                    // The charge counts consecutive qualifying ticks; the else branch resets it on
                    // the first tick either condition fails.
                    int ticks = sneakTicks.getOrDefault(uuid, 0) + 1;
                    sneakTicks.put(uuid, ticks);

                    // Send countdown message every three seconds
                    if (ticks % 60 == 0) {
                        // For example, at ticks = 60, (300 - 60) / 20 = 12 and 12s... is shown; at
                        // ticks = 300 the result is 0, so no countdown is sent and the ready
                        // message is sent instead.
                        int secondsLeft = (SNEAK_REQUIRED_TICKS - ticks) / 20;
                        if (secondsLeft > 0) {
                            player.method_7353(
                                class_2561.method_43470("Phase Shift: " + secondsLeft + "s...")
                                    .method_27692(class_124.field_1062),
                                true
                            );
                        }
                    }

                    // Threshold reached -> READY state
                    if (ticks >= SNEAK_REQUIRED_TICKS) {
                        sneakTicks.put(uuid, 0);
                        isReady.put(uuid, true);
                        player.method_7353(
                            class_2561.method_43470("Invisibility ready.")
                                .method_27692(class_124.field_1075),
                            true
                        );
                    }
                } else {
                    // Stopped sneaking before threshold -> full reset
                    if (sneakTicks.getOrDefault(uuid, 0) > 0) {
                        sneakTicks.put(uuid, 0);
                        player.method_7353(
                            class_2561.method_43470("Phase Shift cancelled.")
                                .method_27692(class_124.field_1080),
                            true
                        );
                    }
                }
            }
        });
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean hasArmor(class_3222 player) {
        // A slot counts as worn when method_7960 is false for its stack, so any item in one of
        // these four slots blocks charging.
        return !player.method_6118(class_1304.field_6169).method_7960()
            || !player.method_6118(class_1304.field_6174).method_7960()
            || !player.method_6118(class_1304.field_6172).method_7960()
            || !player.method_6118(class_1304.field_6166).method_7960();
    }

    /** Both hands and all armour slots must be empty to start the charge */
    private boolean canActivate(class_3222 player) {
        return player.method_6047().method_7960()
            && player.method_6079().method_7960()
            && !hasArmor(player);
    }

    /** Anything equipped cancels an active charge */
    private boolean shouldCancel(class_3222 player) {
        // Always returns the exact negation of canActivate, so a player who can charge is never
        // cancelled and the reverse.
        return hasArmor(player)
            || !player.method_6047().method_7960()
            || !player.method_6079().method_7960();
    }

    /**
     * Setting isInvisible and clearing isReady together sends the next tick straight into the
     * active branch, and the 40-tick effect covers the gap until that branch renews it.
     */
    public static void activateInvisibility(class_3222 player) {
        isInvisible.put(player.method_5667(), true);
        isReady.put(player.method_5667(), false);
        player.method_6092(new class_1293(
            class_1294.field_5905, 40, 0, false, false));
        player.method_7353(
            class_2561.method_43470("Phase Shift ACTIVE \u2014 Stay hidden.")
                .method_27692(class_124.field_1062),
            true
        );
    }

    /**
     * Called from the tick loop and from DamageMixin; every write is an overwrite, so a second
     * call just restarts the full cooldown and removes the effect again.
     */
    public static void deactivateInvisibility(class_3222 player) {
        UUID uuid = player.method_5667();
        isInvisible.put(uuid, false);
        isReady.put(uuid, false);
        sneakTicks.put(uuid, 0);
        cooldownTicks.put(uuid, COOLDOWN_TICKS);
        player.method_6016(class_1294.field_5905);
        player.method_7353(
            class_2561.method_43470("Phase Shift ended. Cooldown: 10 minutes.")
                .method_27692(class_124.field_1080),
            true
        );
    }
}
