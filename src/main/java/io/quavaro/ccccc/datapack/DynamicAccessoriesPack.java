/*
 * Serves a data pack entirely from memory, answering requests for two Accessories item tags, cape
 * and hat, with JSON built from the item lists AccessoriesCompat returns. m_214146_ answers direct
 * lookups, and m_8031_ lists both tags when the accessories tags/items folder is scanned. Both go
 * through the same generator methods inside stream suppliers, so the JSON is rebuilt each time a
 * stream is opened and shows the lists as they are at that moment. Pack metadata is served two
 * ways: as a pack.mcmeta stream from m_8017_ and as a parsed pack section from m_5550_. m_5698_
 * reports accessories as the only server data namespace, and close has nothing to release.
 */
package io.quavaro.ccccc.datapack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.quavaro.ccccc.tweaks.AccessoriesCompat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Dynamic data pack that provides Accessories item tag populations.
 *
 * <p>A virtual {@link AbstractPackResources} that generates
 * {@code accessories:tags/items/cape.json} and
 * {@code accessories:tags/items/hat.json} at runtime. The {@code cape.json}
 * tag is sourced from Skill Cloaks cloak items, and the {@code hat.json} tag
 * from Skill Cloaks hood items plus Simple Hats items, as supplied by
 * {@link AccessoriesCompat}.</p>
 */
public class DynamicAccessoriesPack extends AbstractPackResources {

    public DynamicAccessoriesPack() {
        // The name matches the pack id that BuiltInPacks uses when wrapping this instance.
        super("ccccc_dynamic_accessories", false);
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        // Only the exact single-element path pack.mcmeta is served; any other root file request
        // gets null.
        if (elements.length == 1 && elements[0].equals("pack.mcmeta")) {
            String packMeta = """
                {
                  "pack": {
                    "pack_format": 18,
                    "description": "CCCCC: Dynamic Accessories Compatibility"
                  }
                }
                """;
            // The supplier makes a new stream on every call, so the metadata can be read more than
            // once.
            return () -> new ByteArrayInputStream(packMeta.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType packType, ResourceLocation location) {
        // Lookups for client resources find nothing in this pack.
        if (packType != PackType.SERVER_DATA) {
            return null;
        }

        // Locations must match exactly, including the .json suffix; any other path, in accessories
        // or in another namespace, returns null.
        if (location.equals(ResourceLocation.fromNamespaceAndPath("accessories", "tags/items/cape.json"))) {
            return () -> new ByteArrayInputStream(generateSkillCloaksCapeTag().getBytes(StandardCharsets.UTF_8));
        }

        if (location.equals(ResourceLocation.fromNamespaceAndPath("accessories", "tags/items/hat.json"))) {
            return () -> new ByteArrayInputStream(generateAccessoriesHatTag().getBytes(StandardCharsets.UTF_8));
        }

        return null;
    }

    /**
     * Generates the cape.json tag with all Skill Cloaks cloak items.
     */
    private String generateSkillCloaksCapeTag() {
        // Entries are copied in list order. With an empty list the tag still exists, with an empty
        // values array. Setting replace to false makes these entries add to other packs' entries
        // for the same tag instead of overriding them.
        List<String> cloakItems = AccessoriesCompat.getSkillCloaksCloakItems();

        JsonObject root = new JsonObject();
        root.addProperty("replace", false);
        JsonArray values = new JsonArray();
        for (String item : cloakItems) {
            values.add(item);
        }
        root.add("values", values);

        return root.toString();
    }

    /**
     * Generates the hat.json tag with all Skill Cloaks hood items and Simple
     * Hats items.
     */
    private String generateAccessoriesHatTag() {
        // Hood items come first and Simple Hats items follow; an id found in both lists is added
        // twice, because no de-duplication happens here.
        List<String> hoodItems = AccessoriesCompat.getSkillCloaksHoodItems();
        List<String> simpleHatsItems = AccessoriesCompat.getSimpleHatsItems();

        JsonObject root = new JsonObject();
        root.addProperty("replace", false);
        JsonArray values = new JsonArray();
        for (String item : hoodItems) {
            values.add(item);
        }
        for (String item : simpleHatsItems) {
            values.add(item);
        }
        root.add("values", values);

        return root.toString();
    }

    @Override
    public void m_8031_(PackType packType, String namespace, String path,
                         PackResources.ResourceOutput resourceOutput) {
        if (packType != PackType.SERVER_DATA) {
            return;
        }

        // Output is produced only for the accessories namespace and the exact tags/items path.
        // Both tags are offered there even when one source list is empty.
        if (!namespace.equals("accessories")) {
            return;
        }

        if (path.equals("tags/items")) {
            resourceOutput.accept(ResourceLocation.fromNamespaceAndPath("accessories", "tags/items/cape.json"),
                () -> new ByteArrayInputStream(
                    generateSkillCloaksCapeTag().getBytes(StandardCharsets.UTF_8)));

            resourceOutput.accept(ResourceLocation.fromNamespaceAndPath("accessories", "tags/items/hat.json"),
                () -> new ByteArrayInputStream(
                    generateAccessoriesHatTag().getBytes(StandardCharsets.UTF_8)));
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        // This must stay in step with m_214146_ and m_8031_, which serve only the accessories
        // namespace.
        if (type == PackType.SERVER_DATA) {
            return Set.of("accessories");
        }
        return Set.of();
    }

    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> deserializer) {
        // Only the section named pack is answered. The JSON here is that section's body, without
        // the outer pack wrapper used in m_8017_. Any exception during parsing or deserializing
        // falls through to the null return.
        if (deserializer.m_7991_().equals("pack")) {
            try {
                String packMeta = """
                    {
                      "pack_format": 18,
                      "description": "CCCCC: Dynamic Accessories Compatibility"
                    }
                    """;
                return deserializer.m_6322_(JsonParser.parseString(packMeta).getAsJsonObject());
            } catch (Exception ignored) {
                // Malformed pack.mcmeta - shouldn't happen with static JSON, but safety net.
            }
        }

        return null;
    }

    @Override
    public String m_5542_() {
        // Same id as the one given to the constructor and the one BuiltInPacks registers.
        return "ccccc_dynamic_accessories";
    }

    @Override
    public void close() {
        // No resources to close.
    }
}
