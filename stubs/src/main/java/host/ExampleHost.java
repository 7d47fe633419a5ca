// Example host (not part of the mod): plays NeoForge's and the game's part on the stand-in engine.
package host;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.hp.structure_rewind.Structure_rewind;
import org.hp.structure_rewind.client.ClientPreviewState;

/**
 * Loads the mod as NeoForge does on a physical client with its integrated server, builds a small
 * world and plays the mod's jobs. The tests reuse its steps.
 */
public final class ExampleHost {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, id("overworld"));
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();
    /** Where the screen's first list row is, in the 640x360 window. */
    private static final int ROW_X = 100;
    private static final int FIRST_ROW_Y = 69;
    private static final int ROW_HEIGHT = 18;

    private static IEventBus modBus;
    private static ModContainer container;

    public final ServerLevel level;
    public final ServerPlayer player;
    public final LocalPlayer client;
    public final BoundingBox pyramidBox = new BoundingBox(0, 60, 0, 15, 70, 15);
    public final BlockPos chestPosition = new BlockPos(5, 61, 5);
    public final Mob wildMob;
    public final Mob ownedMob;

    /** Constructs the mod, registers its subscribers and posts the registration events, once. */
    public static synchronized List<String> loadMod() throws Exception {
        List<String> registered = new ArrayList<>();
        if (modBus != null) {
            return registered;
        }
        String modId = Structure_rewind.class.getAnnotation(Mod.class).value();
        modBus = new IEventBus();
        container = new ModContainer();
        new Structure_rewind(modBus, container);
        for (Class<?> subscriber : subscribers(modId)) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (List.of(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
                registered.add("subscriber " + subscriber.getName() + " on the " + annotation.bus() + " bus");
            }
        }
        // NeoForge posts a RegisterEvent for each registry; here a single one is posted and its
        // report collected.
        registered.addAll(modBus.post(new RegisterEvent()).getRegistered());
        modBus.post(new RegisterPayloadHandlersEvent());
        // The game builds the contents of every creative tab; only these three are posted here, so
        // TAB_CONTENTS holds just them.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES, CreativeModeTabs.COMBAT)) {
            TAB_CONTENTS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        modBus.post(new RegisterMenuScreensEvent());
        I18n.loadLanguage(modId);
        // NeoForge loads SERVER configs when a server starts, from the world's serverconfig
        // folder. Here the config is loaded with defaults at mod load, and tests may reload it
        // from any file.
        loadServerConfig(null);
        return registered;
    }

    /** The mod's classes that carry EventBusSubscriber for this mod, as NeoForge finds them in the mod file. */
    private static List<Class<?>> subscribers(String modId) throws Exception {
        Path root = Path.of(Structure_rewind.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ExampleHost.class.getClassLoader());
                EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && annotation.modid().equals(modId)) {
                    found.add(type);
                }
            }
        }
        return found;
    }

    /** Reads structure_rewind-server.toml (null: defaults) into the SERVER config and posts Loading. */
    public static void loadServerConfig(@Nullable Path file) {
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) {
                config.getSpec().acceptConfig(file == null
                        ? com.electronwill.nightconfig.core.Config.inMemory()
                        : new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
                modBus.post(new ModConfigEvent.Loading(config));
            }
        }
    }

    /**
     * The player stands at (8, 64, 8), where a desert pyramid (one piece, with a chest and two
     * mobs, one owned) and a village (two pieces overlapping in one column, reaching into chunk
     * 1, 0) have pieces; an igloo's box holds that block but none of its pieces does.
     */
    public ExampleHost() throws Exception {
        loadMod();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.closeContainer();
        }
        PacketDistributor.runServerWork();
        minecraft.runAllTasks();

        Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
        level = new ServerLevel(OVERWORLD, new RegistryAccess(structures), 42L);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.getChunkSource().setChunkLoaded(new ChunkPos(x, z), true);
            }
        }
        BlockState sandstone = new Block().defaultBlockState();
        BlockState planks = new Block().defaultBlockState();
        BlockState snow = new Block().defaultBlockState();
        generate(structures, "desert_pyramid", new StructurePiece("minecraft:tedp", pyramidBox, sandstone));
        generate(structures, "village_plains",
                new StructurePiece("minecraft:jigsaw", new BoundingBox(4, 62, 4, 12, 66, 12), planks),
                new StructurePiece("minecraft:jigsaw", new BoundingBox(12, 62, 4, 20, 66, 12), planks));
        generate(structures, "igloo",
                new StructurePiece("minecraft:iglu", new BoundingBox(-10, 60, -10, -2, 64, -2), snow),
                new StructurePiece("minecraft:iglu", new BoundingBox(18, 60, 18, 24, 64, 24), snow));
        level.setBlock(chestPosition, new Block().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlockEntity(new RandomizableContainerBlockEntity(chestPosition));
        wildMob = spawn(new Mob(level), 6);
        ownedMob = spawn(new OwnedMob(level), 7);

        player = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        player.setPos(8.5, 64, 8.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Structure_rewind.STRUCTURE_REWIND_ITEM.get(), 2));
        minecraft.level = new ClientLevel(OVERWORLD);
        client = new LocalPlayer(minecraft.level, player);
        minecraft.player = client;
    }

    private void generate(Registry<Structure> structures, String name, StructurePiece... pieces) {
        StructureStart start = new StructureStart(structures.register(id(name), new Structure()), new ChunkPos(0, 0), List.of(pieces));
        level.structureManager().addStart(start);
        // The game places a structure start chunk by chunk, each call clipped to that chunk's box.
        // Here one call with a box from -64 to 64 on x and z places every piece at once.
        start.placeInChunk(level, level.structureManager(), level.getChunkSource().getGenerator(), level.getRandom(),
                new BoundingBox(-64, level.getMinBuildHeight(), -64, 64, level.getMaxBuildHeight(), 64), start.getChunkPos());
    }

    private Mob spawn(Mob mob, int at) {
        mob.setPos(at + 0.5, 62, at + 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    private static final class OwnedMob extends Mob implements OwnableEntity {
        private final UUID owner = UUID.randomUUID();

        OwnedMob(Level level) {
            super(level);
        }

        @Override
        public UUID getOwnerUUID() {
            return owner;
        }
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    /** A right click with the item in the main hand, on the server; then the client opens what it was sent. */
    public void useItem() {
        // Item.use is called directly. In the game, a right click reaches it through the server
        // player's game mode, which first checks for spectator mode and item cooldowns.
        player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, player, InteractionHand.MAIN_HAND);
        Minecraft.getInstance().runAllTasks();
    }

    /** One game tick: the server's received work and tick, the player's menu check, then the client's work and a frame. */
    public void tick() {
        PacketDistributor.runServerWork();
        // A real server tick posts ServerTickEvent.Pre before the tick and Post after; only Post
        // is posted here.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        player.tick();
        Minecraft.getInstance().runAllTasks();
        frame();
    }

    /** Renders the open screen, then the world stage at which the mod draws its outline. */
    public void frame() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen != null) {
            minecraft.screen.render(new GuiGraphics(), 0, 0, 0.0f);
        }
        LevelRenderer.lineBoxCount = 0;
        // NeoForge posts RenderLevelStageEvent once for each stage of a frame; only
        // AFTER_PARTICLES is posted here.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(),
                new Camera(new Vec3(player.getX(), player.getY(), player.getZ()))));
    }

    /** Ticks until the client's preview stops growing, 20 ticks at most. */
    public void tickUntilPreviewComplete() {
        int previous = -1;
        for (int ticks = 0; ticks < 20 && previous != ClientPreviewState.previewBlocks().size(); ticks++) {
            previous = ClientPreviewState.previewBlocks().size();
            tick();
        }
    }

    public boolean clickRow(int row) {
        return Minecraft.getInstance().screen.mouseClicked(ROW_X, FIRST_ROW_Y + row * ROW_HEIGHT, 0);
    }

    public <T extends AbstractWidget> T widget(Class<T> type) {
        return Minecraft.getInstance().screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public void click(AbstractWidget widget) {
        Minecraft.getInstance().screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** Sets the "clear non-player entities" box as asked, then presses Reset. */
    public void pressReset(boolean clearEntities) {
        if (widget(Checkbox.class).selected() != clearEntities) {
            click(widget(Checkbox.class));
        }
        click(widget(Button.class));
    }

    public int nonAirBlocks(BoundingBox box) {
        int count = 0;
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    count += level.getBlockState(new BlockPos(x, y, z)).isAir() ? 0 : 1;
                }
            }
        }
        return count;
    }

    /** Start with no argument, or with the path of a structure_rewind-server.toml. */
    public static void main(String[] args) throws Exception {
        for (String line : loadMod()) {
            System.out.println("Registered " + line);
        }
        PayloadRegistrar.REGISTERED.forEach((type, payload) -> System.out.println("Registered payload " + type
                + (payload.toServer() ? " (to server)" : " (to client)") + " under protocol " + payload.version()));
        TAB_CONTENTS.forEach((tab, items) -> System.out.println("Creative tab " + tab.location() + ": " + items.size() + " item(s) of the mod"));
        if (args.length > 0) {
            loadServerConfig(Path.of(args[0]));
        }
        ExampleHost host = new ExampleHost();
        System.out.println("Holding: " + host.player.getItemInHand(InteractionHand.MAIN_HAND).getItem().getName(null).getString()
                + " x" + host.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        host.useItem();
        var menu = (org.hp.structure_rewind.menu.StructureRewindMenu) host.client.containerMenu;
        System.out.println("Screen open: " + Minecraft.getInstance().screen.getClass().getSimpleName() + ", targets listed:");
        menu.targets().forEach(target -> System.out.println("  " + target.structureId() + " starting in chunk " + target.startChunk()));
        if (menu.targets().isEmpty()) {
            return;
        }

        host.clickRow(0);
        host.tickUntilPreviewComplete();
        System.out.println("Preview of " + menu.targets().get(0).structureId() + ": " + ClientPreviewState.previewBlocks().size()
                + " blocks on the client, " + host.nonAirBlocks(ClientPreviewState.totalBox()) + " non-air blocks in its box");
        System.out.println("World outline: " + LevelRenderer.lineBoxCount + " boxes (the whole box and each piece)");

        for (int x = 1; x <= 10; x++) {
            host.level.setBlock(new BlockPos(x, 70, 1), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        System.out.println("Broke 10 blocks; the pyramid's box holds " + host.nonAirBlocks(host.pyramidBox) + " blocks");
        host.pressReset(true);
        host.tick();
        System.out.println("After reset the pyramid's box holds " + host.nonAirBlocks(host.pyramidBox) + " blocks");
        System.out.println("Chest container there: " + (host.level.getBlockEntity(host.chestPosition) != null));
        System.out.println("Wild mob removed: " + host.wildMob.isRemoved() + ", owned mob removed: " + host.ownedMob.isRemoved());
        System.out.println("Items in hand: " + host.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }
}
