/*
 * Shows a countdown before reconnecting, with two buttons: one reconnects at once through
 * MidaRoClient, the other cancels the reconnect and opens the multiplayer server list over a new
 * title screen. The first button's label is rebuilt every frame from the client's remaining
 * seconds, so the count stays current without a timer of its own.
 */
package br.com.midaro;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

public final class ReconnectCountdownScreen extends Screen {
    /**
     * Kept as a field so extractRenderState can relabel it each frame; it stays null until init
     * runs.
     */
    private Button reconnectButton;

    public ReconnectCountdownScreen() {
        super(Component.translatable("screen.autologinadvanced.reconnect.title"));
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // Both buttons are 180 wide and centered on cx, and the second sits 24 pixels below the
        // first.
        int y = this.height / 2 + 10;

        this.reconnectButton = Button.builder(reconnectText(), button -> {
                    MidaRoClient.INSTANCE.reconnectNow();
                })
                .bounds(cx - 90, y, 180, 20)
                .build();

        addRenderableWidget(reconnectButton);

        addRenderableWidget(Button.builder(
                        Component.translatable("button.autologinadvanced.server_list"),
                        button -> {
                            // The reconnect is cancelled before the screen is replaced by the
                            // server list.
                            MidaRoClient.INSTANCE.cancelReconnect();
                            Compat26.setScreen(minecraft, new JoinMultiplayerScreen(new TitleScreen()));
                        })
                .bounds(cx - 90, y + 24, 180, 20)
                .build());
    }

    private Component reconnectText() {
        // For example, 5 remaining seconds gives "Reconectar em 5..." with the 5 in green.
        long seconds = MidaRoClient.INSTANCE.getReconnectSecondsRemaining();
        return Component.literal("Reconectar em ")
                .append(Component.literal(Long.toString(seconds)).withStyle(ChatFormatting.GREEN))
                .append(Component.literal("..."));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The null check covers a frame drawn before init has created the button.
        if (reconnectButton != null) {
            reconnectButton.setMessage(reconnectText());
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        Component titleText = Component.translatable("screen.autologinadvanced.reconnect.title");
        Component subtitleText = Component.translatable("screen.autologinadvanced.reconnect.subtitle");

        // Each line is centered by starting at half the screen width minus half the text width.
        graphics.text(font, titleText, width / 2 - font.width(titleText) / 2, height / 2 - 46, 0xFFFFFFFF, true);
        graphics.text(font, subtitleText, width / 2 - font.width(subtitleText) / 2, height / 2 - 27, 0xFFAAAAAA, true);
    }

    /**
     * Returning false means Escape does not close the screen, so the user leaves only through one
     * of the two buttons.
     */
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
