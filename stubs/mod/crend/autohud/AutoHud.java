// Stand-in for the AutoHUD mod's entry class: its targetStatusBars setting and its config.
package mod.crend.autohud;

import mod.crend.autohud.config.ConfigHandler;

public final class AutoHud {
    public static boolean targetStatusBars = true;

    private static final ConfigHandler CONFIG = new ConfigHandler();

    private AutoHud() {
    }

    public static ConfigHandler config() {
        return CONFIG;
    }
}
