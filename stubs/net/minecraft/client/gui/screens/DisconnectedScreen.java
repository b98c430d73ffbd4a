// Stand-in for the game's disconnected screen, not Minecraft itself.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Unlike the game's, this screen adds no button to go back.
 */
public class DisconnectedScreen extends Screen {
    private final Component reason;

    public DisconnectedScreen(Component reason) {
        super(Component.literal("Disconnected"));
        this.reason = reason;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, 0, height / 2 - 20, 0xFFFFFFFF, true);
        graphics.text(font, reason, 0, height / 2, 0xFFAAAAAA, true);
    }
}
