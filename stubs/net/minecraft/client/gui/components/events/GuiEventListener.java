// Stand-in for the game's GuiEventListener, not Minecraft itself.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
