// Stand-in of the engine (not the real class).
package net.neoforged.fml.event.config;

import net.neoforged.fml.config.ModConfig;

public abstract class ModConfigEvent {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return config;
    }

    /**
     * Only Loading here; NeoForge also has Reloading.
     */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }
}
