/*
 * Reconnects the client to one fixed server after a drop, then runs a timed post-login sequence
 * (login command, opening a menu with a held item, clicking a menu item, up to two final commands)
 * and optional AFK actions. Fabric events drive everything: JOIN and DISCONNECT set the reconnect
 * and sequence flags, screen-init hooks swap the disconnected screen for a countdown and add
 * settings buttons, and the end-of-tick handler polls nullable Instant deadlines. Each sequence
 * step clears its own deadline when it fires and sets the next one. Any failure goes through
 * finishSequence, which drops the whole chain.
 */
package br.com.midaro;

import java.time.Duration;
import java.time.Instant;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MidaRoClient implements ClientModInitializer {
    /**
     * message() only writes here, so every status text in this class goes to the log and not to
     * the in-game chat.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("AutoLogarBrasilCraft");
    /**
     * isBrasilCraftServer compares against this host, alone or with ":25565" appended.
     */
    private static final String SERVER_ADDRESS = "jogarbrasilcraft.com";

    /**
     * Assigned in onInitializeClient so other code can reach the running instance.
     */
    public static MidaRoClient INSTANCE;

    private ModConfig config;

    /**
     * True only while joined to the target server; DISCONNECT reads it to decide whether a drop
     * should start reconnecting.
     */
    private boolean hadOnlineSession;
    /**
     * True while reconnect attempts are being scheduled. A successful JOIN, cancelReconnect or
     * reaching the attempt limit clears it.
     */
    private boolean reconnectFlowActive;
    /**
     * Set by connect() and cleared by JOIN, DISCONNECT, a thrown error or the 60-second timeout in
     * tick; while set, tick starts no second connection.
     */
    private boolean connecting;
    /**
     * Set by executeNow. It lets tick and DISCONNECT keep working even when config.enabled is
     * false.
     */
    private boolean manualRun;

    /**
     * Incremented before each connection attempt and compared with maxReconnectAttempts. JOIN does
     * not reset it; startReconnectAfterDrop, executeNow and cancelReconnect do.
     */
    private int attemptsMade;

    private Instant nextReconnectAt;
    private Instant connectionStartedAt;

    /**
     * Post-login deadlines fire in the order loginAt, openerAt, openerUseAt, menuClickAt,
     * finalCommandAt/finalCommand2At, postFinalActionsAt; null means the step is not pending.
     */
    private Instant loginAt;
    private Instant openerAt;
    private Instant openerUseAt;
    private Instant menuClickAt;
    /**
     * Set to menuClickAt plus 15 s; until then a failed click is retried on every tick.
     */
    private Instant menuClickDeadline;
    private Instant finalCommandAt;
    private Instant finalCommand2At;
    private Instant postFinalActionsAt;
    /**
     * Lets JOIN tell a fresh connection apart from a join that happens while a sequence is already
     * running.
     */
    private boolean postLoginSequenceActive;
    /**
     * Stops sendLogin from sending the password twice within one sequence.
     */
    private boolean loginSentForSequence;

    private boolean afkActive;
    private boolean bowUsing;
    private Instant nextAfkActionAt;
    /**
     * Marks when the bow started charging; tickAfk releases it 1150 ms later.
     */
    private Instant bowStartedAt;

    @Override
    public void onInitializeClient() {
        INSTANCE = this;
        reloadConfig();
        resetTimers();

        // Handles three screens: the disconnected screen during a reconnect wait, the pause screen
        // on the target server, and the title screen.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof DisconnectedScreen && shouldShowReconnectScreen()) {
                // Troca a tela no próximo ciclo, depois que a tela atual terminou de ser montada.
                client.execute(() -> {
                    // Checked again inside the deferred task because the screen may have changed
                    // or the reconnect may have been cancelled in between.
                    if (Compat26.currentScreen(client) == screen && shouldShowReconnectScreen()) {
                        Compat26.setScreen(client, new ReconnectCountdownScreen());
                    }
                });
            } else if (screen instanceof PauseScreen && isBrasilCraftServer(Compat26.currentServerData(client))) {
                // O botão de configurações AFK só aparece enquanto a sessão estiver no servidor BrasilCraft,
                // logo abaixo do botão largo mais baixo da tela de pausa.
                int disconnectButtonBottom = -1;
                // The lowest bottom edge of any widget at least 180 px wide becomes the anchor.
                // Widgets with negative y or zero height are ignored.
                for (AbstractWidget widget : Screens.getWidgets(screen)) {
                    int width = Compat26.widgetWidth(widget);
                    int y = Compat26.widgetY(widget);
                    int height = Compat26.widgetHeight(widget);
                    if (width >= 180 && y >= 0 && height > 0) {
                        disconnectButtonBottom = Math.max(disconnectButtonBottom, y + height);
                    }
                }

                // Without such a widget it falls back to the middle plus 58; for example, a scaled
                // height of 240 gives 120 + 58 = 178.
                int buttonY = disconnectButtonBottom >= 0
                        ? disconnectButtonBottom + 6
                        : (scaledHeight / 2) + 58;
                // Keeps the 20-px button inside the screen. With height 240 and an anchor bottom
                // of 230: 236, then min(236, 216) = 216, then max(4, 216) = 216.
                buttonY = Math.max(4, Math.min(buttonY, scaledHeight - 24));

                Screens.getWidgets(screen).add(Button.builder(
                        Component.translatable("screen.autologinadvanced.title"),
                        button -> Compat26.setScreen(client, new AfkQuickSettingsScreen(screen))
                ).bounds((scaledWidth / 2) - 100, buttonY, 200, 20).build());
            } else if (screen instanceof TitleScreen) {
                int anchorY = -1;
                int anchorHeight = 20;
                var widgets = Screens.getWidgets(screen);

                // Procura a fileira mais baixa com dois botões estreitos na mesma altura
                // (como Opções/Sair) para posicionar o botão logo abaixo dela.
                for (int i = 0; i < widgets.size(); i++) {
                    AbstractWidget first = widgets.get(i);
                    int firstWidth = Compat26.widgetWidth(first);
                    int firstY = Compat26.widgetY(first);
                    int firstHeight = Compat26.widgetHeight(first);
                    // Only widgets 90–110 px wide with a valid position and height count as a row
                    // member.
                    if (firstWidth < 90 || firstWidth > 110 || firstY < 0 || firstHeight <= 0) continue;
                    for (int j = i + 1; j < widgets.size(); j++) {
                        AbstractWidget second = widgets.get(j);
                        int secondWidth = Compat26.widgetWidth(second);
                        int secondY = Compat26.widgetY(second);
                        int secondHeight = Compat26.widgetHeight(second);
                        // The partner must have the same width range and exactly the same y.
                        if (secondWidth < 90 || secondWidth > 110 || secondY != firstY || secondHeight <= 0) continue;
                        // Keeps the lowest such row; the anchor height is the taller of the two
                        // buttons.
                        if (firstY > anchorY) {
                            anchorY = firstY;
                            anchorHeight = Math.max(firstHeight, secondHeight);
                        }
                        // Only the first partner found for each widget is considered.
                        break;
                    }
                }
                // Example fallback with height 240: max(24, 60 + 168) = 228, capped by max(24,
                // 192) = 192, so y = 192. With a row at y 200 and height 20, the button goes to
                // 224.
                int baseY = anchorY >= 0
                        ? anchorY + anchorHeight + 4
                        : Math.min(Math.max(24, (scaledHeight / 4) + 168), Math.max(24, scaledHeight - 48));
                Screens.getWidgets(screen).add(Button.builder(Component.translatable("screen.autologinadvanced.title"), button ->
                        Compat26.setScreen(client, new AutoRelogSettingsScreen(screen))
                ).bounds((scaledWidth / 2) - 100, baseY, 200, 20).build());
            }
        });

        // Runs on every join, including joins to other servers.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            boolean brasilCraft = isBrasilCraftServer(Compat26.currentServerData(client));
            hadOnlineSession = brasilCraft;
            connecting = false;
            connectionStartedAt = null;
            // AFK is stopped on every join; the branches below restart it only where it is wanted.
            stopAfk(client);

            // Joining any other server abandons the reconnect flow, a manual run and the sequence.
            if (!brasilCraft) {
                reconnectFlowActive = false;
                manualRun = false;
                nextReconnectAt = null;
                clearPostLoginSequence();
                return;
            }

            // A fresh reconnect or manual run starts the sequence. A plain join with nothing
            // pending only starts AFK. A join while a sequence is active leaves its deadlines
            // running.
            if (!postLoginSequenceActive && (reconnectFlowActive || manualRun)) {
                reconnectFlowActive = false;
                nextReconnectAt = null;
                postLoginSequenceActive = true;
                loginSentForSequence = false;
                // For example, loginDelaySeconds = 5 makes tick send the login 5 s after the join.
                loginAt = Instant.now().plusSeconds(config.loginDelaySeconds);
                message("Conectado. Login em " + config.loginDelaySeconds + " segundo(s).");
            } else if (!postLoginSequenceActive && !reconnectFlowActive && !manualRun) {
                if (config.afkMode != null && !"OFF".equals(config.afkMode)) startAfk();
            } else {
                reconnectFlowActive = false;
                nextReconnectAt = null;
                message("Troca interna de servidor detectada; mantendo a sequência atual.");
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Captured before the flags below are cleared. Drops while neither connected to the
            // target nor reconnecting are ignored.
            boolean online = reconnectFlowActive || manualRun || hadOnlineSession;
            clearPostLoginSequence();
            stopAfk(client);
            connecting = false;
            connectionStartedAt = null;
            hadOnlineSession = false;

            if (!online) {
                reconnectFlowActive = false;
                manualRun = false;
                nextReconnectAt = null;
                return;
            }

            // With automatic reconnect off, only a manual run goes on to schedule attempts.
            if (!config.enabled && !manualRun) return;
            // reconnectFlowActive is still true only if the drop came before any JOIN, so that
            // attempt counts against the same limit. A drop from a working session restarts the
            // count.
            if (reconnectFlowActive) scheduleNextAttempt();
            else startReconnectAfterDrop();
        });

        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
    }

    public ModConfig getConfig() {
        return config;
    }

    /**
     * The countdown screen is wanted only while waiting for the next attempt, not during one.
     */
    public boolean shouldShowReconnectScreen() {
        return reconnectFlowActive && !connecting && nextReconnectAt != null;
    }

    public long getReconnectSecondsRemaining() {
        if (nextReconnectAt == null) return 0;
        long millis = Duration.between(Instant.now(), nextReconnectAt).toMillis();
        // Rounds up to whole seconds: 1500 ms gives (1500 + 999) / 1000 = 2. A past deadline gives
        // 0.
        return Math.max(0, (millis + 999) / 1000);
    }

    public void reconnectNow() {
        // Moves the deadline to now so the next tick connects; it does nothing if no reconnect is
        // pending.
        if (reconnectFlowActive) nextReconnectAt = Instant.now();
    }

    /**
     * Only the reconnect state is reset; a running post-login sequence and AFK are left as they
     * are.
     */
    public void cancelReconnect() {
        reconnectFlowActive = false;
        connecting = false;
        manualRun = false;
        nextReconnectAt = null;
        connectionStartedAt = null;
        attemptsMade = 0;
    }

    public void reloadConfig() {
        config = ConfigManager.load();
    }

    /**
     * Written to disk before being swapped in.
     */
    public void saveConfig(ModConfig newConfig) {
        ConfigManager.save(newConfig);
        config = newConfig;
    }

    /**
     * A null mode is stored as "OFF". The new mode is persisted and AFK restarts from a clean
     * state, with its first action on the next tick.
     */
    public void setAfkMode(Minecraft client, String mode) {
        String finalMode = mode == null ? "OFF" : mode;
        config.afkMode = finalMode;
        ConfigManager.save(config);
        stopAfk(client);
        if (!"OFF".equals(finalMode)) startAfk();
    }

    /**
     * Online on another server does nothing. Online on the target starts the sequence without
     * reconnecting. Offline connects right away and starts a fresh attempt count.
     */
    public void executeNow(Minecraft client) {
        clearPostLoginSequence();
        stopAfk(client);
        attemptsMade = 0;
        manualRun = true;

        if (Compat26.online(client)) {
            if (!isBrasilCraftServer(Compat26.currentServerData(client))) {
                manualRun = false;
                return;
            }
            postLoginSequenceActive = true;
            loginSentForSequence = false;
            loginAt = Instant.now().plusSeconds(config.loginDelaySeconds);
            message("Execução manual iniciada.");
        } else {
            reconnectFlowActive = true;
            nextReconnectAt = Instant.now();
            message("Execução manual iniciada. Conectando agora.");
            // Called directly so the first attempt does not wait for a tick.
            connect(client);
        }
    }

    private void startReconnectAfterDrop() {
        clearPostLoginSequence();
        reconnectFlowActive = true;
        // manualRun is kept, so a manual run keeps reconnecting while automatic reconnect is off.
        attemptsMade = 0;
        // For example, reconnectIntervalMinutes = 5 sets the first attempt 300 s from now.
        nextReconnectAt = Instant.now().plusSeconds(config.reconnectIntervalMinutes * 60L);
        message("Conexão perdida. Primeira tentativa em " + config.reconnectIntervalMinutes + " minuto(s).");
    }

    private void tick(Minecraft client) {
        // Guards ticks that arrive before the config is loaded.
        if (config == null) return;
        Instant now = Instant.now();

        // AFK runs before the enabled check, so it keeps working while automatic reconnect is off.
        tickAfk(client, now);

        if (!config.enabled && !manualRun) return;

        // An attempt that neither joins nor disconnects within 60 s is abandoned and the next one
        // is scheduled.
        if (connecting && connectionStartedAt != null && now.isAfter(connectionStartedAt.plusSeconds(60))) {
            connecting = false;
            connectionStartedAt = null;
            scheduleNextAttempt();
        }

        // Connects only when the flow is active, no attempt is in progress, the client is offline
        // and the deadline has been reached.
        if (reconnectFlowActive && !connecting && !Compat26.online(client)
                && nextReconnectAt != null && !now.isBefore(nextReconnectAt)) {
            connect(client);
        }

        // Each step nulls its deadline before running, so it fires once even if the handler sets
        // new deadlines.
        if (loginAt != null && !now.isBefore(loginAt)) {
            loginAt = null;
            sendLogin(client);
        }

        if (openerAt != null && !now.isBefore(openerAt)) {
            openerAt = null;
            prepareMenuOpener(client);
        }

        if (openerUseAt != null && !now.isBefore(openerUseAt)) {
            openerUseAt = null;
            useSelectedMenuOpener(client);
        }

        if (menuClickAt != null && !now.isBefore(menuClickAt)) {
            // A failed click keeps menuClickAt set, so it is retried each tick until it succeeds
            // or menuClickDeadline passes.
            if (clickConfiguredMenuItem(client)) {
                menuClickAt = null;
                menuClickDeadline = null;
                scheduleFinalCommandsOrFinish(client);
            } else if (menuClickDeadline != null && now.isAfter(menuClickDeadline)) {
                menuClickAt = null;
                menuClickDeadline = null;
                finishSequence(client, "O item configurado no menu não foi encontrado.");
            }
        }

        if (finalCommandAt != null && !now.isBefore(finalCommandAt)) {
            finalCommandAt = null;
            sendFinalCommand1(client);
        }

        if (finalCommand2At != null && !now.isBefore(finalCommand2At)) {
            finalCommand2At = null;
            sendFinalCommand2(client);
        }

        if (postFinalActionsAt != null && !now.isBefore(postFinalActionsAt)) {
            postFinalActionsAt = null;
            completePostLogin(client);
        }
    }

    private void connect(Minecraft client) {
        // Reaching the limit ends the flow here instead of connecting.
        if (attemptsMade >= config.maxReconnectAttempts) {
            stopReconnect();
            return;
        }
        // The attempt is counted before the call, so attempts that throw also use up the limit.
        attemptsMade++;
        connecting = true;
        connectionStartedAt = Instant.now();
        try {
            // A tela atual serve de tela anterior para a conexão.
            Screen background = Compat26.currentScreen(client);
            Compat26.connect(client, background, SERVER_ADDRESS, config.acceptServerResourcePack);
            message("Tentativa " + attemptsMade + "/" + config.maxReconnectAttempts + " em " + SERVER_ADDRESS + ".");
        } catch (Exception e) {
            // A failed start is treated like a timed-out attempt: the state is reverted and the
            // next try is scheduled.
            connecting = false;
            connectionStartedAt = null;
            LOGGER.error("Falha ao iniciar conexão", e);
            scheduleNextAttempt();
        }
    }

    /**
     * Takes Object because the server data comes through Compat26. Null or unknown data gives
     * false.
     */
    private boolean isBrasilCraftServer(Object server) {
        String address = Compat26.serverAddress(server);
        if (address == null) return false;
        String normalized = address.trim().toLowerCase(Locale.ROOT);
        // Only the exact host or host:25565 match, after trimming and lowercasing.
        return normalized.equals(SERVER_ADDRESS) || normalized.equals(SERVER_ADDRESS + ":25565");
    }

    private void scheduleNextAttempt() {
        // Does nothing unless a reconnect flow is running.
        if (!reconnectFlowActive) return;
        if (attemptsMade >= config.maxReconnectAttempts) {
            stopReconnect();
            return;
        }
        nextReconnectAt = Instant.now().plusSeconds(config.reconnectIntervalMinutes * 60L);
        message("Nova tentativa agendada.");
    }

    private void stopReconnect() {
        reconnectFlowActive = false;
        connecting = false;
        nextReconnectAt = null;
        connectionStartedAt = null;
        manualRun = false;
        message("Limite de tentativas de reconexão atingido.");
    }

    private void sendLogin(Minecraft client) {
        if (loginSentForSequence) {
            message("Login já enviado nesta sequência; ignorando repetição.");
            return;
        }

        if (!Compat26.online(client)) {
            finishSequence(client, "A conexão caiu antes do login.");
            return;
        }

        // A blank password or this exact literal counts as not configured and ends the sequence.
        String password = config.password == null ? "" : config.password.trim();
        if (password.isEmpty() || "TROQUE_AQUI".equals(password)) {
            finishSequence(client, "A senha de login não está configurada.");
            return;
        }

        loginSentForSequence = true;
        // The command is sent without a leading slash, as with the final commands.
        Compat26.sendCommand(client, "login " + password);
        // The next step, opening the menu, is scheduled only after the login is actually sent.
        openerAt = Instant.now().plusSeconds(config.menuOpenerDelaySeconds);
        message("Login enviado.");
    }

    private void prepareMenuOpener(Minecraft client) {
        if (!Compat26.online(client) || Compat26.gameMode(client) == null) {
            finishSequence(client, "Conexão indisponível antes de abrir o menu.");
            return;
        }

        String menuOpener = normalizeItemId(config.menuOpenerItemId);
        // The code treats slots 0–8 as the hotbar and 9–35 as the main inventory.
        int inventorySlot = findInventorySlot(client, menuOpener);
        if (inventorySlot < 0) {
            finishSequence(client, "Item para abrir o menu não encontrado: " + menuOpener);
            return;
        }

        int targetHotbar;
        if (inventorySlot < 9) {
            targetHotbar = inventorySlot;
        } else {
            if (inventorySlot > 35) {
                finishSequence(client, "O item deve estar no inventário principal ou hotbar.");
                return;
            }

            // Itens fora da hotbar são trocados para o slot selecionado atualmente.
            targetHotbar = Compat26.selectedSlot(client);
            if (!Compat26.swapInventoryToHotbar(client, inventorySlot, targetHotbar)) {
                finishSequence(client, "Não foi possível mover o item para a hotbar.");
                return;
            }
        }
        Compat26.setSelectedSlot(client, targetHotbar);
        // Leaves 500 ms between selecting the slot and using it.
        openerUseAt = Instant.now().plusMillis(500);
    }

    private void useSelectedMenuOpener(Minecraft client) {
        if (!Compat26.online(client)) {
            finishSequence(client, "A conexão caiu antes de abrir o menu.");
            return;
        }

        Compat26.useMainHand(client);
        // The click is first tried after menuTargetDelaySeconds and retried for up to 15 s after
        // that.
        menuClickAt = Instant.now().plusSeconds(config.menuTargetDelaySeconds);
        menuClickDeadline = menuClickAt.plusSeconds(15);
    }

    private boolean clickConfiguredMenuItem(Minecraft client) {
        if (!Compat26.online(client)) return false;

        // An empty target id normalizes to "minecraft:air".
        String target = normalizeItemId(config.menuTargetItemId);
        int slots = Compat26.containerMenuSlotCount(client);
        // Scans container slots in order and clicks only the first match; the result of the click
        // is returned.
        for (int slot = 0; slot < slots; slot++) {
            Object stack = Compat26.containerStack(client, slot);
            if (target.equals(Compat26.itemId(stack))) {
                return Compat26.clickContainerSlot(client, slot);
            }
        }
        return false;
    }

    private void scheduleFinalCommandsOrFinish(Minecraft client) {
        if (!config.finalCommandEnabled) {
            completePostLogin(client);
            return;
        }

        String first = normalizeCommand(config.finalCommand);
        String second = normalizeCommand(config.finalCommand2);

        // With both commands blank, the sequence completes right away.
        if (first.isBlank() && second.isBlank()) {
            completePostLogin(client);
            return;
        }

        // With delay D, command 1 is sent at D, command 2 at 2D and completion happens at 3D. If
        // only command 2 is set, it goes at D and completion at 2D.
        if (!first.isBlank()) {
            finalCommandAt = Instant.now().plusSeconds(config.finalCommandDelaySeconds);
        } else {
            finalCommand2At = Instant.now().plusSeconds(config.finalCommandDelaySeconds);
        }
    }

    private void sendFinalCommand1(Minecraft client) {
        if (!Compat26.online(client)) {
            finishSequence(client, "A conexão caiu antes do comando final.");
            return;
        }

        String first = normalizeCommand(config.finalCommand);
        if (!first.isBlank()) {
            Compat26.sendCommand(client, first);
        }

        String second = normalizeCommand(config.finalCommand2);
        if (!second.isBlank()) {
            finalCommand2At = Instant.now().plusSeconds(config.finalCommandDelaySeconds);
        } else {
            // Without a second command, completion follows one more delay.
            postFinalActionsAt = Instant.now().plusSeconds(config.finalCommandDelaySeconds);
        }
    }

    private void sendFinalCommand2(Minecraft client) {
        if (!Compat26.online(client)) {
            finishSequence(client, "A conexão caiu antes do segundo comando final.");
            return;
        }

        String second = normalizeCommand(config.finalCommand2);
        if (!second.isBlank()) {
            Compat26.sendCommand(client, second);
        }
        postFinalActionsAt = Instant.now().plusSeconds(config.finalCommandDelaySeconds);
    }

    /**
     * Ends the sequence successfully. AFK restarts unless the mode is exactly "OFF"; a null mode
     * is then stopped by tickAfk.
     */
    private void completePostLogin(Minecraft client) {
        clearPostLoginSequence();
        manualRun = false;
        if (!"OFF".equals(config.afkMode)) startAfk();
        if (config.openChatAfterCommands && Compat26.online(client)) Compat26.openChat(client);
    }

    private void startAfk() {
        afkActive = true;
        bowUsing = false;
        bowStartedAt = null;
        // Set to now so the first action happens on the next tick.
        nextAfkActionAt = Instant.now();
    }

    private void stopAfk(Minecraft client) {
        if (client != null) {
            Compat26.setUseKey(client, false);
        }
        // The item is released only while the bow is charging; the use key itself is always
        // released.
        if (bowUsing && client != null) {
            Compat26.releaseUsingItem(client);
        }
        afkActive = false;
        bowUsing = false;
        nextAfkActionAt = null;
        bowStartedAt = null;
    }

    private void tickAfk(Minecraft client, Instant now) {
        if (!afkActive) return;
        String mode = config.afkMode == null ? "OFF" : config.afkMode;
        if ("OFF".equals(mode)) {
            stopAfk(client);
            return;
        }

        // While offline, AFK stays active and only its actions pause, checking again after 1 s.
        if (!Compat26.online(client) || Compat26.gameMode(client) == null) {
            Compat26.setUseKey(client, false);
            bowUsing = false;
            bowStartedAt = null;
            nextAfkActionAt = now.plusSeconds(1);
            return;
        }

        // AFK pausa enquanto houver qualquer tela aberta, exceto a tela de pausa.
        Screen screen = Compat26.currentScreen(client);
        boolean pauseMenu = screen instanceof PauseScreen;
        // Any open screen except the pause menu interrupts a charging bow and rechecks after 250
        // ms.
        if (screen != null && !pauseMenu) {
            if (bowUsing) {
                Compat26.setUseKey(client, false);
                Compat26.releaseUsingItem(client);
                bowUsing = false;
                bowStartedAt = null;
            }
            nextAfkActionAt = now.plusMillis(250);
            return;
        }

        if ("BOW".equals(mode)) {
            boolean hasBow = "minecraft:bow".equals(Compat26.itemId(Compat26.mainHandStack(client)));
            // Without a bow in the main hand, the mode waits and checks again every second.
            if (!hasBow) {
                Compat26.setUseKey(client, false);
                if (bowUsing) Compat26.releaseUsingItem(client);
                bowUsing = false;
                bowStartedAt = null;
                nextAfkActionAt = now.plusSeconds(1);
                return;
            }

            if (bowUsing) {
                // Mantém a tecla de uso pressionada a cada tick enquanto o arco carrega.
                Compat26.setUseKey(client, true);
                // The bow charges for 1150 ms and then waits 1 s, so each shot takes about 2.15 s.
                if (bowStartedAt != null && !now.isBefore(bowStartedAt.plusMillis(1150))) {
                    Compat26.setUseKey(client, false);
                    Compat26.releaseUsingItem(client);
                    bowUsing = false;
                    bowStartedAt = null;
                    nextAfkActionAt = now.plusSeconds(1);
                }
            } else if (nextAfkActionAt != null && !now.isBefore(nextAfkActionAt)) {
                Compat26.setUseKey(client, true);
                Compat26.useMainHand(client);
                bowUsing = true;
                bowStartedAt = now;
                nextAfkActionAt = null;
            }
            return;
        }

        // JUMP and SWORD act every 2 s. Any other mode value does nothing but is still
        // rescheduled.
        if (nextAfkActionAt == null || now.isBefore(nextAfkActionAt)) return;

        if ("JUMP".equals(mode)) {
            Compat26.jump(client);
        } else if ("SWORD".equals(mode)) {
            Compat26.swordAttack(client);
        }

        nextAfkActionAt = now.plusSeconds(2);
    }

    private int findInventorySlot(Minecraft client, String expectedId) {
        // Only slots 0–35 are scanned, and the first match wins.
        for (int slot = 0; slot < 36; slot++) {
            Object stack = Compat26.inventoryStack(client, slot);
            if (expectedId.equals(Compat26.itemId(stack))) return slot;
        }
        return -1;
    }

    private String normalizeItemId(String value) {
        // Example: " Compass " becomes "minecraft:compass"; an id with a colon keeps its namespace
        // as given.
        String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) return "minecraft:air";
        return normalized.contains(":") ? normalized : "minecraft:" + normalized;
    }

    private String normalizeCommand(String value) {
        String command = value == null ? "" : value.trim();
        while (command.startsWith("/")) command = command.substring(1);
        return command.trim();
    }

    /**
     * This failure path also stops AFK and ends a manual run, but it does not touch the reconnect
     * state.
     */
    private void finishSequence(Minecraft client, String messageText) {
        clearPostLoginSequence();
        stopAfk(client);
        manualRun = false;
        message(messageText);
    }

    private void clearPostLoginSequence() {
        loginAt = null;
        openerAt = null;
        openerUseAt = null;
        menuClickAt = null;
        menuClickDeadline = null;
        finalCommandAt = null;
        finalCommand2At = null;
        postFinalActionsAt = null;
        postLoginSequenceActive = false;
        loginSentForSequence = false;
    }

    /**
     * hadOnlineSession is not reset here; JOIN and DISCONNECT manage it.
     */
    private void resetTimers() {
        reconnectFlowActive = false;
        connecting = false;
        manualRun = false;
        attemptsMade = 0;
        nextReconnectAt = null;
        connectionStartedAt = null;
        afkActive = false;
        bowUsing = false;
        nextAfkActionAt = null;
        bowStartedAt = null;
        clearPostLoginSequence();
    }

    private void message(String text) {
        LOGGER.info(text);
    }
}
