/*
 * Holds the mod's settings as public fields that Gson reads and writes by name. Keys missing from
 * the file keep these initial values, and ConfigManager.validate repairs nulls and out-of-range
 * numbers.
 */
package br.com.midaro;

public final class ModConfig {
    public boolean enabled = true;
    public int maxReconnectAttempts = 5;
    public int reconnectIntervalMinutes = 1;
    public int loginDelaySeconds = 5;
    public String password = "TROQUE_AQUI";
    public boolean acceptServerResourcePack = false;

    public String menuOpenerItemId = "minecraft:nether_star";
    public int menuOpenerDelaySeconds = 10;

    public String menuTargetItemId = "minecraft:grass_block";
    public boolean menuTargetNameEnabled = false;
    public String menuTargetName = "";
    public int menuTargetDelaySeconds = 10;

    public boolean finalCommandEnabled = true;
    public String finalCommand = "/home casa";
    public String finalCommand2 = "";
    public int finalCommandDelaySeconds = 10;
    public boolean openChatAfterCommands = false;
    /**
     * Validation accepts only OFF, JUMP, SWORD or BOW and turns any other value into OFF.
     */
    public String afkMode = "OFF";

    public boolean showMessages = false;
}
