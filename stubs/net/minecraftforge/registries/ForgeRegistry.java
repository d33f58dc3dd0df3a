// Stand-in for Forge's registry: values by id, in registration order; an unknown id gives null.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new LinkedHashMap<>();

    public void register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public Collection<V> getValues() {
        return byId.values();
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    /**
     * An unknown id gives null here, unlike Forge's item registry, which gives its default, air.
     */
    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }
}
