/*
 * Finds the allowed structure starts whose pieces cover a block position. findAt lists them as ID
 * plus start chunk for the selector. findTarget later resolves one of those pairs back to a live
 * StructureStart, repeating the position, validity and config checks, so a stale or newly
 * disallowed choice yields empty. Both methods first run the unknown-ID warning against the
 * level's structure registry.
 */
package org.hp.structure_rewind;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class StructureFinder {
    private StructureFinder() {
    }

    public static List<StructureTarget> findAt(ServerLevel level, BlockPos position) {
        var structureManager = level.structureManager();
        var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        Config.warnUnknownIds(registry);

        Set<String> seen = new HashSet<>();
        List<StructureTarget> targets = new ArrayList<>();
        // Only starts referenced from the position's chunk are scanned, and the config filter is
        // applied to each structure before its starts are returned.
        for (StructureStart start : structureManager.startsForStructure(new ChunkPos(position), structure -> isAllowed(registry, structure))) {
            // A start can be referenced from this chunk without any piece covering the exact
            // block, so both checks are needed.
            if (!start.isValid() || !structureManager.structureHasPieceAt(position, start)) {
                continue;
            }
            ResourceLocation structureId = registry.getResourceKey(start.getStructure())
                    .map(key -> key.location())
                    .orElse(null);
            if (structureId == null) {
                continue;
            }
            // Deduplicates by ID plus packed start chunk, so the same start reported twice appears
            // once, while two starts of one structure stay separate.
            String key = structureId + "@" + start.getChunkPos().toLong();
            if (seen.add(key)) {
                targets.add(new StructureTarget(structureId, start.getChunkPos()));
            }
        }
        // Sorting by ID text gives a fixed order, and List.sort is stable, so starts sharing an ID
        // keep their encounter order. The returned list cannot be modified.
        targets.sort(Comparator.comparing(target -> target.structureId().toString()));
        return List.copyOf(targets);
    }

    public static Optional<StructureStart> findTarget(ServerLevel level, BlockPos position, StructureTarget target) {
        var structureManager = level.structureManager();
        var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        Config.warnUnknownIds(registry);
        Structure structure = registry.get(target.structureId());
        // Empty when the ID no longer exists in the registry or the config now forbids it.
        if (structure == null || !Config.isAllowed(target.structureId())) {
            return Optional.empty();
        }

        // Matches the registry entry by identity and then by start chunk, so only the exact start
        // that was listed is returned.
        for (StructureStart start : structureManager.startsForStructure(new ChunkPos(position), candidate -> candidate == structure)) {
            if (start.isValid()
                    && start.getChunkPos().equals(target.startChunk())
                    && structureManager.structureHasPieceAt(position, start)) {
                return Optional.of(start);
            }
        }
        return Optional.empty();
    }

    /**
     * Structures without a registry key count as not allowed.
     */
    private static boolean isAllowed(Registry<Structure> registry, Structure structure) {
        return registry.getResourceKey(structure)
                .map(key -> key.location())
                .map(Config::isAllowed)
                .orElse(false);
    }
}
