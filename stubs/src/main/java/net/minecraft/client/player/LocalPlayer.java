// Stand-in of the engine (not the real class).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;
    private String lastMessage = "";

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
    }

    /** This player's side on the server, which a real game reaches through the connection. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Prints the resolved text, marked as the action bar or the chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        lastMessage = message.getString();
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + lastMessage);
    }

    public String lastMessage() {
        return lastMessage;
    }

    public void closeContainer() {
        // Closes the server side directly, not by a packet as in Minecraft.
        serverPlayer.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().setScreen(null);
    }
}
