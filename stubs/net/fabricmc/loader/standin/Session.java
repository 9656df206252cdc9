// Stand-in for the integrated game: runs the mod's entrypoints, then one server, one player and the client, played from commands on standard input.
package net.fabricmc.loader.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public class Session {
    public static void play(List<String> mains, List<String> clients) throws Exception {
        for (String name : mains) ((ModInitializer) create(name)).onInitialize();
        for (String name : clients) ((ClientModInitializer) create(name)).onInitializeClient();

        UUID uuid = UUID.randomUUID();
        MinecraftServer server = new MinecraftServer();
        class_3222 player = new class_3222(uuid);
        server.method_3760().method_14571().add(player);
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746(uuid);
        client.field_1687 = new class_638();
        client.field_1772 = new class_327();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+");
            try {
                switch (word[0]) {
                    case "" -> { }
                    case "sneak", "stand" -> player.sneaking = word[0].equals("sneak");
                    case "equip" -> player.equip(slot(word[1]), new class_1799(word[2]));
                    case "unequip" -> player.equip(slot(word[1]), class_1799.field_8037);
                    case "press" -> {
                        if (!word[1].matches("[a-zA-Z]")) throw new IllegalArgumentException("KEY is one letter");
                        class_304.press(Character.toUpperCase(word[1].charAt(0)));
                    }
                    case "tick" -> {
                        for (int n = word.length > 1 ? Integer.parseInt(word[1]) : 1; n > 0; n--) {
                            ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(client));
                            player.tickEffects();
                            ServerTickEvents.END_SERVER_TICK.fire(listener -> listener.onEndTick(server));
                        }
                    }
                    case "damage" -> player.method_64397(new class_3218(), new class_1282(), word.length > 1 ? Float.parseFloat(word[1]) : 1);
                    case "hud" -> HudRenderCallback.EVENT.fire(listener -> listener.onHudRender(new class_332(854, 480), new class_9779()));
                    default -> throw new IllegalArgumentException("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + line + ": " + e);
            }
        }
    }

    private static Object create(String name) throws Exception {
        return Class.forName(name, true, Session.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static class_1304 slot(String name) {
        for (class_1304 slot : class_1304.values()) if (slot.slotName.equals(name)) return slot;
        throw new IllegalArgumentException("SLOT is one of head, chest, legs, feet, mainhand, offhand");
    }
}
