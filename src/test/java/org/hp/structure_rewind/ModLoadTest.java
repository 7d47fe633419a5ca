/*
 * Loads the mod through ExampleHost and checks what registration produced. The rewind item must
 * stack to one, and its menu type must have a screen factory. Only the tools and utilities tab may
 * hold the item. Exactly four payloads must be registered under protocol version 3: two sent to
 * the server and two to the client.
 */
package org.hp.structure_rewind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.ExampleHost;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersItemMenuPayloadsTabAndScreen() throws Exception {
        // loadMod returns early once the mod is loaded, so this also passes after other test
        // classes have loaded it. The registries it fills are static and shared.
        ExampleHost.loadMod();

        assertEquals(1, Structure_rewind.STRUCTURE_REWIND_ITEM.get().getDefaultMaxStackSize());
        assertTrue(MenuScreens.getScreenFactory(Structure_rewind.STRUCTURE_REWIND_MENU.get()).isPresent());
        // TAB_CONTENTS has one entry for each of the three tabs loadMod builds, and every tab but
        // tools and utilities must stay empty.
        ExampleHost.TAB_CONTENTS.forEach((tab, items) -> assertEquals(
                tab == CreativeModeTabs.TOOLS_AND_UTILITIES ? List.of(Structure_rewind.STRUCTURE_REWIND_ITEM.get()) : List.of(), items));
        Map<String, Boolean> toServer = new HashMap<>();
        // Ids are turned into strings so the collected map can be compared with a literal Map.of
        // in one assertion.
        PayloadRegistrar.REGISTERED.forEach((id, payload) -> {
            assertEquals("3", payload.version());
            toServer.put(id.toString(), payload.toServer());
        });
        assertEquals(Map.of(
                "structure_rewind:select_structure", true,
                "structure_rewind:reset_structure", true,
                "structure_rewind:structure_preview", false,
                "structure_rewind:reset_result", false
        ), toServer);
    }
}
