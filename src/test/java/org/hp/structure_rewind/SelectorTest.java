/*
 * Checks which structures the selector lists when the item is used at (8, 64, 8), under the
 * default config and under server configs written to a temporary TOML file. targetsWith writes the
 * file, loads it as the SERVER config, builds a fresh host, uses the item and returns the client
 * menu's targets. After each test the defaults are loaded again, since the config is shared static
 * state.
 */
package org.hp.structure_rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.level.ChunkPos;

import org.hp.structure_rewind.client.StructureRewindScreen;
import org.hp.structure_rewind.menu.StructureRewindMenu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: the server config filter and opening the selector. */
class SelectorTest {
    /**
     * JUnit injects a new temporary folder for each test and deletes it afterwards.
     */
    @TempDir
    Path folder;

    @AfterEach
    void defaultConfig() {
        ExampleHost.loadServerConfig(null);
    }

    private List<StructureTarget> targetsWith(String toml) throws Exception {
        Path file = folder.resolve("structure_rewind-server.toml");
        Files.writeString(file, toml);
        ExampleHost.loadServerConfig(file);
        // Built after the config is loaded, so the listing reflects the new filter.
        ExampleHost host = new ExampleHost();
        host.useItem();
        return ((StructureRewindMenu) host.client.containerMenu).targets();
    }

    /**
     * Every structure the host generates starts in chunk (0, 0).
     */
    private static StructureTarget target(String path) {
        return new StructureTarget(ExampleHost.id(path), new ChunkPos(0, 0));
    }

    @Test
    void usingTheItemListsAllowedStructuresWithAPieceAtTheBlock() throws Exception {
        ExampleHost host = new ExampleHost();
        host.useItem();

        // The igloo is absent: its box holds the player's block, but none of its pieces does. The
        // two targets are listed in this order.
        List<StructureTarget> expected = List.of(target("desert_pyramid"), target("village_plains"));
        assertEquals(expected, ((StructureRewindMenu) host.player.containerMenu).targets());
        // The same list must reach the client's copy of the menu.
        assertEquals(expected, ((StructureRewindMenu) host.client.containerMenu).targets());
        assertInstanceOf(StructureRewindScreen.class, Minecraft.getInstance().screen);
        // Reset stays inactive until a row is chosen.
        assertFalse(host.widget(Button.class).active);
    }

    @Test
    void emptyWhitelistAllowsNothing() throws Exception {
        // In WHITELIST mode an empty whitelist lists nothing; the blacklist entry has no effect
        // there.
        assertEquals(List.of(), targetsWith("mode = \"WHITELIST\"\nwhitelist = []\nblacklist = [\"minecraft:igloo\"]\n"));
    }

    @Test
    void blacklistBlocksOnlyItsTrimmedIdsAndSkipsInvalidEntries() throws Exception {
        // The padded pyramid id still blocks after trimming. The malformed entry is skipped
        // without failing the load.
        assertEquals(List.of(target("village_plains")),
                targetsWith("mode = \"BLACKLIST\"\nblacklist = [\" minecraft:desert_pyramid \", \"not a valid id!\"]\n"));
    }
}
