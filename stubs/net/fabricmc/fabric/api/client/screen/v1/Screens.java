// Stand-in for Fabric API's Screens, not Fabric itself: the list is the screen's own, so adding to
// it adds a widget to the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    public static List<AbstractWidget> getWidgets(Screen screen) {
        return screen.children();
    }
}
