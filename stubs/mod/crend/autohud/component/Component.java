// Stand-in for the AutoHUD mod's HUD component: what its builder was given, and its stack components.
package mod.crend.autohud.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public final class Component {
    private final String name;
    private final Builder settings;
    private final List<Object> stackComponents = new ArrayList<>();

    private Component(String name, Builder settings) {
        this.name = name;
        this.settings = settings;
    }

    public static Builder builder(String namespace, String name) {
        return new Builder(namespace + ":" + name);
    }

    public void addStackComponent(Object component) {
        stackComponents.add(component);
    }

    public List<Object> getStackComponents() {
        return stackComponents;
    }

    @Override
    public String toString() {
        return name + "(config=" + settings.config + ", inMainHud=" + settings.inMainHud + ", targeted="
                + (settings.targeted == null ? null : settings.targeted.get()) + ")";
    }

    public static final class Builder {
        private final String name;
        private Supplier<Boolean> targeted;
        private Object config;
        private boolean inMainHud;

        private Builder(String name) {
            this.name = name;
        }

        public Builder isTargeted(Supplier<Boolean> targeted) {
            this.targeted = targeted;
            return this;
        }

        public Builder config(Object config) {
            this.config = config;
            return this;
        }

        public Builder inMainHud() {
            this.inMainHud = true;
            return this;
        }

        /** HUD state is not rendered here, so the function is not kept. */
        public Builder state(Function<Object, Boolean> state) {
            return this;
        }

        public Component build() {
            return new Component(name, this);
        }
    }
}
