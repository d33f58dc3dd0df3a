// Stand-in for the AutoHUD mod's config: one entry per HUD element, named by the element.
package mod.crend.autohud.config;

public final class ConfigHandler {
    public String experience() {
        return "experience";
    }
}
