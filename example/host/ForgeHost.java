// Host example: does what Forge, Mixin and Minecraft would do with the mod, on input from the
// command line, and prints what each step yields. It is no part of the mod.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import mod.crend.autohud.component.Components;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.registries.ForgeRegistries;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/**
 * Each step reads the state the constructor sets: modRoot, modId, modIds, dist and modBus. main
 * calls the steps in a fixed order. setup and findPacks post on modBus, so their events reach the
 * mod's handlers only after constructMod has registered them.
 */
public final class ForgeHost {
    /**
     * findPacks prints only these three directories under each namespace; a pack's other files are
     * not shown.
     */
    private static final List<String> LISTED_DIRS = List.of("tags/items", "tags/worldgen/biome", "recipes");

    private final Path gameDir;
    /**
     * Starts with minecraft and forge; the constructor then adds the mod's own id and every --mods
     * id. Being a set, a repeated id counts once.
     */
    private final Set<String> modIds = new HashSet<>(Set.of("minecraft", "forge"));
    private final Dist dist;
    private final Path modRoot;
    private final String modId;
    /**
     * Taken once at construction; every mod-bus post in the steps goes through this same bus.
     */
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

    /** Finds the mod file, reads its mod id and registers the items; mods are discovered, not yet loaded. */
    public ForgeHost(Path gameDir, Collection<String> mods, Collection<String> items, Dist dist, String user)
            throws Exception {
        this.gameDir = gameDir;
        this.dist = dist;
        // ClassLoader.getResource returns null when no mods.toml is on the class path, so toURI
        // then throws a NullPointerException.
        URI modsToml = ForgeHost.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
        // Path.of cannot turn a jar: URI into a path until a zip file system is open for that jar.
        // This one stays open, so later resolves against modRoot keep working.
        if ("jar".equals(modsToml.getScheme())) {
            FileSystems.newFileSystem(modsToml, Map.of());
        }
        // Two getParent calls climb from META-INF/mods.toml to the directory that holds META-INF,
        // which is either the jar root or the classes directory.
        modRoot = Path.of(modsToml).getParent().getParent();
        // The mods key holds an array of tables; only the first table's modId is used.
        List<Config> modEntries = new TomlParser().parse(read(modRoot.resolve("META-INF/mods.toml"))).get("mods");
        modId = modEntries.get(0).get("modId");
        modIds.add(modId);
        modIds.addAll(mods);
        // Every id, including those from --mods, is put into the loading list before any mod code
        // runs.
        LoadingModList.of(modIds.stream().map(ModInfo::new).toList());
        // Each id gets a plain new Item, so "ecologics:walnut" becomes a registered item under
        // that name.
        items.forEach(id -> ForgeRegistries.ITEMS.register(ResourceLocation.parse(id), new Item()));
        // A Minecraft instance with the given user name is created only for the client dist.
        if (dist == Dist.CLIENT) {
            new Minecraft(new User(user));
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are read as flag and value pairs; a trailing flag with no value is dropped,
        // and a repeated flag keeps its last value. For example "--dist server --user" yields only
        // --dist.
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        // Defaults: game dir "run", user "Dev". The dist is the dedicated server only for the
        // exact value "server"; anything else, or no value, gives the client.
        ForgeHost host = new ForgeHost(Path.of(options.getOrDefault("--game-dir", "run")),
                split(options.get("--mods"), ","), split(options.get("--items"), ","),
                "server".equals(options.get("--dist")) ? Dist.DEDICATED_SERVER : Dist.CLIENT,
                options.getOrDefault("--user", "Dev"));
        host.applyMixins();
        host.constructMod();
        host.loadConfig();
        host.setup();
        host.findPacks(PackType.SERVER_DATA);
        host.findPacks(PackType.CLIENT_RESOURCES);
        host.startServer();
        split(options.get("--loot"), ",").forEach(id -> host.loadLootTable(ResourceLocation.parse(id)));
        // --stone takes semicolon-separated x,y,z spots, so "0,76,0;1,76,0" puts stone at two
        // positions.
        Level level = level(split(options.get("--stone"), ";").stream().map(ForgeHost::pos).toList());
        split(options.get("--squid"), ";").forEach(spot -> host.spawnGlowSquid(level, pos(spot)));
    }

    private static List<String> split(String value, String separator) {
        // A null or blank value gives an empty list. The separator goes to String.split as a
        // regex, and trailing empty parts are dropped, so "a,b," gives [a, b].
        return value == null || value.isBlank() ? List.of() : Arrays.asList(value.split(separator));
    }

    private static BlockPos pos(String spot) {
        // Each part is trimmed, so " 0, 76 ,0" parses. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        int[] xyz = Arrays.stream(spot.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }

    private static Reader read(Path file) throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }

    /** Step 1: the mixin config named by the manifest, its plugin, and its decision for each mixin. */
    public Map<String, Boolean> applyMixins() throws Exception {
        Manifest manifest = new Manifest(Files.newInputStream(modRoot.resolve("META-INF/MANIFEST.MF")));
        // The MixinConfigs attribute names the mixin config file relative to modRoot; if the
        // attribute is missing, getValue returns null and resolve fails.
        String configName = manifest.getMainAttributes().getValue("MixinConfigs");
        JsonObject config = JsonParser.parseReader(read(modRoot.resolve(configName))).getAsJsonObject();
        String mixinPackage = config.get("package").getAsString();
        // The plugin class is named by the config's plugin key and built with its no-arg
        // constructor; onLoad receives the package before any shouldApplyMixin call.
        IMixinConfigPlugin plugin = (IMixinConfigPlugin) Class.forName(config.get("plugin").getAsString())
                .getDeclaredConstructor().newInstance();
        plugin.onLoad(mixinPackage);
        Map<String, Boolean> decisions = new LinkedHashMap<>();
        // The client reads the mixins array, then client; the server reads only mixins. The
        // LinkedHashMap keeps that order in the result.
        for (String list : dist == Dist.CLIENT ? List.of("mixins", "client") : List.of("mixins")) {
            for (JsonElement name : config.getAsJsonArray(list)) {
                // Names in the arrays are relative to the package, so
                // "tetracelium.TetraceliumBotaniaMixin" becomes the package name plus that suffix.
                String mixin = mixinPackage + "." + name.getAsString();
                decisions.put(mixin, plugin.shouldApplyMixin(mixinTarget(mixin), mixin));
                System.out.println("mixin " + mixin + ": " + (decisions.get(mixin) ? "applied" : "skipped"));
            }
        }
        return decisions;
    }

    /** The target that the mixin's @Mixin names, read from its class file as Mixin does. */
    private String mixinTarget(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = Files.newInputStream(modRoot.resolve(mixin.replace('.', '/') + ".class"))) {
            // SKIP_CODE leaves out method bodies; only the class-level annotations are needed.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        // @Mixin has CLASS retention, so ASM stores it among the invisible annotations rather than
        // the visible ones.
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                // AnnotationNode.values alternates name and value, so index 1 is the value of
                // whichever attribute was written first. For @Mixin(targets =
                // "se.mickelus...ManaRepair", remap = false) that is the targets list of strings;
                // for class literals it is a list of Types. Only the first target is used.
                List<?> targets = (List<?>) annotation.values.get(1);
                Object target = targets.get(0);
                return target instanceof Type type ? type.getClassName() : (String) target;
            }
        }
        // Null when the class carries no @Mixin annotation; shouldApplyMixin then receives a null
        // target.
        return null;
    }

    /** Step 2: constructs the @Mod class and registers each event subscriber on its bus, for this dist. */
    public void constructMod() throws Exception {
        // The file info's lookup joins the path segments with '/' under modRoot, so ("data",
        // "x.json") resolves to modRoot/data/x.json.
        IModFileInfo modFile = () -> path -> modRoot.resolve(String.join("/", path));
        ModList.of(modIds, Map.of(modId, modFile));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot)) {
            // A class path like io/quavaro/ccccc/Foo.class becomes io.quavaro.ccccc.Foo.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace(".class", "").replace('/', '.');
                // initialize=false loads each class without running its static initializers; they
                // run later, when a class is first used.
                classes.add(Class.forName(name, false, ForgeHost.class.getClassLoader()));
            }
        }
        // Every @Mod class for this mod id is constructed before any subscriber is registered, in
        // the order the walk found them.
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
                System.out.println("constructed " + type.getName());
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber is registered only when its modid matches and its value lists the
            // current dist.
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                boolean modBusSubscriber = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD;
                (modBusSubscriber ? modBus : MinecraftForge.EVENT_BUS).register(type);
                System.out.println("subscribed " + type.getName() + " on the " + subscriber.bus() + " bus");
            }
        }
    }

    /** Step 3: loads the COMMON config from the game dir, writing it when missing, and posts ModConfigEvent. */
    public Path loadConfig() throws IOException {
        // For mod id ccccc this is <gameDir>/config/ccccc-common.toml.
        Path file = gameDir.resolve("config").resolve(modId + "-common.toml");
        // Creates the config directory so the spec can write its defaults there when the file is
        // missing.
        Files.createDirectories(file.getParent());
        // Only COMMON configs are loaded. Each one posts its own ModConfigEvent after its load, so
        // handlers see the new values. Calling this step again rereads an edited file.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.COMMON) {
                // Existence is checked before load, since load writes the file when it is missing.
                System.out.println("config " + file + (Files.exists(file) ? ": reading" : ": missing, writing defaults"));
                config.getSpec().load(file);
                modBus.post(new ModConfigEvent());
                System.out.println("config " + file + ": loaded");
            }
        }
        return file;
    }

    /** Step 4: common setup and its work, the compost chances, then client setup on the client. */
    public void setup() {
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        // runWork must follow the post: it runs the work that handlers queued during it.
        common.runWork();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            Float chance = ComposterBlock.f_51914_.get(item);
            // Only items with a non-null entry are printed; every other registered item is
            // skipped.
            if (chance != null) {
                System.out.println("compost " + ForgeRegistries.ITEMS.getKey(item) + ": " + chance);
            }
        }
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runWork();
            System.out.println("autohud Experience stack components: " + Components.Experience.getStackComponents());
        }
    }

    /** Step 5: the packs that the added sources give for one pack type, each with its files. */
    public List<Pack> findPacks(PackType type) {
        List<RepositorySource> sources = new ArrayList<>();
        // Handlers add repository sources through the sources::add callback; each source then adds
        // zero or more packs to the list.
        modBus.post(new AddPackFindersEvent(type, sources::add));
        List<Pack> packs = new ArrayList<>();
        sources.forEach(source -> source.m_7686_(packs::add));
        System.out.println(type + ": " + packs.size() + " packs");
        for (Pack pack : packs) {
            System.out.println("pack " + pack.getType() + " " + pack.getId() + " \"" + pack.getTitle() + "\"");
            // try-with-resources closes each opened pack before the next is opened.
            try (PackResources resources = pack.open()) {
                for (String namespace : resources.m_5698_(type)) {
                    for (String dir : LISTED_DIRS) {
                        // For every namespace the pack returns and every listed directory, the
                        // callback receives a location and a supplier and prints the supplier's
                        // JSON.
                        resources.m_8031_(type, namespace, dir,
                                (location, supplier) -> System.out.println("  " + location + " " + content(supplier)));
                    }
                }
            }
        }
        return packs;
    }

    /**
     * Reads the stream fully as UTF-8 and reserialises the parsed JSON compactly, so a file
     * holding {"replace": false} comes back as {"replace":false}. An IO failure is rethrown
     * unchecked so callers in lambdas need no checked handling; text that is not JSON makes Gson
     * throw.
     */
    public static String content(IoSupplier<InputStream> supplier) {
        try (InputStream in = supplier.get()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Step 6: the server starts and loads its data. */
    public void startServer() {
        // Both events go on the Forge bus: first server starting, then the tag update with the
        // SERVER_DATA_LOAD cause.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
    }

    /** Step 7: a block table that drops the block's own item, if registered, and the table the event ends with. */
    public LootTable loadLootTable(ResourceLocation id) {
        String path = id.m_135815_();
        // The item path is the table path after its last '/'. projectvibrantjourneys:blocks/rock
        // looks up projectvibrantjourneys:rock; a path with no '/' gives lastIndexOf -1, so the
        // whole path is used.
        Item self = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.m_135827_(), path.substring(path.lastIndexOf('/') + 1)));
        LootTable.Builder builder = LootTable.m_79147_();
        // When the lookup gives null, the table is built with no pool.
        if (self != null) {
            builder.m_79161_(LootPool.m_79043_().m_79076_(LootItem.m_79579_(self)));
        }
        LootTableLoadEvent event = new LootTableLoadEvent(id, builder.m_79167_());
        // Captured before the post; the identity check below reports "replaced" only when a
        // handler swaps in another table object.
        LootTable original = event.getTable();
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println("loot " + id + " " + (event.getTable() == original ? "as it was" : "replaced") + ": " + event.getTable());
        return event.getTable();
    }

    /** A level whose blocks at the given spots are tagged forge:stone. */
    public static Level level(List<BlockPos> stones) {
        Level level = new Level();
        // One BlockState carrying only the forge:stone tag is shared by every given spot.
        BlockState stone = new BlockState(Set.of(BlockTags.create(new ResourceLocation("forge", "stone"))));
        stones.forEach(pos -> level.setBlock(pos, stone));
        return level;
    }

    /** Step 8: a glow squid spawns at the spot; true when it joins the level. */
    public boolean spawnGlowSquid(Level level, BlockPos pos) {
        // post returns true when a handler cancels the event; the squid joins only when it is not
        // cancelled.
        boolean cancelled = MinecraftForge.EVENT_BUS.post(
                new EntityJoinLevelEvent(new LivingEntity(EntityType.f_147034_, pos), level));
        System.out.println("glow squid at " + pos + ": " + (cancelled ? "cancelled" : "joined"));
        return !cancelled;
    }
}
