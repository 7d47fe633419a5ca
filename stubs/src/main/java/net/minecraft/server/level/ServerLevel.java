// Stand-in of the engine (not the real class).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Block states by position (air where none is set), block entities, entities and structure starts. */
public class ServerLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final RegistryAccess registryAccess;
    private final long seed;
    private final RandomSource random;

    public ServerLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
        super(false, dimension);
        this.registryAccess = registryAccess;
        this.seed = seed;
        this.random = RandomSource.create(seed);
    }

    public BlockState getBlockState(BlockPos position) {
        return blocks.getOrDefault(position, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored and true is always returned here, while the engine returns false when
     * the state does not change.
     */
    public boolean setBlock(BlockPos position, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(position);
        } else {
            blocks.put(position, state);
        }
        return true;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos position) {
        return blockEntities.get(position);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos position) {
        blockEntities.remove(position);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /** The entities of the class, not removed, whose position lies in the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Only the entity's position is tested against the box, where the engine tests its
            // bounding box.
            if (type.isInstance(entity) && !entity.isRemoved() && area.contains(entity.getX(), entity.getY(), entity.getZ())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public long getSeed() {
        return seed;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Both build heights are fixed for any dimension here; the engine reads them from the
     * dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }
}
