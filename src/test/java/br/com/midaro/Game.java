package br.com.midaro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;

/**
 * The stand-in game, started once with the mod as its start loads it, and driven by typed lines.
 */
final class Game {
    static final Minecraft client = start();

    private Game() {
    }

    private static Minecraft start() {
        try {
            return Main.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Offline on the title screen with a default config file, the delays 0 in memory, nothing sent.
     */
    static ModConfig reset() {
        try {
            Files.deleteIfExists(ConfigManager.getConfigPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MidaRoClient.INSTANCE.reloadConfig();
        ModConfig config = MidaRoClient.INSTANCE.getConfig();
        if (client.player != null) {
            config.enabled = false;
            run("drop");
            config.enabled = true;
        }
        MidaRoClient.INSTANCE.cancelReconnect();
        client.getWindow().setWindowed(1280, 720);
        client.setScreen(null);
        client.runTick();
        Main.SENT.clear();
        config.loginDelaySeconds = config.menuOpenerDelaySeconds = config.menuTargetDelaySeconds = config.finalCommandDelaySeconds = 0;
        return config;
    }

    static void run(String line) {
        Main.command(client, line);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            client.runTick();
            pause();
        }
    }

    /**
     * Runs frames until the condition holds, for 5 s at most.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out; sent: " + Main.SENT);
            frames(1);
        }
    }

    /**
     * The index of the current screen's first widget whose line in "show" contains the text.
     */
    static int widget(String text) {
        List<AbstractWidget> widgets = client.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).toString().contains(text)) return i;
        }
        throw new AssertionError(text + " is not on " + widgets);
    }

    static void click(String text) {
        run("click " + widget(text));
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
