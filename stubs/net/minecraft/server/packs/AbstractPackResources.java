// Stand-in for Minecraft's base pack: reads a metadata section from the root pack.mcmeta.
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public abstract class AbstractPackResources implements PackResources {
    private final String name;

    /**
     * isBuiltin is dropped in this stub, while Minecraft keeps it for its isBuiltin query.
     */
    protected AbstractPackResources(String name, boolean isBuiltin) {
        this.name = name;
    }

    /** Null when pack.mcmeta is missing, unreadable or has no such section. */
    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> deserializer) {
        IoSupplier<InputStream> supplier = m_8017_("pack.mcmeta");
        if (supplier == null) {
            return null;
        }
        try (InputStream in = supplier.get()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String section = deserializer.m_7991_();
            return json.has(section) ? deserializer.m_6322_(json.getAsJsonObject(section)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String m_5542_() {
        return name;
    }
}
