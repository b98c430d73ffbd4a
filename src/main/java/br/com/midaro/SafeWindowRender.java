/*
 * Gates rendering on a settled window and temporarily hides widgets that spill outside the GUI
 * area. ready compares the window's position, sizes, framebuffer, GUI scale and pixel density with
 * the previous call's readings, and returns true only after three consecutive calls in which
 * nothing changed and all sizes agree. hideOutside clears the visible flag of offending widgets
 * and returns them, and passing that list to restore makes them visible again.
 */
package br.com.midaro;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

final class SafeWindowRender {
    /**
     * Readings from the previous call of ready, compared field by field to detect a change; the
     * starting values of -1 cannot match the positive sizes ready requires.
     */
    private int lastX = Integer.MIN_VALUE;
    private int lastY = Integer.MIN_VALUE;
    private int lastWidth = -1;
    private int lastHeight = -1;
    private int lastFramebufferWidth = -1;
    private int lastFramebufferHeight = -1;
    private int lastGuiWidth = -1;
    private int lastGuiHeight = -1;
    private int lastScale = -1;
    private int lastPixelDensity = -1;
    /**
     * Count of consecutive usable calls, reset to zero on any unusable call and never raised above
     * 2.
     */
    private int stableFrames;

    boolean ready(Minecraft minecraft, Screen screen, GuiGraphicsExtractor graphics) {
        Window window;
        if (minecraft == null || graphics == null || (window = minecraft.getWindow()) == null) {
            return false;
        }
        int x = window.getX();
        int y = window.getY();
        int width = window.getWidth();
        int height = window.getHeight();
        int framebufferWidth = window.getScreenWidth();
        int framebufferHeight = window.getScreenHeight();
        int guiWidth = graphics.guiWidth();
        int guiHeight = graphics.guiHeight();
        int scale = window.getGuiScale();
        // Comparing the float's raw bits lets pixel density sit in an int field and be tested for
        // exact equality like the other readings.
        int pixelDensity = Float.floatToIntBits(window.getPixelDensity());
        boolean windowChanged = x != this.lastX
                || y != this.lastY
                || width != this.lastWidth
                || height != this.lastHeight
                || framebufferWidth != this.lastFramebufferWidth
                || framebufferHeight != this.lastFramebufferHeight
                || guiWidth != this.lastGuiWidth
                || guiHeight != this.lastGuiHeight
                || scale != this.lastScale
                || pixelDensity != this.lastPixelDensity;

        // The readings are stored before the usable check, so the next call compares against this
        // frame even when this one is rejected.
        this.lastX = x;
        this.lastY = y;
        this.lastWidth = width;
        this.lastHeight = height;
        this.lastFramebufferWidth = framebufferWidth;
        this.lastFramebufferHeight = framebufferHeight;
        this.lastGuiWidth = guiWidth;
        this.lastGuiHeight = guiHeight;
        this.lastScale = scale;
        this.lastPixelDensity = pixelDensity;

        // The screen size, the window's scaled size and the graphics GUI size must all be equal,
        // not merely positive.
        boolean usable = !windowChanged
                && !window.isIconified()
                && width > 0
                && height > 0
                && framebufferWidth > 0
                && framebufferHeight > 0
                && scale > 0
                && guiWidth > 0
                && guiHeight > 0
                && screen.width == guiWidth
                && screen.height == guiHeight
                && window.getGuiScaledWidth() == guiWidth
                && window.getGuiScaledHeight() == guiHeight;
        if (!usable) {
            this.stableFrames = 0;
            return false;
        }
        // Only report ready after the window has stayed unchanged for a few consecutive frames.
        if (this.stableFrames < 2) {
            this.stableFrames++;
            return false;
        }
        return true;
    }

    List<AbstractWidget> hideOutside(Screen screen, GuiGraphicsExtractor graphics) {
        List<AbstractWidget> hidden = new ArrayList<>();
        int guiWidth = graphics.guiWidth();
        int guiHeight = graphics.guiHeight();
        for (GuiEventListener child : screen.children()) {
            // Widgets are skipped if they are already hidden or fit fully inside the GUI, so a
            // zero-size widget is hidden. The long casts keep x plus width from overflowing int.
            // For example, x 300 and width 40 with a GUI width of 320 gives 340, so that widget is
            // hidden.
            if (!(child instanceof AbstractWidget widget)
                    || !widget.visible
                    || (widget.getX() >= 0
                    && widget.getY() >= 0
                    && widget.getWidth() > 0
                    && widget.getHeight() > 0
                    && (long) widget.getX() + widget.getWidth() <= guiWidth
                    && (long) widget.getY() + widget.getHeight() <= guiHeight)) {
                continue;
            }
            // Only widgets that were visible are recorded, so restore never reveals a widget that
            // was hidden beforehand.
            widget.visible = false;
            hidden.add(widget);
        }
        return hidden;
    }

    /**
     * Takes the list returned by hideOutside and sets each of its widgets visible again.
     */
    void restore(List<AbstractWidget> hidden) {
        for (AbstractWidget widget : hidden) {
            widget.visible = true;
        }
    }
}
