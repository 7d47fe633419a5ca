// Stand-in of the engine (not the real class).
package net.minecraft.world.level.block;

import net.minecraft.core.IdMapper;
import net.minecraft.world.level.block.state.BlockState;

/** One state a block; each block's state gets the next id when the block is made. */
public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;

    public Block() {
        this.defaultState = new BlockState(this);
        BLOCK_STATE_REGISTRY.add(defaultState);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** Air for an id that no state has. */
    public static BlockState stateById(int id) {
        BlockState state = BLOCK_STATE_REGISTRY.byId(id);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }
}
