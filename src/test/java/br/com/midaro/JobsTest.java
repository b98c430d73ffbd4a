/*
 * Each test starts from Game.reset and drives the test game with typed lines, clicks on widgets
 * found by their label, and runs of frames, then checks the screen shown, the saved config file
 * and Main.SENT, the log of what the game sent. Tests change the live config object in memory and
 * the mod acts on those fields without a save. Where the mod works over several frames, Game.until
 * keeps ticking until the expected line shows up or 5 s pass.
 */
package br.com.midaro;

import static br.com.midaro.Game.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job, from the title screen of the stand-in game.
 */
class JobsTest {
    /**
     * The logged connect line for the fixed server, with the resource pack left at PROMPT; tests
     * expect one per connection attempt.
     */
    private static final String CONNECT = "connect jogarbrasilcraft.com pack=PROMPT";
    /**
     * The live config from Game.reset, shared with the mod, so field changes here take effect at
     * once.
     */
    private ModConfig config;

    @BeforeEach
    void reset() {
        config = Game.reset();
    }

    @Test
    void titleButtonOpensSettingsWhereSaveWritesTheFieldsAndBackDropsThem() throws IOException {
        int button = Game.widget("Login automático");
        // The mod's title button sits 24 px below Quit Game.
        assertEquals(client.screen.children().get(Game.widget("Quit Game")).getY() + 24, client.screen.children().get(button).getY());
        Game.run("click " + button);
        assertInstanceOf(AutoRelogSettingsScreen.class, client.screen);
        // Text fields show their content in brackets, so the default opener id finds the field to
        // type over.
        Game.run("type " + Game.widget("[minecraft:nether_star]") + " compass");
        Game.run("type " + Game.widget("[/home casa]") + " /warp loja");
        Game.click("Salvar");
        assertInstanceOf(TitleScreen.class, client.screen);
        String saved = Files.readString(ConfigManager.getConfigPath());
        assertTrue(saved.contains("\"menuOpenerItemId\": \"compass\"") && saved.contains("\"finalCommand\": \"/warp loja\""), saved);

        // Edits left through Voltar are dropped: bow reaches neither the config in memory nor the
        // file, which still matches what Salvar wrote.
        Game.click("Login automático");
        Game.run("type " + Game.widget("[compass]") + " bow");
        Game.click("Voltar");
        assertInstanceOf(TitleScreen.class, client.screen);
        assertEquals("compass", config.menuOpenerItemId);
        assertEquals(saved, Files.readString(ConfigManager.getConfigPath()));
    }

    @Test
    void configFileIsCreatedWithDefaultsAndLoadedWithinRanges() throws IOException {
        Path path = ConfigManager.getConfigPath();
        // With the file gone, reload writes a new one holding the defaults, such as 5 attempts.
        Files.delete(path);
        MidaRoClient.INSTANCE.reloadConfig();
        assertTrue(Files.readString(path).contains("\"maxReconnectAttempts\": 5"));

        // Loading mends values: 99 attempts clamps to 20, a 1 s login delay rises to 5, jump
        // becomes JUMP and a blank target id falls back to grass block.
        Files.writeString(path, "{\"maxReconnectAttempts\": 99, \"loginDelaySeconds\": 1, \"afkMode\": \"jump\", \"menuTargetItemId\": \" \"}");
        MidaRoClient.INSTANCE.reloadConfig();
        ModConfig loaded = MidaRoClient.INSTANCE.getConfig();
        assertEquals(20, loaded.maxReconnectAttempts);
        assertEquals(5, loaded.loginDelaySeconds);
        assertEquals("JUMP", loaded.afkMode);
        assertEquals("minecraft:grass_block", loaded.menuTargetItemId);
    }

    @Test
    void runNowOfflineConnectsToTheFixedServerAndTheJoinStartsTheSequenceAndADropReconnectsWithAutoReconnectOff() {
        config.password = "segredo";
        // Enabled stays off through the whole test, yet Run now connects and the drop still offers
        // the reconnect countdown.
        config.enabled = false;
        Game.click("Login automático");
        Game.click("Executar agora");
        assertInstanceOf(ConnectScreen.class, client.screen);
        assertEquals(List.of(CONNECT), Main.SENT);
        config.loginDelaySeconds = 0;
        Game.run("join");
        // Login is sent on a later frame, so until ticks until it is logged.
        Game.until(() -> Main.SENT.contains("command login segredo"));
        Game.run("drop");
        // One frame lets the countdown screen replace the game before its button is clicked.
        Game.frames(1);
        Game.click("Reconectar em");
        Game.frames(1);
        assertEquals(List.of(CONNECT, "command login segredo", CONNECT), Main.SENT);
    }

