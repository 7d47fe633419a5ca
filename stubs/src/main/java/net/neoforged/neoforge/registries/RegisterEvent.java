// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

/** Posted once by the host on the mod bus: every deferred register binds its entries. */
public class RegisterEvent {
    private final List<String> registered = new ArrayList<>();

    public List<String> getRegistered() {
        return registered;
    }

    void register(String entry) {
        registered.add(entry);
    }
}
