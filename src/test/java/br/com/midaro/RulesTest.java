/*
 * The tests start from Game.reset like JobsTest and check the rules under the jobs: refused
 * passwords, how item ids and server addresses match, when steps are skipped, how sliders map to
 * values and what loading a bad config file does.
 */
package br.com.midaro;

import static br.com.midaro.Game.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules and error paths that the jobs rest on.
 */
class RulesTest {
    private ModConfig config;

    @BeforeEach
    void reset() {
        config = Game.reset();
    }

    /**
     * On the fixed server, Run now starts the post-login sequence at once.
     */
    private void startSequence() {
        Game.run("join jogarbrasilcraft.com");
        // Clearing after the join leaves only what the sequence itself sends.
        Main.SENT.clear();
        MidaRoClient.INSTANCE.executeNow(client);
    }

    private static List<String> commands() {
        // Keeps only chat commands, so item use and clicks don't affect the check.
        return Main.SENT.stream().filter(sent -> sent.startsWith("command ")).toList();
    }

    @Test
    void blankOrPlaceholderPasswordIsRefused() {
        for (String password : List.of("  ", "TROQUE_AQUI")) {
            // Reset for each password so the two runs share no state; neither sends anything, not
            // even the login.
            config = Game.reset();
            config.password = password;
            startSequence();
            Game.frames(3);
            assertEquals(List.of(), Main.SENT, password);
        }
    }

    @Test
    void missingOpenerEndsTheSequenceAndOneInTheHotbarNeedsNoSwapEvenWithoutNamespace() {
        config.password = "segredo";
        // The leading space and capital with no namespace still match minecraft:compass; with no
        // compass held at first, only the login is sent.
        config.menuOpenerItemId = " Compass";
        startSequence();
        Game.frames(3);
        assertEquals(List.of("command login segredo"), Main.SENT);

        // Slot 2 is in the hotbar, so the sequence selects it instead of swapping: no swap line,
        // and slot 2 ends selected.
        Game.run("give 2 minecraft:compass");
        MidaRoClient.INSTANCE.executeNow(client);
        Game.until(() -> Main.SENT.contains("use MAIN_HAND minecraft:compass"));
        assertEquals(List.of("command login segredo", "command login segredo", "use MAIN_HAND minecraft:compass"), Main.SENT);
        assertEquals(2, client.player.getInventory().getSelectedSlot());
    }

    @Test
    void finalCommandsOffOrBothBlankGoStraightToTheEnd() {
        for (boolean enabled : new boolean[] {false, true}) {
            config = Game.reset();
            config.password = "segredo";
            config.openChatAfterCommands = true;
            config.finalCommandEnabled = enabled;
            // A lone slash counts as blank; with a 60 s delay the chat screen could not come
            // within until's 5 s if the commands were waited for.
            if (enabled) config.finalCommand = " / ";
            config.finalCommandDelaySeconds = 60;
            startSequence();
            Game.run("give 0 minecraft:nether_star");
            Game.run("menu minecraft:grass_block");
            Game.until(() -> client.screen instanceof ChatScreen);
            assertEquals(List.of("command login segredo"), commands());
        }
    }

    @Test
    void onlyTheFixedServerMatchesIgnoringCaseSpacesAndTheDefaultPort() {
        // Case and outer spaces are ignored and port 25565 counts as none; another port or a
        // subdomain does not match.
        Map<String, Boolean> addresses = Map.of(" JogarBrasilCraft.COM ", true, "jogarbrasilcraft.com:25565", true,
                "jogarbrasilcraft.com:25566", false, "mc.jogarbrasilcraft.com", false);
        addresses.forEach((address, fixed) -> {
            Game.reset();
            Game.run("join " + address);
            Game.run("pause");
            assertEquals(fixed, client.screen.children().toString().contains("Login automático"), address);
        });
    }

    @Test
    void slidersMapTheirPositionToWholeValuesWithinRange() {
        // 90 is shown as 60 min, the slider's top.
        config.reconnectIntervalMinutes = 90;
        Game.click("Login automático");
        assertTrue(client.screen.children().get(Game.widget("Intervalo")).toString().endsWith("Intervalo: 60 min"));
        int login = Game.widget("Espera do login");
        // Positions map onto 5 to 60 s, so 0.5 gives 5 + 0.5 × 55 = 32.5, shown as 33.
        Map<String, Integer> positions = Map.of("1", 60, "0.5", 33, "0", 5);
        for (String position : List.of("1", "0.5", "0")) {
            Game.run("slide " + login + " " + position);
            assertEquals(positions.get(position), config.loginDelaySeconds);
            assertTrue(client.screen.children().get(login).toString().endsWith(": " + positions.get(position) + " s"));
        }
    }

    @Test
    void emptyOrBrokenConfigFileGivesDefaultsAndIsLeftAsItIs() throws IOException {
        Path path = ConfigManager.getConfigPath();
        // Empty text and cut-off JSON both give the default 5 attempts, not the 3 in the broken
        // text, and the file is not rewritten.
        for (String text : List.of("", "{\"maxReconnectAttempts\": 3,")) {
            Files.writeString(path, text);
            MidaRoClient.INSTANCE.reloadConfig();
            assertEquals(5, MidaRoClient.INSTANCE.getConfig().maxReconnectAttempts);
            assertEquals(text, Files.readString(path));
        }
    }
}
