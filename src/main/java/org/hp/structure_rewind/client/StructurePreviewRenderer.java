/*
 * Forwards each client level-render stage event to ClientPreviewState.render, which picks the
 * single stage it draws in.
 */
package org.hp.structure_rewind.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.hp.structure_rewind.Structure_rewind;

@EventBusSubscriber(modid = Structure_rewind.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StructurePreviewRenderer {
    private StructurePreviewRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        ClientPreviewState.render(event);
    }
}
