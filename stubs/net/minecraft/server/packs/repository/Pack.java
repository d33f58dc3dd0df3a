// Stand-in for Minecraft's repository pack: built only from resources that hold a "pack" metadata section.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public final class Pack {
    /** The "pack" section of pack.mcmeta, as Minecraft's pack metadata type reads it. */
    public static final MetadataSectionSerializer<JsonObject> PACK_SECTION = new MetadataSectionSerializer<>() {
        @Override
        public String m_7991_() {
            return "pack";
        }

        @Override
        public JsonObject m_6322_(JsonObject json) {
            return json;
        }
    };

    private final String id;
    private final Component title;
    private final ResourcesSupplier resources;
    private final PackType type;

    private Pack(String id, Component title, ResourcesSupplier resources, PackType type) {
        this.id = id;
        this.title = title;
        this.resources = resources;
        this.type = type;
    }

    /** Returns null when the resources have no "pack" metadata section. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
            PackType type, Position position, PackSource source) {
        // An exception from opening the resources propagates here, while Minecraft logs it and
        // returns null.
        try (PackResources opened = resources.open(id)) {
            return opened.m_5550_(PACK_SECTION) == null ? null : new Pack(id, title, resources, type);
        }
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public PackType getType() {
        return type;
    }

    public PackResources open() {
        return resources.open(id);
    }

    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
