// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * One server and one client in one process: each payload goes through its registered codec into
 * bytes and back, then to the other side's handler.
 */
public final class PacketDistributor {
    private static final Queue<Runnable> SERVER_WORK = new ArrayDeque<>();

    public static void sendToServer(CustomPacketPayload payload) {
        // Handles the payload at once in this process, where NeoForge sends it over the
        // connection.
        deliver(payload, true, Minecraft.getInstance().player.serverPlayer(), SERVER_WORK::add);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The player argument is ignored: the local client's player always receives the payload.
        deliver(payload, false, Minecraft.getInstance().player, Minecraft.getInstance()::execute);
    }

    /** Runs the work that received payloads queued for the server's main thread. */
    public static void runServerWork() {
        for (Runnable task; (task = SERVER_WORK.poll()) != null; ) {
            task.run();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver, Consumer<Runnable> mainThread) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                mainThread.accept(task);
            }
        });
    }
}
