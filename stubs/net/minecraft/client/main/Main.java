// Stand-in for the game's start, not Minecraft itself: it loads the client mods that fabric.mod.json
// names, shows the title screen, draws and ticks every 50 ms, and takes typed lines (README.md) for
// what the player and the server do. What the client sends or does is printed with "> ".
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class Main {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());
    private static final String HELP = "show | click N | type N TEXT | slide N 0..1 | esc | resize W H | pause | join [ADDRESS] | fail | drop"
            + " | give SLOT ITEM | select SLOT | menu ITEM... | close | aim [NAME] | wait SECONDS | quit";
    private static int nextContainerId = 1;
    private static volatile boolean running = true;

    /**
     * The args are ignored here, unlike the game's main, which parses launch options such as the
     * user name and game directory.
     */
    public static void main(String[] args) throws Exception {
        Minecraft client = start();
        Thread input = new Thread(() -> readInput(client));
        input.setDaemon(true);
        input.start();
        while (running) {
            client.runTick();
            Thread.sleep(50);
        }
    }

    /**
     * Loads each mod's language file and runs its client entry points, then shows the title screen.
     */
    public static Minecraft start() throws IOException, ReflectiveOperationException {
        Minecraft client = Minecraft.getInstance();
        ClassLoader loader = Main.class.getClassLoader();
        // Each fabric.mod.json on the class path is read by hand here; in a Fabric game the loader
        // reads them and runs the client entry points.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            // Only en_us is read, straight from the class path; the game loads language files
            // through its resource manager, including those of the chosen language.
            URL language = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (language != null) read(language).entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        client.setScreen(null);
        return client;
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void sent(String what) {
        SENT.add(what);
        System.out.println("> " + what);
    }

    /**
     * Hands each line to the game thread; "wait" holds the lines that follow it.
     */
    private static void readInput(Minecraft client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            System.out.println(HELP);
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                String typed = line;
                if (typed.trim().startsWith("wait ")) Thread.sleep((long) (Double.parseDouble(typed.trim().substring(5)) * 1000));
                else client.execute(() -> command(client, typed));
            }
        } catch (IOException | InterruptedException | NumberFormatException e) {
            System.out.println("? " + e);
        }
        client.execute(() -> running = false);
    }

    public static void command(Minecraft client, String line) {
        System.out.println("$ " + line);
        String name = line.trim().split("\\s+")[0];
        String rest = line.trim().substring(name.length()).trim();
        String[] args = rest.split("\\s+");
        LocalPlayer player = client.player;
        try {
            switch (name) {
                case "show" -> show(client);
                case "click" -> {
                    AbstractWidget widget = widget(client, args[0]);
                    if (widget.visible) widget.onClick();
                }
                case "type" -> {
                    if (widget(client, args[0]) instanceof EditBox box && box.visible && box.isEditable()) box.setValue(rest.substring(args[0].length()).trim());
                }
                case "slide" -> {
                    if (widget(client, args[0]) instanceof AbstractSliderButton slider && slider.visible) slider.setValue(Double.parseDouble(args[1]));
                }
                case "esc" -> {
                    if (client.screen != null && client.screen.shouldCloseOnEsc()) client.screen.onClose();
                }
                case "resize" -> {
                    client.getWindow().setWindowed(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                    client.resizeDisplay();
                }
                case "pause" -> {
                    if (player != null) client.setScreen(new PauseScreen());
                }
                case "join" -> join(client, line.trim().length() > 4 ? line.substring(line.indexOf("join") + 5) : "");
                case "fail" -> {
                    if (client.screen instanceof ConnectScreen) {
                        client.currentServer = null;
                        client.setScreen(new DisconnectedScreen(Component.literal("Connection refused")));
                    }
                }
                case "drop" -> drop(client);
                case "give" -> player.getInventory().setItem(Integer.parseInt(args[0]), new ItemStack(new Item(Identifier.parse(args[1]))));
                case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(args[0]));
                case "menu" -> player.containerMenu = new AbstractContainerMenu(nextContainerId++,
                        new ArrayList<>(Arrays.stream(args).map(id -> new ItemStack(new Item(Identifier.parse(id)))).toList()));
                case "close" -> player.containerMenu = player.inventoryMenu;
                case "aim" -> client.hitResult = rest.isEmpty() ? null : new EntityHitResult(new Entity(rest));
                default -> System.out.println("? " + HELP);
            }
        } catch (RuntimeException e) {
            System.out.println("? cannot do that now: " + e);
        }
    }

    private static AbstractWidget widget(Minecraft client, String index) {
        return client.screen.children().get(Integer.parseInt(index));
    }

    private static void show(Minecraft client) {
        System.out.println("screen: " + (client.screen == null ? "none, in game on " + client.currentServer.ip : client.screen.getClass().getSimpleName()));
        if (client.lastFrame != null) client.lastFrame.drawn.forEach(line -> System.out.println("  " + line));
    }

    /**
     * With an address, connects from the server list first; then the pending connection joins.
     */
    private static void join(Minecraft client, String address) {
        if (client.player != null) throw new IllegalStateException("already online: drop first");
        if (!address.isBlank()) {
            ConnectScreen.startConnecting(client.screen, client, ServerAddress.parseString(address), new ServerData(address, address, ServerData.Type.OTHER), false, null);
        }
        if (!(client.screen instanceof ConnectScreen)) throw new IllegalStateException("no pending connection");
        client.player = new LocalPlayer();
        client.gameMode = new MultiPlayerGameMode();
        client.connection = new ClientPacketListener();
        client.setScreen(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.connection, new PacketSender() {
        }, client);
    }

    /**
     * The server kicks the player: the disconnect event comes first, then the disconnected screen.
     */
    private static void drop(Minecraft client) {
        if (client.connection == null) throw new IllegalStateException("not online");
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.connection, client);
        client.player = null;
        client.gameMode = null;
        client.connection = null;
        client.currentServer = null;
        client.hitResult = null;
        client.setScreen(new DisconnectedScreen(Component.literal("Kicked by the server")));
    }
}
