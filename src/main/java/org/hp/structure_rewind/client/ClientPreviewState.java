/*
 * Holds the client's copy of a structure preview that the server streams in packets, and draws its
 * outline in the world. apply either starts a new preview or appends blocks to the current one,
 * and container id and target index decide whether an append belongs. applyResult reports a reset
 * outcome. The state is static and shared with the screen, which reads the blocks, box and sample
 * step and calls clear when a row is selected or the screen closes. render runs every frame and
 * drops the preview once the player is in another dimension.
 */
package org.hp.structure_rewind.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.hp.structure_rewind.network.NetworkHandler;

@OnlyIn(Dist.CLIENT)
public final class ClientPreviewState {
    /**
     * Dimension the preview was built for; render compares it with the client level's dimension
     * each frame.
     */
    private static ResourceLocation dimension;
    private static BoundingBox totalBox;
    private static List<BoundingBox> pieces = List.of();
    /**
     * One list, cleared and refilled in place, so readers of previewBlocks see appended chunks
     * without fetching it again.
     */
    private static final List<NetworkHandler.PreviewBlock> blocks = new ArrayList<>();
    private static int sampleStep = 1;
    /**
     * -1 together with targetIndex -1 means no preview is active; an append is accepted only when
     * both match the packet.
     */
    private static int containerId = -1;
    private static int targetIndex = -1;

    private ClientPreviewState() {
    }

    public static void apply(NetworkHandler.StructurePreviewPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        // Packets for a menu the player no longer has open are ignored, so a late packet cannot
        // revive a preview after the screen changed.
        if (minecraft.player == null || minecraft.player.containerMenu.containerId != packet.containerId()) {
            return;
        }

        if (packet.append()) {
            // An append for a different container or target is left over from an earlier selection
            // and is dropped, so chunks of two structures never mix in one list.
            if (containerId != packet.containerId() || targetIndex != packet.targetIndex()) {
                return;
            }
            blocks.addAll(packet.blocks());
            return;
        }

        // A non-append packet replaces every field, so it starts a fresh preview.
        containerId = packet.containerId();
        targetIndex = packet.targetIndex();
        dimension = packet.dimension();
        totalBox = packet.totalBox();
        pieces = packet.pieces();
        sampleStep = packet.sampleStep();
        blocks.clear();
        blocks.addAll(packet.blocks());
    }

    public static void applyResult(NetworkHandler.ResetResultPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.containerMenu.containerId != packet.containerId()) {
            return;
        }
        minecraft.player.displayClientMessage(packet.message(), true);
        // A failed reset wipes the preview, while a successful one keeps it on screen next to the
        // message.
        if (!packet.success()) {
            clear();
        }
    }

    public static void clear() {
        dimension = null;
        totalBox = null;
        pieces = List.of();
        sampleStep = 1;
        blocks.clear();
        containerId = -1;
        targetIndex = -1;
    }

    /**
     * Returns the live mutable list, not a copy.
     */
    public static List<NetworkHandler.PreviewBlock> previewBlocks() {
        return blocks;
    }

    public static BoundingBox totalBox() {
        return totalBox;
    }

    public static int sampleStep() {
        return sampleStep;
    }

    public static void render(RenderLevelStageEvent event) {
        // Drawn only at the after-particles stage, so the outline is emitted once per frame rather
        // than at every stage the event fires for.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || totalBox == null || dimension == null) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Leaving the preview's dimension discards it, so an outline is never drawn at the same
        // coordinates in another world.
        if (minecraft.level == null || !minecraft.level.dimension().location().equals(dimension)) {
            clear();
            return;
        }

        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.lines());

        // The whole structure is outlined in orange and each piece in cyan on top of it.
        renderBox(poseStack, vertexConsumer, totalBox, cameraPosition, 1.0f, 0.45f, 0.1f, 1.0f);
        for (BoundingBox piece : pieces) {
            renderBox(poseStack, vertexConsumer, piece, cameraPosition, 0.1f, 0.8f, 1.0f, 1.0f);
        }

        // Flushing the line batch here draws the outlines during this stage instead of leaving
        // them queued in the shared buffer.
        bufferSource.endBatch(RenderType.lines());
    }

    /**
     * BoundingBox max coordinates are inclusive block positions, so 1 is added to reach the far
     * face. For minX 10 and maxX 12 the line box spans x 10 to 13, three full blocks. Every corner
     * is shifted by the camera position because the pose stack at this stage is camera-relative.
     */
    private static void renderBox(PoseStack poseStack, VertexConsumer vertexConsumer, BoundingBox box, Vec3 cameraPosition,
                                  float red, float green, float blue, float alpha) {
        LevelRenderer.renderLineBox(
                poseStack,
                vertexConsumer,
                box.minX() - cameraPosition.x,
                box.minY() - cameraPosition.y,
                box.minZ() - cameraPosition.z,
                box.maxX() + 1 - cameraPosition.x,
                box.maxY() + 1 - cameraPosition.y,
                box.maxZ() + 1 - cameraPosition.z,
                red,
                green,
                blue,
                alpha
        );
    }
}
