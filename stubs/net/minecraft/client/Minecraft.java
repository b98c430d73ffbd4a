// Stand-in for the game's client, not Minecraft itself: it holds the screen, the player and the
// connection, runs queued tasks and the tick, and draws the screen into lastFrame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public Screen screen;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public ServerData currentServer;
    public ClientPacketListener connection;
    public GuiGraphicsExtractor lastFrame;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * No screen while offline means the title screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen == null && player == null ? new TitleScreen() : screen;
        resizeDisplay();
    }

    /**
     * Lays the current screen out again at the window's GUI size, as after a resize.
     */
    public void resizeDisplay() {
        if (screen == null) return;
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        screen.init(this, width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }

    /**
     * One frame: the tasks queued before it, the tick, then the screen drawn. Tasks queued during
     * the frame wait for the next one.
     */
    public void runTick() {
        for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        lastFrame = new GuiGraphicsExtractor(window);
        if (screen != null) screen.extractRenderState(lastFrame, 0, 0, 0f);
    }
}
