/*
 * Builds its own client host with fewer mods and a few Simple Hats items. It turns one tweak off
 * by rewriting the config and reloading before setup. The tests check which server data packs the
 * enabled, available tweaks give, what the dynamic pack serves when built directly, and that
 * client setup registers no AutoHUD bar without AutoHUD.
 */
package io.quavaro.ccccc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import host.ForgeHost;
import io.quavaro.ccccc.datapack.DynamicAccessoriesPack;
import io.quavaro.ccccc.tweaks.AccessoriesCompat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mod.crend.autohud.component.Components;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which packs are registered, the dynamic pack's contents, and client setup without AutoHUD. */
class PackRulesTest {
    @TempDir
    static Path gameDir;
    static ForgeHost host;

    @BeforeAll
    static void start() throws Exception {
        // travelersbackpack and autohud are left out of this list; the bag, scraps, questbook and
        // display items are here for the filter test below.
        host = new ForgeHost(gameDir, List.of("create", "accessories", "simplehats", "botania"),
                List.of("simplehats:frog_hat", "simplehats:hatbag_common", "simplehats:cat_scraps",
                        "simplehats:questbook", "simplehats:hatdisplay", "minecraft:stone"),
                Dist.CLIENT, "Tester");
        host.constructMod();
        Path configFile = host.loadConfig();
        // The rewrite and second loadConfig come before setup, so setup already sees the face
        // goggles tweak off.
        Files.writeString(configFile, Files.readString(configFile)
                .replace("accessories_face_create_goggles = true", "accessories_face_create_goggles = false"));
        host.loadConfig();
        host.setup();
    }

    @Test
    void onlyEnabledAvailableTweaksGiveServerDataPacks() {
        List<String> ids = host.findPacks(PackType.SERVER_DATA).stream().map(Pack::getId).toList();
        assertTrue(ids.contains("ccccc_metal_nuggets_create"), ids.toString());
        assertTrue(ids.contains("ccccc_dynamic_accessories"), ids.toString());
        // The face pack is gone because its key was set false; the acceptable tools pack is gone
        // while travelersbackpack is not among this host's mods.
        assertTrue(!ids.contains("ccccc_accessories_face_create") && !ids.contains("ccccc_acceptable_tools_create"), ids.toString());
        // No tweak here gives a client resource pack.
        assertEquals(List.of(), host.findPacks(PackType.CLIENT_RESOURCES));
    }

    @Test
    void dynamicPackServesItsMetadataAndTwoTagsOnly() {
        DynamicAccessoriesPack pack = new DynamicAccessoriesPack();
        JsonObject section = pack.m_5550_(Pack.PACK_SECTION);
        // pack_format 18 is served in the pack section of the metadata.
        assertEquals(18, section.get("pack_format").getAsInt());
        assertNotNull(pack.m_8017_("pack.mcmeta"));
        assertNull(pack.m_8017_("pack.png"));
        assertEquals(Set.of("accessories"), pack.m_5698_(PackType.SERVER_DATA));
        assertEquals(Set.of(), pack.m_5698_(PackType.CLIENT_RESOURCES));
        // Client resources give null even for a path that server data serves.
        assertNull(pack.m_214146_(PackType.CLIENT_RESOURCES, ResourceLocation.parse("accessories:tags/items/hat.json")));
        assertEquals("{\"replace\":false,\"values\":[\"simplehats:frog_hat\"]}",
                ForgeHost.content(pack.m_214146_(PackType.SERVER_DATA, ResourceLocation.parse("accessories:tags/items/hat.json"))));

        List<ResourceLocation> listed = new ArrayList<>();
        // A different directory or namespace passes nothing to the callback.
        pack.m_8031_(PackType.SERVER_DATA, "accessories", "tags/blocks", (location, supplier) -> listed.add(location));
        pack.m_8031_(PackType.SERVER_DATA, "forge", "tags/items", (location, supplier) -> listed.add(location));
        assertEquals(List.of(), listed);
    }

    @Test
    void simpleHatsFilterDropsBagsScrapsAndTheTwoListedItems() {
        // Of the five Simple Hats items registered, only the frog hat survives the filter.
        assertEquals(List.of("simplehats:frog_hat"), AccessoriesCompat.getSimpleHatsItems());
    }

    @Test
    void autoHudBarIsNotRegisteredWithoutAutoHud() {
        // Empty because autohud is not among this host's mods.
        assertEquals(List.of(), Components.Experience.getStackComponents());
    }
}
