// Stand-in of the engine (not the real class).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The server's side of the one player; its client is Minecraft.getInstance().player. */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Opens the menu here with a new container id, then on the client from the written bytes. */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        // A null menu is not checked here, unlike the engine.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(data);
        containerMenu = menu;
        int containerId = containerCounter;
        // Opens the client screen directly; the engine sends a packet.
        Minecraft.getInstance().execute(() -> MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerId, provider.getDisplayName(), data));
    }

    /** What the game does for the player every tick: close a menu that is no longer valid. */
    public void tick() {
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    /** Closes the menu here and tells the client to close it too. */
    public void closeContainer() {
        doCloseContainer();
        Minecraft.getInstance().execute(() -> Minecraft.getInstance().player.clientSideCloseContainer());
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
