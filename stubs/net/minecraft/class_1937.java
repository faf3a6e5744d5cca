// Stand-in for the game's level: it holds its blocks, its game time and what was spawned in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_4538 {
    private static final class_2680 AIR = new class_2680(class_2246.field_10124);

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1542> spawned = new ArrayList<>();
    public long gameTime;
    private final boolean clientSide;

    protected class_1937(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /**
     * Only stores the state; the game's setBlockState also takes flags and runs neighbour and
     * shape updates.
     */
    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public boolean method_8608() {
        return clientSide;
    }

    public long method_75260() {
        return gameTime;
    }

    public boolean method_8649(class_1542 entity) {
        return spawned.add(entity);
    }
}
