/*
 * Presses Reset end to end and checks that each refusal shows the player a translated message.
 * Each test gets a fresh ExampleHost with the selector open. The server config is restored to
 * defaults afterwards, because the loaded config is shared static state. previewAndReset clicks a
 * row, waits for the preview, presses Reset, then runs one more tick. That tick lets the server
 * handle the reset packet and the client show the reply.
 */
package org.hp.structure_rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.hp.structure_rewind.client.ClientPreviewState;
import org.hp.structure_rewind.network.NetworkHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 and 6: Reset places the structure again; every refusal reaches the player. */
class ResetTest {
    private ExampleHost host;

    @BeforeEach
    void openSelector() throws Exception {
        host = new ExampleHost();
        host.useItem();
    }

    @AfterEach
    void defaultConfig() {
        // Tests here may load a blacklist; this puts the default config back for later tests.
        ExampleHost.loadServerConfig(null);
    }

    private void breakBlock(int x, int y, int z) {
        host.level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    private void previewAndReset(int row, boolean clearEntities) {
        host.clickRow(row);
        host.tickUntilPreviewComplete();
        host.pressReset(clearEntities);
        // This tick runs the server's received work and then the client's tasks, so the reply is
        // shown before the asserts.
        host.tick();
    }

    /**
     * The host starts the player with a stack of two.
     */
    private int itemsInHand() {
        return host.player.getItemInHand(InteractionHand.MAIN_HAND).getCount();
    }

    /**
     * The expected text is the translation of the key, loaded by loadMod, compared with the last
     * message the client showed.
     */
    private void assertShown(String key) {
        assertEquals(I18n.get("message.structure_rewind." + key), host.client.lastMessage());
    }

    @Test
    void resetPlacesBlocksAgainClearsContainersAndMobsAndConsumesOneItem() {
        // Breaks ten blocks on the pyramid box's top layer (y 70) so the reset has something to
        // restore.
        for (int x = 1; x <= 10; x++) {
            breakBlock(x, 70, 1);
        }
        previewAndReset(0, true);

        // One container is the chest at (5, 61, 5), and one mob is the wild one, since the owned
        // mob is spared. The pyramid box spans x and z 0 to 15, all in chunk (0, 0).
        assertEquals("Reset minecraft:desert_pyramid: cleared 1 containers and 1 mobs across 1 chunks.", host.client.lastMessage());
        // 16 * 11 * 16 = 2816: the box from (0, 60, 0) to (15, 70, 15) must be full again.
        assertEquals(16 * 11 * 16, host.nonAirBlocks(host.pyramidBox));
        assertNull(host.level.getBlockEntity(host.chestPosition));
        assertTrue(host.wildMob.isRemoved());
        assertFalse(host.ownedMob.isRemoved());
        // Two items before, one after: a reset consumes exactly one.
        assertEquals(1, itemsInHand());
        assertNotNull(ClientPreviewState.totalBox());
    }

    @Test
    void mobsStayWhenNotAskedToClear() {
        previewAndReset(0, false);

        assertFalse(host.wildMob.isRemoved());
        // With the box unchecked, only containers are cleared.
        assertTrue(host.client.lastMessage().contains("1 containers and 0 mobs"));
    }

    @Test
    void unloadedChunkRefusesAndChangesNothing() {
        // Chunk (1, 0) covers x 16 to 31. The village's second piece (x 12 to 20) reaches into it,
        // and the broken block at (18, 64, 8) lies there.
        host.level.getChunkSource().setChunkLoaded(new ChunkPos(1, 0), false);
        breakBlock(18, 64, 8);
        previewAndReset(1, true);

        assertShown("chunks_not_loaded");
        // Every effect is checked as absent: the block stays air, the chest and mob remain, no
        // item is used, and the client preview is cleared.
        assertTrue(host.level.getBlockState(new BlockPos(18, 64, 8)).isAir());
        assertNotNull(host.level.getBlockEntity(host.chestPosition));
        assertFalse(host.wildMob.isRemoved());
        assertEquals(2, itemsInHand());
        assertNull(ClientPreviewState.totalBox());
    }

    @Test
    void outOfRangeIndexAndNoLongerAllowedTargetAreInvalid(@TempDir Path folder) throws Exception {
        // Sent straight to the server with the open menu's id. Index 5 is past the two listed
        // targets.
        NetworkHandler.sendToServer(new NetworkHandler.ResetStructurePacket(host.client.containerMenu.containerId, 5, false));
        host.tick();
        assertShown("invalid_target");

        Path file = folder.resolve("structure_rewind-server.toml");
        // Blacklists the pyramid after the menu has already listed it, so the next click must be
        // refused.
        Files.writeString(file, "blacklist = [\"minecraft:desert_pyramid\"]\n");
        ExampleHost.loadServerConfig(file);
        host.clickRow(0);
        host.tick();
        assertNull(ClientPreviewState.totalBox());
        assertShown("invalid_target");
    }

    @Test
    void itemMissingFromTheRecordedHandIsRefused() {
        // Moves the stack from the main hand, where it was when the menu opened, to the off hand.
        host.player.setItemInHand(InteractionHand.OFF_HAND, host.player.getItemInHand(InteractionHand.MAIN_HAND));
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The refusal comes on selecting a row, before any reset.
        host.clickRow(0);
        host.tick();

        assertShown("item_missing");
    }

    @Test
    void menuClosesByItselfWhenThePlayerMovesAway() {
        // From (8.5, 64, 8.5) to z 41.5, 33 blocks away; the server player's tick must close the
        // menu.
        host.player.setPos(8.5, 64, 41.5);
        host.tick();

        assertNull(Minecraft.getInstance().screen);
        // The player is back in the inventory menu, on both screen and container.
        assertSame(host.player.inventoryMenu, host.player.containerMenu);
    }
}
