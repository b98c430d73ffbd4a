/*
 * A slider that maps the base class's 0..1 position onto an integer range, shows it as a
 * translated label plus the number and suffix, and passes each applied value to the callback.
 */
package br.com.midaro;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class IntSliderWidget extends AbstractSliderButton {
    private final String labelKey;
    private final String suffix;
    private final int min;
    private final int max;
    private final IntConsumer onChanged;

    public IntSliderWidget(int x, int y, int width, String labelKey, String suffix, int min, int max, int initialValue, IntConsumer onChanged) {
        // The fixed height of 20 and an empty message are passed to the base class; the label is
        // built right after the fields are set.
        super(x, y, width, 20, Component.empty(), toSliderValue(initialValue, min, max));
        this.labelKey = labelKey;
        this.suffix = suffix;
        this.min = min;
        this.max = max;
        this.onChanged = onChanged;
        updateMessage();
    }

    public int getIntValue() {
        // With min 5, max 60 and position 0.5 this gives 5 + round(27.5) = 33.
        return min + (int) Math.round(this.value * (max - min));
    }

    @Override
    protected void updateMessage() {
        this.setMessage(Component.translatable(labelKey).copy().append(": " + getIntValue() + suffix));
    }

    @Override
    protected void applyValue() {
        // The integer, not the raw position, is what the caller receives.
        onChanged.accept(getIntValue());
    }

    private static double toSliderValue(int value, int min, int max) {
        // An out-of-range initial value starts the slider at the nearest end; 30 in 5..60 gives
        // 25/55 ≈ 0.45.
        int clamped = Math.max(min, Math.min(max, value));
        return (double) (clamped - min) / (max - min);
    }
}
