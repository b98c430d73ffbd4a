// Stand-in for the game's slider, not Minecraft itself: setValue moves the handle to a position
// from 0 to 1, as dragging it would.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    public void setValue(double value) {
        double old = this.value;
        this.value = Math.max(0, Math.min(1, value));
        if (old != this.value) applyValue();
        updateMessage();
    }
}
