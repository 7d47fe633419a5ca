/*
 * Checks the preview that streams from server to client after a row of the selector is clicked.
 * Before each test the registered preview payload handler is swapped for one that records each
 * packet and then runs the real handler. The tests therefore see both the packets and the client
 * state they produce. The three tests cover the batch layout and box-relative coordinates, the
 * client ignoring a stray packet and dropping its preview in another dimension, and the stream
 * ending when the screen closes.
 */
package org.hp.structure_rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.hp.structure_rewind.client.ClientPreviewState;
import org.hp.structure_rewind.network.NetworkHandler.PreviewBlock;
import org.hp.structure_rewind.network.NetworkHandler.StructurePreviewPacket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 4: a clicked row is streamed to the client's preview and outlined in the world. */
class PreviewTest {
    /**
     * Fresh for each test, since JUnit builds a new instance per test method; the wrapping handler
     * appends in arrival order.
     */
    private final List<StructurePreviewPacket> sent = new ArrayList<>();
    /**
     * REGISTERED is static and shared. Without restoring this entry, the next test would wrap this
     * wrapper, and the old list would keep receiving packets.
     */
    private PayloadRegistrar.Registration<?> original;
    private ExampleHost host;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void openSelectorAndRecordPreviewPackets() throws Exception {
        host = new ExampleHost();
        original = PayloadRegistrar.REGISTERED.get(StructurePreviewPacket.TYPE.id());
        // The cast only restores the type parameter, so handler().handle accepts a
        // StructurePreviewPacket.
        var registration = (PayloadRegistrar.Registration<StructurePreviewPacket>) original;
        // Keeps the registered version and codec; toServer is false because the preview goes to
        // the client, as ModLoadTest expects.
        PayloadRegistrar.REGISTERED.put(StructurePreviewPacket.TYPE.id(), new PayloadRegistrar.Registration<>(
                registration.version(), false, registration.codec(), (packet, context) -> {
                    sent.add(packet);
                    registration.handler().handle(packet, context);
                }));
        // Opens the selector screen, which clickRow needs.
        host.useItem();
    }

    @AfterEach
    void restoreHandler() {
        PayloadRegistrar.REGISTERED.put(StructurePreviewPacket.TYPE.id(), original);
    }

    @Test
    void clickStreamsNonAirBlocksInBatchesRelativeToTheBox() {
        // The pyramid box starts at (0, 60, 0), so this world block is relative (3, 5, 3), the
        // entry checked as absent below.
        host.level.setBlock(new BlockPos(3, 65, 3), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        host.clickRow(0);
        host.tickUntilPreviewComplete();

        // The first packet starts a fresh preview: it does not append and carries no blocks.
        assertFalse(sent.get(0).append());
        assertTrue(sent.get(0).blocks().isEmpty());
        // The box holds 16 * 11 * 16 = 2816 blocks, less the one made air, leaving 2815. At most
        // 1024 per batch gives 1024 + 1024 + 767, three batches after the opening packet.
        assertTrue(sent.size() >= 4, "2815 blocks take three batches");
        for (int index = 1; index < sent.size(); index++) {
            assertTrue(sent.get(index).append());
            assertTrue(sent.get(index).blocks().size() <= 1024);
            // Only the last batch may be marked complete.
            assertEquals(index == sent.size() - 1, sent.get(index).complete());
        }
        List<PreviewBlock> blocks = ClientPreviewState.previewBlocks();
        assertEquals(host.nonAirBlocks(host.pyramidBox), blocks.size());
        assertFalse(blocks.stream().anyMatch(block -> block.x() == 3 && block.y() == 5 && block.z() == 3));
        // World (15, 70, 15), the far top corner of the pyramid box, relative to its minimum.
        assertTrue(blocks.stream().anyMatch(block -> block.x() == 15 && block.y() == 10 && block.z() == 15));

        host.clickRow(1);
        host.tickUntilPreviewComplete();
        // After switching to row 1, the preview matches the non-air blocks in the new total box.
        // The HashSet count also guards against pyramid blocks lingering.
        assertEquals(host.nonAirBlocks(ClientPreviewState.totalBox()), new HashSet<>(ClientPreviewState.previewBlocks()).size());
        // The village's two pieces share the column at x 12, yet no block may be listed twice.
        assertEquals(ClientPreviewState.previewBlocks().size(), new HashSet<>(ClientPreviewState.previewBlocks()).size());
    }

    @Test
    void clientKeepsOnlyTheOpenTargetAndDropsItInAnotherDimension() {
        host.clickRow(0);
        host.tickUntilPreviewComplete();
        StructurePreviewPacket last = sent.get(sent.size() - 1);
        int size = ClientPreviewState.previewBlocks().size();
        // A hand-built packet reusing the last one's container id, dimension and boxes, appending
        // one block at the box origin.
        ClientPreviewState.apply(new StructurePreviewPacket(last.containerId(), 1, last.dimension(), last.totalBox(),
                last.pieces(), 1, true, false, List.of(new PreviewBlock(0, 0, 0, 1))));
        assertEquals(size, ClientPreviewState.previewBlocks().size());
        // Count set by the last frame: the whole box plus the pyramid's single piece.
        assertEquals(2, LevelRenderer.lineBoxCount);

        // Moving the client to another dimension; the next frame must drop the preview.
        Minecraft.getInstance().level = new ClientLevel(ResourceKey.create(Registries.DIMENSION, ExampleHost.id("the_nether")));
        host.frame();
        assertNull(ClientPreviewState.totalBox());
        assertTrue(ClientPreviewState.previewBlocks().isEmpty());
    }

    @Test
    void closingTheMenuStopsTheStream() {
        host.clickRow(0);
        // One tick starts the stream, but 2815 blocks need further ticks to finish.
        host.tick();
        int packets = sent.size();
        Minecraft.getInstance().screen.onClose();
        host.tick();
        host.tick();

        // No packet arrives after the close, even over two more ticks.
        assertEquals(packets, sent.size());
        assertNull(Minecraft.getInstance().screen);
    }
}
