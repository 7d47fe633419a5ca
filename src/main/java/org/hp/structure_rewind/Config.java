/*
 * Holds the server config that decides which structures may be reset, as a mode and two ID lists.
 * onLoad copies the spec values into volatile fields. isAllowed reads those fields, and
 * warnUnknownIds checks the same sets against a live structure registry. Each unknown ID is logged
 * once per load, because the record of warned IDs is emptied on every reload.
 */
package org.hp.structure_rewind;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

public final class Config {
    private static final Logger LOGGER = Structure_rewind.LOGGER;

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Defaults to blacklist mode, where every structure is allowed unless it is listed.
     */
    private static final ModConfigSpec.EnumValue<Mode> MODE = BUILDER
            .comment("结构筛选模式。", "Structure filtering mode.")
            .defineEnum("mode", Mode.BLACKLIST);

    /**
     * Entries are only checked to be strings here; malformed IDs are dropped later by parseIds.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST = BUILDER
            .comment("黑名单模式下禁止重置的结构 ID。", "Structure IDs blocked in blacklist mode.")
            .defineListAllowEmpty("blacklist", List.of(), Config::isConfigString);

    private static final ModConfigSpec.ConfigValue<List<? extends String>> WHITELIST = BUILDER
            .comment("白名单模式下允许重置的结构 ID。", "Structure IDs allowed in whitelist mode.")
            .defineListAllowEmpty("whitelist", List.of(), Config::isConfigString);

    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Cached copies read on every check. They start as blacklist mode with empty sets, so all
     * structures are allowed until the server config loads.
     */
    private static volatile Mode mode = Mode.BLACKLIST;
    private static volatile Set<ResourceLocation> blacklist = Set.of();
    private static volatile Set<ResourceLocation> whitelist = Set.of();
    private static final Set<ResourceLocation> warnedUnknownIds = new HashSet<>();

    private Config() {
    }

    public static void onLoad(ModConfigEvent event) {
        // Ignores config events that belong to other specs or to non-server config types.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        if (event.getConfig().getType() != ModConfig.Type.SERVER) {
            return;
        }
        mode = MODE.get();
        blacklist = parseIds(BLACKLIST.get(), "blacklist");
        whitelist = parseIds(WHITELIST.get(), "whitelist");
        // Cleared so that IDs still unknown after a reload are reported again.
        warnedUnknownIds.clear();
    }

    /**
     * An empty whitelist allows nothing in whitelist mode, and an empty blacklist allows
     * everything in blacklist mode.
     */
    public static boolean isAllowed(ResourceLocation structureId) {
        return mode == Mode.WHITELIST
                ? whitelist.contains(structureId)
                : !blacklist.contains(structureId);
    }

    public static void warnUnknownIds(Registry<Structure> registry) {
        // Merges both lists, so each configured ID is checked whatever the active mode.
        Set<ResourceLocation> configuredIds = new HashSet<>(blacklist);
        configuredIds.addAll(whitelist);
        for (ResourceLocation structureId : configuredIds) {
            // add returns false for an ID already warned, which keeps the log to one line per ID
            // per load.
            if (registry.get(structureId) == null && warnedUnknownIds.add(structureId)) {
                LOGGER.warn("Configured structure ID '{}' does not exist in the active structure registry.", structureId);
            }
        }
    }

    private static boolean isConfigString(Object value) {
        return value instanceof String;
    }

    private static Set<ResourceLocation> parseIds(List<? extends String> values, String configName) {
        Set<ResourceLocation> result = new HashSet<>();
        for (String value : values) {
            // Trims first, so " minecraft:x " gives the same ID as "minecraft:x". Values that fail
            // to parse come back null and are skipped with a warning, and duplicates collapse in
            // the set.
            ResourceLocation id = ResourceLocation.tryParse(value.trim());
            if (id == null) {
                LOGGER.warn("Ignoring invalid structure ID '{}' in {}.", value, configName);
                continue;
            }
            result.add(id);
        }
        return Collections.unmodifiableSet(result);
    }

    public enum Mode {
        BLACKLIST,
        WHITELIST
    }
}
