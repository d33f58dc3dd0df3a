// Stand-in for Forge's mod config: a spec of one type.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Unlike Forge's, holds no mod container or file name.
 */
public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;

    public ModConfig(Type type, ForgeConfigSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