    @Test
    void dropFromTheFixedServerCountsDownAndAttemptsStopAtTheLimitButOtherServersStartNothing() throws InterruptedException {
        // One attempt allowed: the click on the countdown uses it, so after the fail no further
        // connect is sent.
        config.maxReconnectAttempts = 1;
        Game.run("join jogarbrasilcraft.com");
        Game.run("drop");
        Game.frames(1);
        assertInstanceOf(ReconnectCountdownScreen.class, client.screen);
        Game.click("Reconectar em");
        Game.frames(1);
        assertInstanceOf(ConnectScreen.class, client.screen);
        Game.run("fail");
        // Even with the interval at 0 and over a minute slept, the log holds only the first
        // connect and the manual one.
        config.reconnectIntervalMinutes = 0;
        Thread.sleep(60_500);
        Game.frames(3);
        assertEquals(List.of(CONNECT, CONNECT), Main.SENT);

        Main.SENT.clear();
        // Any other server gets the game's own disconnected screen and no reconnect.
        Game.run("join outro.example");
        Game.run("drop");
        Game.frames(3);
        assertInstanceOf(DisconnectedScreen.class, client.screen);
        assertEquals(List.of("connect outro.example pack=PROMPT"), Main.SENT);
    }

    @Test
    void postLoginSequenceLogsInUsesTheOpenerClicksTheTargetAndSendsBothCommands() {
        config.password = "segredo";
        config.finalCommand2 = "/spawn";
        config.openChatAfterCommands = true;
        // Interval 0 lets the drop reconnect on its own, within until's 5 s.
        config.reconnectIntervalMinutes = 0;
        Game.run("join jogarbrasilcraft.com");
        Game.run("drop");
        Game.until(() -> client.screen instanceof ConnectScreen);
        Game.run("join");
        // The opener lies in inventory slot 20 while hotbar slot 3 is selected, so it is swapped
        // in before use.
        Game.run("give 20 minecraft:nether_star");
        Game.run("select 3");
        Game.until(() -> Main.SENT.contains("use MAIN_HAND minecraft:nether_star"));
        // The menu holds stone then grass block, so the target is clicked at index 1.
        Game.run("menu minecraft:stone minecraft:grass_block");
        Game.until(() -> client.screen instanceof ChatScreen);
        assertEquals(List.of(CONNECT, CONNECT, "command login segredo", "swap 20 3", "use MAIN_HAND minecraft:nether_star",
                "click 1 minecraft:grass_block", "command home casa", "command spawn", "chat open"), Main.SENT);
    }

    @Test
    void pauseButtonOnTheFixedServerCyclesAfkAndBowDrawsAndReleases() throws IOException {
        Game.run("join outro.example");
        // Off the fixed server the pause menu gets no mod button.
        Game.run("pause");
        assertFalse(client.screen.children().toString().contains("Login automático"));
        Game.run("drop");

        Game.run("join jogarbrasilcraft.com");
        Game.run("give 0 minecraft:bow");
        Game.run("pause");
        Game.click("Login automático");
        assertInstanceOf(AfkQuickSettingsScreen.class, client.screen);
        for (String mode : List.of("PULAR", "ESPADA", "ARCO")) {
            // Each click moves the AFK mode one step, and the file is written at once, ending at
            // BOW.
            Game.click("AFK: ");
            assertTrue(client.screen.children().get(0).toString().endsWith("AFK: " + mode));
        }
        assertTrue(Files.readString(ConfigManager.getConfigPath()).contains("\"afkMode\": \"BOW\""));

        Main.SENT.clear();
        // Two escapes close the quick settings and then the pause menu, after which the bow AFK
        // draws and releases.
        Game.run("esc");
        Game.run("esc");
        Game.until(() -> Main.SENT.contains("release minecraft:bow"));
        assertEquals(List.of("key.use down", "use MAIN_HAND minecraft:bow", "key.use up", "release minecraft:bow"), Main.SENT);
    }

    @Test
    void renderGuardDrawsNothingUntilTheWindowIsStableAndHidesWidgetsOutsideIt() {
        Game.click("Login automático");
        // The first three frames after the screen opens draw nothing; the fourth does.
        for (int frame = 0; frame < 3; frame++) {
            Game.frames(1);
            assertEquals(List.of(), client.lastFrame.drawn);
        }
        Game.frames(1);
        assertFalse(client.lastFrame.drawn.isEmpty());

        // At 600x400 and GUI scale 2 the GUI is 300x200, so Salvar falls outside, is left out of
        // the frame, yet stays visible as a widget.
        Game.run("resize 600 400");
        Game.frames(4);
        int save = Game.widget("Salvar");
        assertTrue(client.lastFrame.drawn.get(0).startsWith("[0] "));
        assertTrue(client.lastFrame.drawn.stream().noneMatch(line -> line.startsWith("[" + save + "] ")));
        assertTrue(client.screen.children().get(save).visible);
    }
}
