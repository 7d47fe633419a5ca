// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.event.tick;

public abstract class ServerTickEvent {
    public static class Post extends ServerTickEvent {
    }
}
