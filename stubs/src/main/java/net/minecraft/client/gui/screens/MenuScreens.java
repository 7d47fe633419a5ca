// Stand-in of the engine (not the real class).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // Registering the same type again silently replaces the first constructor here, while the
        // game throws on a duplicate.
        SCREENS.put(type, constructor);
    }

    public static Optional<ScreenConstructor<?, ?>> getScreenFactory(MenuType<?> type) {
        return Optional.ofNullable(SCREENS.get(type));
    }

    /** Builds the client's menu from the open data, makes it the player's open menu and shows its screen. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title, RegistryFriendlyByteBuf data) {
        // A menu type with no screen throws here; the game only logs a warning and opens nothing.
        var constructor = (ScreenConstructor<T, ?>) getScreenFactory(type).orElseThrow(() -> new IllegalStateException("No screen for menu type"));
        Inventory inventory = minecraft.player.getInventory();
        T menu = type.create(containerId, inventory, data);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(constructor.create(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
