// Stand-in for Forge's loaded mod list: the mod ids the host loads and the files it knows.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Set;

import net.minecraftforge.forgespi.language.IModFileInfo;

public final class ModList {
    private static ModList instance;

    private final Set<String> modIds;
    private final Map<String, IModFileInfo> modFiles;

    private ModList(Set<String> modIds, Map<String, IModFileInfo> modFiles) {
        this.modIds = modIds;
        this.modFiles = modFiles;
    }

    public static void of(Set<String> modIds, Map<String, IModFileInfo> modFiles) {
        instance = new ModList(Set.copyOf(modIds), Map.copyOf(modFiles));
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        return modFiles.get(modId);
    }
}
