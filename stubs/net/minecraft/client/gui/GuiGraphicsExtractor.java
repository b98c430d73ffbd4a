// Stand-in for the game's GUI drawing, not Minecraft itself: it records what a frame draws, a line
// for each widget and text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final Window window;

    public GuiGraphicsExtractor(Window window) {
        this.window = window;
    }

    public int guiWidth() {
        return window.getGuiScaledWidth();
    }

    public int guiHeight() {
        return window.getGuiScaledHeight();
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + "," + y + " " + text.getString());
    }
}
