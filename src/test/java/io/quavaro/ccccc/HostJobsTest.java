/*
 * One client host is built in @BeforeAll with the mods and items the tweaks look for, then
 * constructed, configured and set up once. Each test runs one job against that shared state. The
 * tests call findPacks, startServer, loadLootTable, spawnGlowSquid and applyMixins themselves, so
 * anything a test changes, such as the rewritten config file, stays for the tests after it.
 */
package io.quavaro.ccccc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import host.ForgeHost;
import io.quavaro.ccccc.config.Tweak;
import io.quavaro.ccccc.config.TweakGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.crend.autohud.component.Components;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, with the mod loaded by the host example beside the mods its tweaks need. */
class HostJobsTest {
    /**
     * Prefix of the full mixin class names, which applyMixins uses as keys.
     */
    private static final String MIXIN = "io.quavaro.ccccc.mixin.";

    /**
     * The static temp dir lives for the whole class, so every test sees the same config file.
     */
    @TempDir
    static Path gameDir;
    static ForgeHost host;
    static Path configFile;

    @BeforeAll
    static void start() throws Exception {
        // The items are registered so the compost, tag and loot lookups below have real entries to
        // find.
        host = new ForgeHost(gameDir,
                List.of("create", "travelersbackpack", "botania", "autohud", "accessories", "skillcloaks", "simplehats",
                        "ecologics", "projectvibrantjourneys", "twigs", "forgeskyboxes", "tetracelium", "supplementaries",
                        "environmental", "goodending", "hexalia"),
                List.of("ecologics:walnut", "twigs:pebble", "skillcloaks:mining_cloak", "skillcloaks:mining_hood",
                        "simplehats:frog_hat"),
                Dist.CLIENT, "Tester");
        host.constructMod();
        configFile = host.loadConfig();
        host.setup();
    }

    @Test
    void configFileHoldsTheAvailableTweaksAndReloadsChangedValues() throws Exception {
        CommentedConfig file = new TomlParser().parse(Files.readString(configFile));
        for (Tweak tweak : Tweak.values()) {
            // Builds the key path as category, then group when it is not NONE, then key: a tweak
            // with no group is looked up as category.key.
            List<String> path = new ArrayList<>(List.of(tweak.getCategory().getConfigPath()));
            if (tweak.getGroup() != TweakGroup.NONE) {
                path.add(tweak.getGroup().getConfigPath());
            }
            path.add(tweak.getConfigKeyId());
            // A key is expected exactly when the tweak is available, except
            // CHANGE_GLOW_SQUID_SPAWNS, which is expected absent.
            boolean expected = tweak.isAvailable() && tweak != Tweak.CHANGE_GLOW_SQUID_SPAWNS;
            assertEquals(expected, file.contains(path), path.toString());
        }
        assertEquals(16, file.<Integer>get("gameplay.glow_squid_scan_range"));

        // The edit is a plain text replace, so it works only while the file holds these exact "key
        // = true" lines; if not, the asserts below fail.
        Files.writeString(configFile, Files.readString(configFile)
                .replace("respiteful_fluids_registration = true", "respiteful_fluids_registration = false")
                .replace("good_ending_environmental_duckweed = true", "good_ending_environmental_duckweed = false"));
        // Still enabled after the file edit: values change only when loadConfig rereads the file.
        assertTrue(Config.isEnabled(Tweak.MIXIN_RESPITEFUL_FLUIDS));
        host.loadConfig();
        assertFalse(Config.isEnabled(Tweak.MIXIN_RESPITEFUL_FLUIDS));
        // Each of the two duckweed tweaks has its own key.
        assertFalse(Config.isEnabled(Tweak.GOODENDING_ENVIRONMENTAL_DUCKWEED_COMPAT));
        assertTrue(Config.isEnabled(Tweak.HEXALIA_ENVIRONMENTAL_DUCKWEED_COMPAT));
    }

    /**
     * Collects "location json" strings for one namespace and directory of a pack's server data;
     * the JSON is compact via ForgeHost.content.
     */
    private static List<String> files(Pack pack, String namespace, String path) {
        List<String> files = new ArrayList<>();
        try (PackResources resources = pack.open()) {
            resources.m_8031_(PackType.SERVER_DATA, namespace, path,
                    (location, supplier) -> files.add(location + " " + ForgeHost.content(supplier)));
        }
        return files;
    }

