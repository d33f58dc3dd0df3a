// Stand-in for Minecraft's metadata section reader: a section name and how to read its JSON.
package net.minecraft.server.packs.metadata;

import com.google.gson.JsonObject;

public interface MetadataSectionSerializer<T> {
    String m_7991_();

    T m_6322_(JsonObject json);
}
