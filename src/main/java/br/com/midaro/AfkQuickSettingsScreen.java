/*
 * Shows a small screen with two buttons: one cycles the AFK mode stored in the MidaRoClient
 * config, the other returns to the screen this one was opened from. init centres both buttons.
 * Pressing the first button computes the next mode from the config and passes it, together with
 * minecraft, to MidaRoClient.setAfkMode; it then relabels itself from the config. Rendering goes
 * through resizeGuard, which can skip a whole frame or hide widgets around the normal draw.
 */
package br.com.midaro;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class AfkQuickSettingsScreen extends Screen {
    private final SafeWindowRender resizeGuard = new SafeWindowRender();
    private final Screen parent;
    private Button afkButton;

    public AfkQuickSettingsScreen(Screen parent) {
        super(Component.translatable("screen.autologinadvanced.afk_quick_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Button width is clamped to 180..260: a window 200 wide gives max(180, 160) = 180, and
        // one 400 wide gives 260.
        int buttonWidth = Math.min(260, Math.max(180, width - 40));
        int left = width / 2 - buttonWidth / 2;
        // The AFK button sits 24 px above the vertical centre, the back button 28 px below it, and
        // the title 68 px above the centre.
        int top = height / 2 - 24;
        afkButton = Button.builder(afkLabel(), button -> cycleAfk())
                .bounds(left, top, buttonWidth, 20)
                .tooltip(Tooltip.create(Component.literal("Troca o modo AFK entre NÃO, PULAR, ESPADA e ARCO.")))
                .build();
        addRenderableWidget(afkButton);
        addRenderableWidget(Button.builder(Component.translatable("button.autologinadvanced.back_to_pause"), button -> Compat26.setScreen(minecraft, parent))
                .bounds(left, top + 28, buttonWidth, 20)
                .tooltip(Tooltip.create(Component.literal("Volta para o menu ESC sem alterar outras configurações.")))
                .build());
    }

    private void cycleAfk() {
        ModConfig config = MidaRoClient.INSTANCE.getConfig();
        // A null mode counts as OFF and any unlisted value falls to default, so the cycle runs
        // OFF, JUMP, SWORD, BOW, then back to OFF.
        String nextMode = switch (config.afkMode == null ? "OFF" : config.afkMode) {
            case "OFF" -> "JUMP";
            case "JUMP" -> "SWORD";
            case "SWORD" -> "BOW";
            default -> "OFF";
        };
        MidaRoClient.INSTANCE.setAfkMode(minecraft, nextMode);
        // The label is read back from config after setAfkMode, so it shows whatever that call
        // stored.
        afkButton.setMessage(afkLabel());
    }

    private Component afkLabel() {
        String afkMode = MidaRoClient.INSTANCE.getConfig().afkMode;
        // Same fallback as cycleAfk: null or any unlisted mode shows the off label.
        String valueKey = switch (afkMode == null ? "OFF" : afkMode) {
            case "JUMP" -> "value.autologinadvanced.afk.jump";
            case "SWORD" -> "value.autologinadvanced.afk.sword";
            case "BOW" -> "value.autologinadvanced.afk.bow";
            default -> "value.autologinadvanced.afk.off";
        };
        return Component.translatable("option.autologinadvanced.afk").copy().append(": ").append(Component.translatable(valueKey));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // When the guard is not ready, nothing is drawn for this frame, not even the title.
        if (!resizeGuard.ready(minecraft, this, extractor)) {
            return;
        }
        // Widgets outside the window are hidden while rendering and restored afterwards.
        List<AbstractWidget> hidden = resizeGuard.hideOutside(this, extractor);
        // The finally block returns the hidden widgets even if drawing throws.
        try {
            super.extractRenderState(extractor, mouseX, mouseY, partialTick);
            extractor.text(font, title, width / 2 - font.width(title) / 2, height / 2 - 68, 0xFFFFFFFF, true);
        } finally {
            resizeGuard.restore(hidden);
        }
    }

    @Override
    public void onClose() {
        // Escape goes back to parent, the same as the back button.
        Compat26.setScreen(minecraft, parent);
    }
}
