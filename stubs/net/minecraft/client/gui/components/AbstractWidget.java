// Stand-in for the game's widget, not Minecraft itself: onClick is what a left click on it does.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean visible = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
    }

    public void onClick() {
    }

    protected String label() {
        return message.getString();
    }

    /**
     * The game's widget has no such toString; Game.widget and the tests find widgets by matching
     * text in this line.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + x + "," + y + " " + width + "x" + height + " " + label();
    }
}