    private static Pack pack(String id) {
        // Each call posts a fresh AddPackFindersEvent; orElseThrow fails the test when no pack has
        // the id.
        return host.findPacks(PackType.SERVER_DATA).stream().filter(p -> p.getId().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void bundledPackIsRegisteredWithItsData() {
        assertEquals(List.of("travelersbackpack:tags/items/acceptable_tools.json {\"replace\":false,\"values\":[\"create:wrench\"]}"),
                files(pack("ccccc_acceptable_tools_create"), "travelersbackpack", "tags/items"));
    }

    @Test
    void dynamicAccessoriesPackServesTagsFromTheItemRegistry() {
        // The cloak lands in the cape tag; the hood and the frog hat land in the hat tag, in that
        // order.
        assertEquals(List.of(
                "accessories:tags/items/cape.json {\"replace\":false,\"values\":[\"skillcloaks:mining_cloak\"]}",
                "accessories:tags/items/hat.json {\"replace\":false,\"values\":[\"skillcloaks:mining_hood\",\"simplehats:frog_hat\"]}"),
                files(pack("ccccc_dynamic_accessories"), "accessories", "tags/items"));
    }

    @Test
    void accessoriesDiscoveryRunsOnServerDataLoad() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Stderr is redirected to capture the discovery log and restored in finally even if
        // startServer throws.
        System.setErr(new PrintStream(log, true));
        try {
            host.startServer();
        } finally {
            System.setErr(err);
        }
        // Counts of 1 match the one cloak and one hood item, and the single Simple Hats item,
        // registered in @BeforeAll.
        assertTrue(log.toString().contains("Discovered 1 SkillCloaks cloak items and 1 hood items"), log.toString());
        assertTrue(log.toString().contains("Discovered 1 Simple Hats items"), log.toString());
    }

    @Test
    void compostablesAreAddedOnCommonSetup() {
        assertEquals(0.2f, ComposterBlock.f_51914_.get(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("ecologics:walnut"))));
    }

    @Test
    void blockLootTableIsReplacedByItsMappedItem() {
        assertEquals("table[pool(rolls=1.0, entries=[item twigs:pebble])]",
                host.loadLootTable(ResourceLocation.parse("projectvibrantjourneys:blocks/rock")).toString());
    }

    @Test
    void glowSquidNeedsStoneAbove() {
        // Stone sits only at (0, 76, 0). A squid at y 60 is 16 below and joins, matching the scan
        // range of 16 asserted above. y 59 is 17 below and is cancelled, and x 1 has no stone in
        // its column, so it is cancelled too.
        Level level = ForgeHost.level(List.of(new BlockPos(0, 76, 0)));
        assertTrue(host.spawnGlowSquid(level, new BlockPos(0, 60, 0)));
        assertFalse(host.spawnGlowSquid(level, new BlockPos(0, 59, 0)));
        assertFalse(host.spawnGlowSquid(level, new BlockPos(1, 60, 0)));
    }

    @Test
    void mixinPluginDecidesEachMixin(@TempDir Path classes) throws Exception {
        // The files are empty; the test expects the plugin's decisions to change with their
        // presence on the context class loader alone.
        for (String resource : List.of("plus/dragons/respiteful/entries/RespitefulFluids.class",
                "mezz/jei/forge/JustEnoughItems.class", "se/mickelus/tetracelium/TetraceliumMod.class",
                "vazkii/botania/api/BotaniaAPI.class", "net/mehvahdjukaar/supplementaries/Supplementaries.class",
                "fonnymunkey/simplehats/SimpleHats.class")) {
            Files.createDirectories(classes.resolve(resource).getParent());
            Files.createFile(classes.resolve(resource));
        }
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The temp class dir is put in front of the old loader as a child, and the old loader is
        // restored in finally so the second applyMixins call below runs without it.
        thread.setContextClassLoader(new URLClassLoader(new URL[] {classes.toUri().toURL()}, loader));
        Map<String, Boolean> withMods;
        try {
            withMods = host.applyMixins();
        } finally {
            thread.setContextClassLoader(loader);
        }
        // Even with every listed mod class present, PalettedPermutationsMixin is skipped.
        assertEquals(Map.of(MIXIN + "respiteful.RespitefulFluidsMixin", true,
                MIXIN + "supplementaries.SupplementariesHatsMixin", true,
                MIXIN + "tetracelium.TetraceliumBotaniaMixin", true,
                MIXIN + "client.PalettedPermutationsMixin", false,
                MIXIN + "forgeskyboxes.ForgeSkyboxesMixin", true), withMods);

        // Without the other mods' classes only the skybox fix, which checks none, still applies.
        Map<String, Boolean> without = host.applyMixins();
        assertEquals(List.of(MIXIN + "forgeskyboxes.ForgeSkyboxesMixin"),
                without.keySet().stream().filter(without::get).toList());
    }

    @Test
    void autoHudBotaniaBarIsRegisteredOnClientSetup() {
        assertEquals("[botania:mana(config=experience, inMainHud=true, targeted=true)]",
                Components.Experience.getStackComponents().toString());
    }
}
