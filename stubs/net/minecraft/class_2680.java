// Stand-in for the game's block state.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values = new HashMap<>();

    public class_2680(class_2248 block) {
        this.block = block;
    }

    /**
     * Accepts any property; the game rejects ones the block lacks.
     */
    public <T> class_2680 with(class_2769<T> property, T value) {
        class_2680 changed = new class_2680(block);
        changed.values.putAll(values);
        changed.values.put(property, value);
        return changed;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!method_28498(property)) {
            throw new IllegalArgumentException("no such property");
        }
        return (T) values.get(property);
    }

    /**
     * Ignores level and pos, unlike the game's shape test.
     */
    public boolean method_26212(class_4538 level, class_2338 pos) {
        return block.solid;
    }
}
