/*
 * Keeps the mod's settings as pretty-printed JSON in the loader's config directory, under
 * midaro.json. load creates the folder, writes a default file on first run and otherwise parses
 * the existing one; load and save both pass the object through validate, which repairs it in
 * place. Failures are logged rather than thrown, and a failed load returns a fresh default object,
 * whose initial values already fall inside the validated ranges.
 */
package br.com.midaro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class is first used, so later calls to load and save all point at
     * the same file.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("midaro.json");

    private ConfigManager() {
    }

    public static ModConfig load() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // On first run the defaults are written out, which gives the user a file to edit.
            if (Files.notExists(CONFIG_PATH)) {
                ModConfig config = new ModConfig();
                save(config);
                return config;
            }
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                ModConfig config = GSON.fromJson(reader, ModConfig.class);
                // Gson yields null for an empty file, so an empty config falls back to defaults
                // instead of failing in validate.
                if (config == null) config = new ModConfig();
                validate(config);
                return config;
            }
        } catch (Exception e) {
            MidaRoClient.LOGGER.error("Falha ao carregar configuração", e);
            return new ModConfig();
        }
    }

    public static void save(ModConfig config) {
        try {
            // Validation mutates the caller's object, so in-memory values match what is written.
            validate(config);
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            MidaRoClient.LOGGER.error("Falha ao salvar configuração", e);
        }
    }

    public static Path getConfigPath() {
        return CONFIG_PATH;
    }

    private static void validate(ModConfig c) {
        if (c.password == null) c.password = "";
        if (c.menuOpenerItemId == null || c.menuOpenerItemId.isBlank()) c.menuOpenerItemId = "minecraft:nether_star";
        if (c.menuTargetItemId == null || c.menuTargetItemId.isBlank()) c.menuTargetItemId = "minecraft:grass_block";
        if (c.menuTargetName == null) c.menuTargetName = "";
        if (c.finalCommand == null) c.finalCommand = "";
        if (c.finalCommand2 == null) c.finalCommand2 = "";
        if (c.afkMode == null) c.afkMode = "OFF";
        // For example, " jump " becomes "JUMP". Locale.ROOT keeps the case mapping independent of
        // the system language.
        c.afkMode = c.afkMode.trim().toUpperCase(Locale.ROOT);
        if (!c.afkMode.equals("OFF") && !c.afkMode.equals("JUMP") && !c.afkMode.equals("SWORD") && !c.afkMode.equals("BOW")) c.afkMode = "OFF";
        // Out-of-range counts are pulled to the nearest bound, so 0 becomes 1 and 99 becomes 20.
        c.maxReconnectAttempts = clamp(c.maxReconnectAttempts, 1, 20);
        c.reconnectIntervalMinutes = clamp(c.reconnectIntervalMinutes, 1, 60);
        c.loginDelaySeconds = clamp(c.loginDelaySeconds, 5, 60);
        c.menuOpenerDelaySeconds = clamp(c.menuOpenerDelaySeconds, 5, 60);
        c.menuTargetDelaySeconds = clamp(c.menuTargetDelaySeconds, 5, 60);
        c.finalCommandDelaySeconds = clamp(c.finalCommandDelaySeconds, 5, 60);
    }

    private static int clamp(int value, int min, int max) {
        // For example, clamp(70, 5, 60) gives min(60, 70) = 60 and then max(5, 60) = 60.
        return Math.max(min, Math.min(max, value));
    }
}
