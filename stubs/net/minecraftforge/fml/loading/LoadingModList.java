// Stand-in for Forge's early mod list: the mods discovered while loading.
package net.minecraftforge.fml.loading;

import java.util.List;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public final class LoadingModList {
    private static LoadingModList instance;

    private final List<ModInfo> mods;

    private LoadingModList(List<ModInfo> mods) {
        this.mods = mods;
    }

    public static void of(List<ModInfo> mods) {
        instance = new LoadingModList(List.copyOf(mods));
    }

    public static LoadingModList get() {
        return instance;
    }

    public List<ModInfo> getMods() {
        return mods;
    }
}
