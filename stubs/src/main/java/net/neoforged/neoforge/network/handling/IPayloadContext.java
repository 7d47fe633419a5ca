// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending server player for play-to-server, the client's player for play-to-client. */
    Player player();

    /** Runs the work on the receiving side's main thread, when the host next runs that side's queue. */
    void enqueueWork(Runnable work);
}
