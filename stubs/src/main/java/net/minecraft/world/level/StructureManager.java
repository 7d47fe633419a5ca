// Stand-in of the engine (not the real class).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Holds the level's structure starts. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The valid starts whose box touches the chunk and whose structure passes the predicate. */
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> predicate) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : starts) {
            BoundingBox box = start.isValid() ? start.getBoundingBox() : null;
            // Picks starts by box overlap with the chunk, where the engine goes by the structure
            // references stored in the chunk.
            if (box != null && box.maxX() >= chunk.getMinBlockX() && box.minX() <= chunk.getMaxBlockX()
                    && box.maxZ() >= chunk.getMinBlockZ() && box.minZ() <= chunk.getMaxBlockZ()
                    && predicate.test(start.getStructure())) {
                found.add(start);
            }
        }
        return found;
    }

    public boolean structureHasPieceAt(BlockPos position, StructureStart start) {
        for (StructurePiece piece : start.getPieces()) {
            if (piece.getBoundingBox().isInside(position)) {
                return true;
            }
        }
        return false;
    }
}
