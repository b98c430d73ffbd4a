/*
 * Thin static wrappers hand the mod the client's screen, current server, widget geometry,
 * inventory and open-menu contents, and carry out player actions through the game mode: container
 * swaps and clicks, using and releasing the held item, attacks, jumps, the use key and connecting.
 * Item stacks and server data leave as Object, so callers pass them back to itemId or
 * serverAddress without naming the game's types. The actions that need a game mode return false
 * when they could not run, so callers can tell a skipped step from a done one. sendCommand,
 * setScreen, openChat and connect do no offline check and rely on the caller's state.
 */
package br.com.midaro;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The one place that calls the game's 26.x API. Members that can run while offline do nothing, or
 * answer false, 0 or null, when there is no player or game mode.
 */
final class Compat26 {
    private Compat26() {
    }

    static Screen currentScreen(Minecraft client) {
        return client.screen;
    }

    static void setScreen(Minecraft client, Screen screen) {
        client.setScreen(screen);
    }

    /**
     * Returned as Object; serverAddress is the way to read it back, and a null server stays null
     * there.
     */
    static Object currentServerData(Minecraft client) {
        return client.getCurrentServer();
    }

    static String serverAddress(Object server) {
        // instanceof is false for null, so both no server and a non-ServerData value give null.
        return server instanceof ServerData data ? data.ip : null;
    }

    static int widgetWidth(AbstractWidget widget) {
        return widget.getWidth();
    }

    static int widgetY(AbstractWidget widget) {
        return widget.getY();
    }

    static int widgetHeight(AbstractWidget widget) {
        return widget.getHeight();
    }

    /**
     * Both the player and the packet listener must exist, which is what sendCommand needs.
     */
    static boolean online(Minecraft client) {
        return client.player != null && client.getConnection() != null;
    }

    static MultiPlayerGameMode gameMode(Minecraft client) {
        return client.gameMode;
    }

    /**
     * Needs online(client) to be true, since the connection is used without a null check.
     */
    static void sendCommand(Minecraft client, String command) {
        client.getConnection().sendCommand(command);
    }

    static int selectedSlot(Minecraft client) {
        return client.player == null ? 0 : client.player.getInventory().getSelectedSlot();
    }

    static void setSelectedSlot(Minecraft client, int slot) {
        if (client.player != null) client.player.getInventory().setSelectedSlot(slot);
    }

    static Object inventoryStack(Minecraft client, int slot) {
        return client.player == null ? null : client.player.getInventory().getItem(slot);
    }

    static Object mainHandStack(Minecraft client) {
        return client.player == null ? null : client.player.getMainHandItem();
    }

    /**
     * Slots 9 to 35 of the inventory have the same index in the inventory menu.
     */
    static boolean swapInventoryToHotbar(Minecraft client, int slot, int hotbar) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) return false;
        // SWAP takes the hotbar index in the button place, so slot 20 with hotbar 3 trades the
        // item in menu slot 20 with hotbar slot 3.
        client.gameMode.handleContainerInput(player.inventoryMenu.containerId, slot, hotbar, ContainerInput.SWAP, player);
        return true;
    }

    static void useMainHand(Minecraft client) {
        if (client.player != null && client.gameMode != null) client.gameMode.useItem(client.player, InteractionHand.MAIN_HAND);
    }

    static void releaseUsingItem(Minecraft client) {
        if (client.player != null && client.gameMode != null) client.gameMode.releaseUsingItem(client.player);
    }

    /**
     * With no container screen open, containerMenu is the player's own inventory menu, so the
     * count is never 0 while online.
     */
    static int containerMenuSlotCount(Minecraft client) {
        return client.player == null ? 0 : client.player.containerMenu.slots.size();
    }

    static Object containerStack(Minecraft client, int slot) {
        // The slot must be below containerMenuSlotCount; the menu's slot list throws on an index
        // out of range.
        return client.player == null ? null : client.player.containerMenu.getSlot(slot).getItem();
    }

    static boolean clickContainerSlot(Minecraft client, int slot) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) return false;
        // PICKUP with button 0 is a plain left click on that slot of the open menu.
        client.gameMode.handleContainerInput(player.containerMenu.containerId, slot, 0, ContainerInput.PICKUP, player);
        return true;
    }

    static String itemId(Object stack) {
        // Gives the registry key with its namespace, as in minecraft:compass.
        return stack instanceof ItemStack itemStack ? BuiltInRegistries.ITEM.getKey(itemStack.getItem()).toString() : null;
    }

    static void openChat(Minecraft client) {
        client.setScreen(new ChatScreen("", false));
    }

    static void setUseKey(Minecraft client, boolean down) {
        if (client.player != null) client.options.keyUse.setDown(down);
    }

    static void jump(Minecraft client) {
        // Only from the ground, so calls while airborne do nothing and repeated calls give one
        // jump per landing.
        if (client.player != null && client.player.onGround()) client.player.jumpFromGround();
    }

    static void swordAttack(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) return;
        // The attack needs the crosshair on an entity, but the swing runs either way, so a miss
        // still swings.
        if (client.hitResult instanceof EntityHitResult hit) client.gameMode.attack(player, hit.getEntity());
        player.swing(InteractionHand.MAIN_HAND);
    }

    static void connect(Minecraft client, Screen background, String address, boolean acceptServerPack) {
        // The address is used as both the entry's name and its IP.
        ServerData data = new ServerData(address, address, ServerData.Type.OTHER);
        // ENABLED takes the server's resource pack without asking; PROMPT leaves the choice to the
        // player.
        data.setResourcePackStatus(acceptServerPack ? ServerData.ServerPackStatus.ENABLED : ServerData.ServerPackStatus.PROMPT);
        // parseString splits off a port if given; without one the default port applies.
        ConnectScreen.startConnecting(background, client, ServerAddress.parseString(address), data, false, null);
    }
}
