package com.priveno.priveno;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each test plays its own session in a fresh JVM through the stand-in game, which loads the mod from
 * fabric.mod.json and weaves DamageMixin, and compares all that the session prints.
 */
class PhaseShiftTest {
    static final String LOADED = "[main] INFO priveno - PriveNo loaded!";
    static final List<String> CHARGE = List.of(
        "[action bar] (dark_aqua) Phase Shift: 12s...",
        "[action bar] (dark_aqua) Phase Shift: 9s...",
        "[action bar] (dark_aqua) Phase Shift: 6s...",
        "[action bar] (dark_aqua) Phase Shift: 3s...",
        "[action bar] (aqua) Invisibility ready.");
    static final List<String> ACTIVE = List.of(
        "[effect] invisibility added for 40 ticks",
        "[action bar] (dark_aqua) Phase Shift ACTIVE \u2014 Stay hidden.");
    static final List<String> ENDED = List.of(
        "[effect] invisibility removed",
        "[action bar] (gray) Phase Shift ended. Cooldown: 10 minutes.");
    static final String LOST = "[action bar] (gray) Phase Shift lost \u2014 stand up too early.";
    static final String RAN_OUT = "[effect] invisibility ran out";
    static final String READY_HUD = "[hud] \"\u25c8 Invisibility ready \u25c8\" centred at x=427 y=420 in #44FFAA";
    static final String ACTIVE_HUD = "[hud] \"\u25c8 PHASE SHIFT ACTIVE \u25c8\" centred at x=427 y=420 in #4488FF";
    static final String[] ACTIVATE = {"sneak", "tick 300", "press g", "tick"};

    @Test
    void loadsEntrypointsAndAnswersToG() throws Exception {
        assertEquals(lines(LOADED, CHARGE, READY_HUD, ACTIVE),
            play(ACTIVATE[0], ACTIVATE[1], "press h", "tick", "hud", "press g", "tick"));
    }

    @Test
    void chargesOnlyWhileCrouchingWithNothingEquipped() throws Exception {
        List<String> commands = new ArrayList<>(List.of("sneak"));
        for (String slot : List.of("head", "chest", "legs", "feet", "mainhand", "offhand")) {
            commands.addAll(List.of("equip " + slot + " stone", "tick 300", "unequip " + slot));
        }
        commands.addAll(List.of("tick 100", "stand", "tick", "sneak", "tick 300"));
        assertEquals(lines(LOADED, CHARGE.get(0), "[action bar] (gray) Phase Shift cancelled.", CHARGE),
            play(commands.toArray(String[]::new)));
    }

    @Test
    void standingOrEquippingLosesReady() throws Exception {
        assertEquals(lines(LOADED, CHARGE, LOST, CHARGE, LOST),
            play("sneak", "tick 300", "stand", "tick", "sneak", "tick 300", "equip chest stone", "tick", "press g", "tick"));
    }

    @Test
    void activatesOnlyWhenReadyAndLastsWhileCrouchingEmptyHanded() throws Exception {
        assertEquals(lines(LOADED, CHARGE, ACTIVE, RAN_OUT, ACTIVE.get(0), RAN_OUT, ACTIVE.get(0), ENDED),
            play("sneak", "tick 100", "press g", "tick 200", "tick", "press g", "tick", "tick 100", "stand", "tick"));
        assertEquals(lines(LOADED, CHARGE, ACTIVE, ENDED), play(lines(ACTIVATE, "equip mainhand stone", "tick")));
    }

    @Test
    void keyWhileActiveAndCrouchingEnds() throws Exception {
        assertEquals(lines(LOADED, CHARGE, ACTIVE, ENDED), play(lines(ACTIVATE, "press g", "tick")));
    }

    @Test
    void cooldownRemindsAndBlocksChargingFor12000Ticks() throws Exception {
        List<String> out = play(lines(ACTIVATE, "press g", "tick", "tick 400", "press g", "tick 11600", "tick 300"));
        assertEquals(lines(LOADED, CHARGE, ACTIVE, ENDED, "[action bar] (dark_gray) Phase Shift cooldown: 9m 40s"), out.subList(0, 11));
        List<String> reminders = out.subList(11, out.size() - CHARGE.size());
        assertEquals(28, reminders.size());
        assertTrue(reminders.stream().allMatch(line -> line.startsWith("[action bar] (dark_gray) Phase Shift cooldown: ")));
        assertEquals("[action bar] (dark_gray) Phase Shift cooldown: 0m 20s", reminders.get(27));
        assertEquals(CHARGE, out.subList(out.size() - CHARGE.size(), out.size()));
    }

    @Test
    void damageEndsOnlyActiveInvisibility() throws Exception {
        assertEquals(lines(LOADED, "[damage] 1.0", CHARGE, "[damage] 1.0", ACTIVE, ENDED, "[damage] 2.0"),
            play("damage", "sneak", "tick 300", "damage", "press g", "tick", "damage 2", "tick 100"));
    }

    @Test
    void hudShowsReadyAndActive() throws Exception {
        assertEquals(lines(LOADED, CHARGE, READY_HUD, ACTIVE, ACTIVE_HUD, ENDED),
            play(lines("hud", ACTIVATE[0], ACTIVATE[1], "hud", ACTIVATE[2], ACTIVATE[3], "hud", "stand", "tick", "hud")));
    }

    /** Strings, string arrays and lists, flattened into one list. */
    static List<String> lines(Object... parts) {
        List<String> all = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof String line) all.add(line);
            else if (part instanceof String[] array) all.addAll(List.of(array));
            else all.addAll((Collection<String>) part);
        }
        return all;
    }

    static List<String> play(List<String> commands) throws Exception {
        return play(commands.toArray(String[]::new));
    }

    static List<String> play(String... commands) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.standin.Launcher")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), UTF_8)) {
            in.write(String.join("\n", commands) + "\n");
        }
        List<String> out = new String(game.getInputStream().readAllBytes(), UTF_8).lines().toList();
        assertEquals(0, game.waitFor());
        return out;
    }
}
