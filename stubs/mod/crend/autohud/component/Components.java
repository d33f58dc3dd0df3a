// Stand-in for the AutoHUD mod's built-in components: the Experience element.
package mod.crend.autohud.component;

public final class Components {
    public static final Component Experience = Component.builder("minecraft", "experience").build();

    private Components() {
    }
}
