// Stand-in for the game's window, not Minecraft itself: 1280x720 at GUI scale 2 until resized.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width = 1280;
    private int height = 720;
    /**
     * Fixed at 2 here, whereas the game's window derives its GUI scale from options and window
     * size.
     */
    private final int guiScale = 2;

    public void setWindowed(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public float getPixelDensity() {
        return 1f;
    }

    public boolean isIconified() {
        return false;
    }

    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }
}
