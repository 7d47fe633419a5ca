/*
 * Bootstraps the mod by queuing one item and one menu type in deferred registers and attaching
 * them to the mod event bus. The constructor also adds the creative-tab listener and the config
 * load listener, registers networking and the server config, and hooks a server-tick callback on
 * the game bus. A client-only nested class binds the menu type to its screen. The static holders
 * only resolve to real objects once their registers are attached during construction and
 * registration has run.
 */
package org.hp.structure_rewind;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.structure_rewind.client.StructureRewindScreen;
import org.hp.structure_rewind.menu.StructureRewindMenu;
import org.hp.structure_rewind.network.NetworkHandler;
import org.slf4j.Logger;

@Mod(Structure_rewind.MODID)
public final class Structure_rewind {
    public static final String MODID = "structure_rewind";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers only queue entries; nothing reaches the game registries until
     * register(modEventBus) is called in the constructor.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MODID);

    /**
     * stacksTo(1) keeps the item unstackable, so each stack holds at most one.
     */
    public static final DeferredItem<StructureRewindItem> STRUCTURE_REWIND_ITEM = ITEMS.register(
            "structure_rewind",
            () -> new StructureRewindItem(new Item.Properties().stacksTo(1))
    );

    /**
     * IMenuTypeExtension.create takes a factory that also receives the extra data buffer sent when
     * the menu opens, so the client-side menu is built from that buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<StructureRewindMenu>> STRUCTURE_REWIND_MENU =
            MENUS.register("structure_rewind", () -> IMenuTypeExtension.create(StructureRewindMenu::new));

    public Structure_rewind(IEventBus modEventBus, ModContainer modContainer) {
        // Registers must be attached while the mod is being constructed, before registry events
        // fire; otherwise get() on the holders above has nothing to return.
        ITEMS.register(modEventBus);
        MENUS.register(modEventBus);

        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(Config::onLoad);
        NetworkHandler.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        // Server ticks are posted on the game bus, not the mod bus; the Post variant runs the
        // preview service after each tick's work.
        NeoForge.EVENT_BUS.addListener(Structure_rewind::onServerTick);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The item is offered in the tools and utilities tab and in no other tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(STRUCTURE_REWIND_ITEM);
        }
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        StructurePreviewService.tick();
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
            // By the time this client event fires, registration is done and the holder resolves,
            // so the menu type can be mapped to the screen that opens for it.
            event.register(STRUCTURE_REWIND_MENU.get(), (menu, inventory, title) -> new StructureRewindScreen(menu, inventory, title));
            LOGGER.debug("Registered Structure Rewind client screen.");
        }
    }
}
