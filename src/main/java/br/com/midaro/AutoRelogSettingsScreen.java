/*
 * Edits the auto-reconnect and login routine settings in the MidaRoClient config and offers Run,
 * Save and Back. init uses two columns for windows at least 500 px wide and one column otherwise;
 * both layouts build the same controls. Sliders and toggle buttons write into config as soon as
 * they change. Text fields reach config only through applyFields, which Run and Save call before
 * saveConfig. The password lives in realPassword and is shown masked until togglePassword reveals
 * it for editing.
 */
package br.com.midaro;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class AutoRelogSettingsScreen extends Screen {
    private final SafeWindowRender resizeGuard = new SafeWindowRender();
    private final Screen parent;
    /**
     * Set in init from MidaRoClient.getConfig. Every lambda and label builder below reads or
     * writes this reference, so init must run before any of them.
     */
    private ModConfig config;
    private EditBox passwordField;
    private EditBox openerItemField;
    private EditBox targetItemField;
    private EditBox finalCommandField;
    private EditBox finalCommand2Field;
    private Button enabledButton;
    private Button textureButton;
    private Button finalCommandButton;
    private Button openChatButton;
    private Button afkButton;
    private Button passwordButton;
    /**
     * True only while the field shows the real text and can be edited. applyFields and
     * togglePassword use it to decide whether the field or realPassword holds the current
     * password.
     */
    private boolean passwordVisible;
    /**
     * Holds the password while the field shows asterisks. It is never null after init, because a
     * null stored password becomes an empty string.
     */
    private String realPassword;

    public AutoRelogSettingsScreen(Screen parent) {
        super(Component.translatable("screen.autologinadvanced.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        config = MidaRoClient.INSTANCE.getConfig();
        // Every init starts with the password hidden and reloaded from config, so a visible edit
        // that has not been applied does not survive a re-init.
        passwordVisible = false;
        realPassword = config.password == null ? "" : config.password;
        // These two config fields are cleared on every init, before either layout runs. The change
        // stays in config and reaches disk only when Run or Save calls saveConfig.
        config.menuTargetNameEnabled = false;
        config.menuTargetName = "";

        // Example: a window 640 wide uses two columns, one 480 wide uses one.
        if (width >= 500) {
            initTwoColumns();
        } else {
            initOneColumn();
        }
    }

    private void initTwoColumns() {
        // Width is at least 500 here, so (width - 80) / 2 is at least 210 and colWidth is always
        // 190. A window 640 wide gives totalWidth 396, leftX 122 and rightX 328.
        int colWidth = Math.min(190, Math.max(150, (width - 80) / 2));
        int gap = 16;
        int totalWidth = colWidth * 2 + gap;
        int leftX = (width - totalWidth) / 2;
        int rightX = leftX + colWidth + gap;

        // There are seven rows, at y 32, 56, 80, 104, 128, 152 and 176; the footer follows at 176
        // + 24 + 16 = 216.
        int firstRowY = 32;
        int rowStep = 24;

        // Each slider writes its value straight into config on every change. Attempts range 1..20
        // and the interval 1..60 minutes.
        addRenderableWidget(tip(new IntSliderWidget(leftX, firstRowY, colWidth, "option.autologinadvanced.attempts", "", 1, 20, config.maxReconnectAttempts,
                value -> config.maxReconnectAttempts = value), "Quantidade máxima de tentativas de reconexão após cair do servidor."));
        addRenderableWidget(tip(new IntSliderWidget(rightX, firstRowY, colWidth, "option.autologinadvanced.interval", " min", 1, 60, config.reconnectIntervalMinutes,
                value -> config.reconnectIntervalMinutes = value), "Tempo entre cada tentativa de reconexão automática."));
        int loginRowY = firstRowY + rowStep;
        // All the second-based delay sliders share the range 5..60.
        addRenderableWidget(tip(new IntSliderWidget(leftX, loginRowY, colWidth, "option.autologinadvanced.login_delay", " s", 5, 60, config.loginDelaySeconds,
                value -> config.loginDelaySeconds = value), "Tempo de espera após entrar antes de enviar /login."));
        // The password takes the right half of the login row: a masked field plus a show/hide
        // button.
        addPasswordRow(rightX, loginRowY, colWidth);

        int openerRowY = loginRowY + rowStep;
        openerItemField = field(leftX, openerRowY, colWidth, config.menuOpenerItemId,
                "ID do item usado para abrir o menu. Exemplo: minecraft:nether_star.");
        addRenderableWidget(openerItemField);
        addRenderableWidget(tip(new IntSliderWidget(rightX, openerRowY, colWidth, "option.autologinadvanced.open_menu_delay", " s", 5, 60, config.menuOpenerDelaySeconds,
                value -> config.menuOpenerDelaySeconds = value), "Tempo de espera antes de usar o item que abre o menu do servidor."));

        int targetRowY = openerRowY + rowStep;
        targetItemField = field(leftX, targetRowY, colWidth, config.menuTargetItemId,
                "ID do item que será clicado dentro do menu. Exemplo: minecraft:grass_block.");
        addRenderableWidget(targetItemField);
        addRenderableWidget(tip(new IntSliderWidget(rightX, targetRowY, colWidth, "option.autologinadvanced.click_item_delay", " s", 5, 60, config.menuTargetDelaySeconds,
                value -> config.menuTargetDelaySeconds = value), "Tempo de espera antes de clicar no item escolhido dentro do menu."));

        int finalRowY = targetRowY + rowStep;
        finalCommandField = field(leftX, finalRowY, colWidth, displayCommand(config.finalCommand),
                "Primeiro comando executado após entrar no servidor. Exemplo: /home casa.");
        addRenderableWidget(finalCommandField);
        // This toggle flips config at once and relabels itself from the new value; nothing is
        // saved until Run or Save.
        finalCommandButton = Button.builder(finalCommandLabel(), button -> {
            config.finalCommandEnabled = !config.finalCommandEnabled;
            button.setMessage(finalCommandLabel());
        }).bounds(rightX, finalRowY, colWidth, 20).build();
        tip(finalCommandButton, "Liga ou desliga a execução dos comandos finais configurados.");
        addRenderableWidget(finalCommandButton);

        int final2RowY = finalRowY + rowStep;
        finalCommand2Field = field(leftX, final2RowY, colWidth, displayOptionalCommand(config.finalCommand2),
                "Segundo comando final opcional. Deixe vazio para não executar.");
        addRenderableWidget(finalCommand2Field);
        addRenderableWidget(tip(new IntSliderWidget(rightX, final2RowY, colWidth, "option.autologinadvanced.final_delay", " s", 5, 60, config.finalCommandDelaySeconds,
                value -> config.finalCommandDelaySeconds = value), "Tempo de espera entre os comandos finais e antes das ações seguintes."));

        int chatRowY = final2RowY + rowStep;
        openChatButton = Button.builder(openChatLabel(), button -> {
            config.openChatAfterCommands = !config.openChatAfterCommands;
            button.setMessage(openChatLabel());
        }).bounds(leftX, chatRowY, colWidth, 20).build();
        // The method reference passes the pressed button to cycleAfk, which relabels it.
        afkButton = Button.builder(afkLabel(), this::cycleAfk).bounds(rightX, chatRowY, colWidth, 20).build();
        tip(openChatButton, "Abre o chat automaticamente após terminar os comandos finais.");
        tip(afkButton, "Escolhe o modo AFK: NÃO, PULAR, ESPADA ou ARCO.");
        addRenderableWidget(openChatButton);
        addRenderableWidget(afkButton);

        int toggleRowY = chatRowY + rowStep;
        enabledButton = Button.builder(enabledLabel(), button -> {
            config.enabled = !config.enabled;
            button.setMessage(enabledLabel());
        }).bounds(leftX, toggleRowY, colWidth, 20).build();
        textureButton = Button.builder(textureLabel(), button -> {
            config.acceptServerResourcePack = !config.acceptServerResourcePack;
            button.setMessage(textureLabel());
        }).bounds(rightX, toggleRowY, colWidth, 20).build();
        tip(enabledButton, "Ativa ou desativa a reconexão automática ao cair do PedraAzul.");
        tip(textureButton, "Define se o mod aceita automaticamente a textura enviada pelo servidor.");
        addRenderableWidget(enabledButton);
        addRenderableWidget(textureButton);

        // The footer spans both columns; its x equals leftX.
        addFooter((width - totalWidth) / 2, toggleRowY + rowStep + 16, totalWidth);
    }

    private void initOneColumn() {
        // Width is clamped to 170..220: a window 300 wide gives 220 with leftX 40, and one 200
        // wide gives 170 with leftX 15.
        int colWidth = Math.min(220, Math.max(170, width - 36));
        int leftX = (width - colWidth) / 2;
        // Each control gets its own row, sixteen rows from y 24 to 354 in steps of 22. The footer
        // lands at 354 + 22 + 5 = 381, so in shorter windows the lower rows fall outside the
        // window.
        int firstRowY = 24;
        int rowStep = 22;

        addRenderableWidget(tip(new IntSliderWidget(leftX, firstRowY, colWidth, "option.autologinadvanced.attempts", "", 1, 20, config.maxReconnectAttempts,
                value -> config.maxReconnectAttempts = value), "Quantidade máxima de tentativas de reconexão após cair do servidor."));
        int intervalRowY = firstRowY + rowStep;
        addRenderableWidget(tip(new IntSliderWidget(leftX, intervalRowY, colWidth, "option.autologinadvanced.interval", " min", 1, 60, config.reconnectIntervalMinutes,
                value -> config.reconnectIntervalMinutes = value), "Tempo entre cada tentativa de reconexão automática."));
        int loginRowY = intervalRowY + rowStep;
        addRenderableWidget(tip(new IntSliderWidget(leftX, loginRowY, colWidth, "option.autologinadvanced.login_delay", " s", 5, 60, config.loginDelaySeconds,
                value -> config.loginDelaySeconds = value), "Tempo de espera após entrar antes de enviar /login."));
        int passwordRowY = loginRowY + rowStep;
        addPasswordRow(leftX, passwordRowY, colWidth);

        int openerRowY = passwordRowY + rowStep;
        openerItemField = field(leftX, openerRowY, colWidth, config.menuOpenerItemId,
                "ID do item usado para abrir o menu. Exemplo: minecraft:nether_star.");
        addRenderableWidget(openerItemField);
        int openMenuDelayRowY = openerRowY + rowStep;
        addRenderableWidget(tip(new IntSliderWidget(leftX, openMenuDelayRowY, colWidth, "option.autologinadvanced.open_menu_delay", " s", 5, 60, config.menuOpenerDelaySeconds,
                value -> config.menuOpenerDelaySeconds = value), "Tempo de espera antes de usar o item que abre o menu do servidor."));

        int targetRowY = openMenuDelayRowY + rowStep;
        targetItemField = field(leftX, targetRowY, colWidth, config.menuTargetItemId,
                "ID do item que será clicado dentro do menu. Exemplo: minecraft:grass_block.");
        addRenderableWidget(targetItemField);
        int clickDelayRowY = targetRowY + rowStep;
        addRenderableWidget(tip(new IntSliderWidget(leftX, clickDelayRowY, colWidth, "option.autologinadvanced.click_item_delay", " s", 5, 60, config.menuTargetDelaySeconds,
                value -> config.menuTargetDelaySeconds = value), "Tempo de espera antes de clicar no item escolhido dentro do menu."));

        int finalRowY = clickDelayRowY + rowStep;
        finalCommandField = field(leftX, finalRowY, colWidth, displayCommand(config.finalCommand),
                "Primeiro comando executado após entrar no servidor. Exemplo: /home casa.");
        addRenderableWidget(finalCommandField);

        int final2RowY = finalRowY + rowStep;
        finalCommand2Field = field(leftX, final2RowY, colWidth, displayOptionalCommand(config.finalCommand2),
                "Segundo comando final opcional. Deixe vazio para não executar.");
        addRenderableWidget(finalCommand2Field);

        int finalButtonRowY = final2RowY + rowStep;
        finalCommandButton = Button.builder(finalCommandLabel(), button -> {
            config.finalCommandEnabled = !config.finalCommandEnabled;
            button.setMessage(finalCommandLabel());
        }).bounds(leftX, finalButtonRowY, colWidth, 20).build();
        tip(finalCommandButton, "Liga ou desliga a execução dos comandos finais configurados.");
        addRenderableWidget(finalCommandButton);

        int finalDelayRowY = finalButtonRowY + rowStep;
        addRenderableWidget(tip(new IntSliderWidget(leftX, finalDelayRowY, colWidth, "option.autologinadvanced.final_delay", " s", 5, 60, config.finalCommandDelaySeconds,
                value -> config.finalCommandDelaySeconds = value), "Tempo de espera entre os comandos finais e antes das ações seguintes."));

        int chatRowY = finalDelayRowY + rowStep;
        openChatButton = Button.builder(openChatLabel(), button -> {
            config.openChatAfterCommands = !config.openChatAfterCommands;
            button.setMessage(openChatLabel());
        }).bounds(leftX, chatRowY, colWidth, 20).build();
        tip(openChatButton, "Abre o chat automaticamente após terminar os comandos finais.");
        addRenderableWidget(openChatButton);

        int afkRowY = chatRowY + rowStep;
        afkButton = Button.builder(afkLabel(), this::cycleAfk).bounds(leftX, afkRowY, colWidth, 20).build();
        tip(afkButton, "Escolhe o modo AFK: NÃO, PULAR, ESPADA ou ARCO.");
        addRenderableWidget(afkButton);

        int enabledRowY = afkRowY + rowStep;
        enabledButton = Button.builder(enabledLabel(), button -> {
            config.enabled = !config.enabled;
            button.setMessage(enabledLabel());
        }).bounds(leftX, enabledRowY, colWidth, 20).build();
        tip(enabledButton, "Ativa ou desativa a reconexão automática ao cair do PedraAzul.");
        addRenderableWidget(enabledButton);

        int textureRowY = enabledRowY + rowStep;
        textureButton = Button.builder(textureLabel(), button -> {
            config.acceptServerResourcePack = !config.acceptServerResourcePack;
            button.setMessage(textureLabel());
        }).bounds(leftX, textureRowY, colWidth, 20).build();
        tip(textureButton, "Define se o mod aceita automaticamente a textura enviada pelo servidor.");
        addRenderableWidget(textureButton);

        addFooter(leftX, textureRowY + rowStep + 5, colWidth);
    }

    /**
     * Builds a field with no tooltip.
     */
    private EditBox field(int x, int y, int fieldWidth, String value) {
        return field(x, y, fieldWidth, value, null);
    }

    /**
     * A null value shows as an empty box, and null or blank tooltip text leaves the box without a
     * tooltip. The height is fixed at 20 to match the buttons.
     */
    private EditBox field(int x, int y, int fieldWidth, String value, String tooltipText) {
        EditBox box = new EditBox(font, x, y, fieldWidth, 20, Component.empty());
        box.setValue(value == null ? "" : value);
        if (tooltipText != null && !tooltipText.isBlank()) {
            tip(box, tooltipText);
        }
        return box;
    }

    /**
     * Returns the same widget, so the call can be nested inside addRenderableWidget.
     */
    private <T extends AbstractWidget> T tip(T widget, String text) {
        widget.setTooltip(Tooltip.create(Component.literal(text)));
        return widget;
    }

    private void addPasswordRow(int x, int y, int rowWidth) {
        // With rowWidth 190, the field is 128 px wide and the button starts at x + 132, leaving a
        // 4 px gap.
        int buttonWidth = 58;
        passwordField = field(x, y, rowWidth - buttonWidth - 4, masked(realPassword),
                "Senha usada pelo comando /login. Fica oculta por segurança.");
        // The field is read-only while masked, so asterisks cannot be typed in and later stored as
        // the password.
        passwordField.setEditable(false);
        addRenderableWidget(passwordField);
        passwordButton = Button.builder(Component.translatable("button.autologinadvanced.show"), button -> togglePassword())
                .bounds(x + rowWidth - buttonWidth, y, buttonWidth, 20)
                .build();
        tip(passwordButton, "Mostra ou oculta a senha salva para o /login.");
        addRenderableWidget(passwordButton);
    }

    private void togglePassword() {
        if (passwordVisible) {
            // The value is read before masking; reading it after setValue(masked(...)) would store
            // asterisks.
            realPassword = passwordField.getValue();
            passwordVisible = false;
            passwordField.setValue(masked(realPassword));
            passwordField.setEditable(false);
            passwordButton.setMessage(Component.translatable("button.autologinadvanced.show"));
        } else {
            // Reveal: the field becomes editable and shows realPassword. Edits stay in the field
            // until the next hide or until applyFields reads them.
            passwordVisible = true;
            passwordField.setEditable(true);
            passwordField.setValue(realPassword);
            passwordButton.setMessage(Component.translatable("button.autologinadvanced.hide"));
        }
    }

    private void cycleAfk(Button button) {
        // Null counts as OFF and any unlisted value wraps to OFF, giving OFF, JUMP, SWORD, BOW,
        // OFF. This writes config.afkMode directly, while AfkQuickSettingsScreen goes through
        // MidaRoClient.setAfkMode.
        String current = config.afkMode == null ? "OFF" : config.afkMode;
        config.afkMode = switch (current) {
            case "OFF" -> "JUMP";
            case "JUMP" -> "SWORD";
            case "SWORD" -> "BOW";
            default -> "OFF";
        };
        button.setMessage(afkLabel());
    }

    private void addFooter(int x, int y, int totalWidth) {
        int gap = 4;
        // Run takes 38% and Save 27% of the width left after two 4 px gaps, and Back gets the
        // rest. With totalWidth 396, 388 is left: Run gets 147, Save 104 and Back 137, filling 396
        // exactly.
        int runWidth = Math.max(70, (totalWidth - gap * 2) * 38 / 100);
        int saveWidth = Math.max(55, (totalWidth - gap * 2) * 27 / 100);
        // With the one-column minimum of 170, 162 is left: Run is raised to 70 and Save to 55.
        // Back computes to 37 and is raised to 50 below, so the row spans 183 px.
        int backWidth = totalWidth - runWidth - saveWidth - gap * 2;

        // The order matters: fields go into config before saving, and the saved config is in place
        // before executeNow starts the routine. This button leaves the screen open.
        addRenderableWidget(tip(Button.builder(Component.translatable("button.autologinadvanced.run_now"), button -> {
                    applyFields();
                    MidaRoClient.INSTANCE.saveConfig(config);
                    MidaRoClient.INSTANCE.executeNow(minecraft);
                })
                .bounds(x, y, runWidth, 20)
                .build(), "Conecta agora e inicia imediatamente toda a rotina automática configurada."));

        // Same apply-then-save order, then the screen returns to parent.
        addRenderableWidget(tip(Button.builder(Component.translatable("button.autologinadvanced.save"), button -> {
                    applyFields();
                    MidaRoClient.INSTANCE.saveConfig(config);
                    Compat26.setScreen(minecraft, parent);
                })
                .bounds(x + runWidth + gap, y, saveWidth, 20)
                .build(), "Salva todas as alterações feitas nesta tela."));

        // Back skips applyFields and saveConfig, so text-field edits are dropped. Slider and
        // toggle changes already sit in config, unsaved.
        addRenderableWidget(tip(Button.builder(Component.translatable("button.autologinadvanced.back"), button -> Compat26.setScreen(minecraft, parent))
                .bounds(x + runWidth + gap + saveWidth + gap, y, Math.max(50, backWidth), 20)
                .build(), "Volta para a tela anterior sem iniciar a rotina."));
    }

    private void applyFields() {
        // While hidden, the field holds only asterisks and realPassword already has the value, so
        // the field is read only when visible.
        if (passwordVisible) {
            realPassword = passwordField.getValue();
        }
        // The password is stored as typed, without the trimming applied to the fields below.
        config.password = realPassword;
        config.menuOpenerItemId = openerItemField.getValue().trim();
        config.menuTargetItemId = targetItemField.getValue().trim();
        config.finalCommand = finalCommandField.getValue().trim();
        String finalCommand2Value = finalCommand2Field.getValue().trim();
        // The placeholder text "Opcional" counts as an empty second command.
        config.finalCommand2 = finalCommand2Value.equalsIgnoreCase("Opcional") ? "" : finalCommand2Value;
    }

    private Component enabledLabel() {
        return toggle("option.autologinadvanced.reconnect", config.enabled);
    }

    private Component textureLabel() {
        return toggle("option.autologinadvanced.texture", config.acceptServerResourcePack);
    }

    private Component finalCommandLabel() {
        return toggle("option.autologinadvanced.final_commands", config.finalCommandEnabled);
    }

    private Component openChatLabel() {
        return toggle("option.autologinadvanced.open_chat", config.openChatAfterCommands);
    }

    /**
     * Builds "label: yes/no" from translation keys; for example, reconnect switched on gives the
     * reconnect label, ": ", then the yes text.
     */
    private Component toggle(String key, boolean value) {
        return Component.translatable(key).copy()
                .append(": ")
                .append(Component.translatable(value ? "value.autologinadvanced.yes" : "value.autologinadvanced.no"));
    }

    private Component afkLabel() {
        // A null or unknown mode shows the off label, matching the OFF fallback in cycleAfk.
        String valueKey = switch (config.afkMode == null ? "OFF" : config.afkMode) {
            case "JUMP" -> "value.autologinadvanced.afk.jump";
            case "SWORD" -> "value.autologinadvanced.afk.sword";
            case "BOW" -> "value.autologinadvanced.afk.bow";
            default -> "value.autologinadvanced.afk.off";
        };
        return Component.translatable("option.autologinadvanced.afk").copy()
                .append(": ")
                .append(Component.translatable(valueKey));
    }

    /**
     * Both display helpers turn null into an empty string and return anything else unchanged.
     */
    private String displayCommand(String command) {
        return command == null ? "" : command;
    }

    private String displayOptionalCommand(String command) {
        return command == null ? "" : command;
    }

    private String masked(String value) {
        // One asterisk per char: "abc" gives "***", and null or "" gives "".
        return "*".repeat(value == null ? 0 : value.length());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // When the guard is not ready, nothing is drawn for this frame, not even the title or the
        // bottom text.
        if (!resizeGuard.ready(minecraft, this, extractor)) {
            return;
        }
        // Widgets outside the window are hidden while rendering and restored afterwards.
        List<AbstractWidget> hidden = resizeGuard.hideOutside(this, extractor);
        // The finally block returns the hidden widgets even if drawing throws.
        try {
            super.extractRenderState(extractor, mouseX, mouseY, partialTick);
            // The title is centred 8 px from the top, above the first row at 24 or 32.
            extractor.text(font, title, width / 2 - font.width(title) / 2, 8, 0xFFFFFFFF, true);
            MutableComponent component =
                    Component.literal("Desenvolvido pelo servidor PedraAzul - pedraazul.example");
            // This line is centred 12 px above the bottom edge, in grey.
            extractor.text(font, component, width / 2 - font.width(component) / 2, height - 12, 0xFFAAAAAA, true);
        } finally {
            resizeGuard.restore(hidden);
        }
    }

    @Override
    public void onClose() {
        // Escape returns to parent without applyFields or saveConfig, the same as Back.
        Compat26.setScreen(minecraft, parent);
    }
}
