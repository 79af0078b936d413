// Stand-in for net.minecraftforge.fml.DistExecutor: runs code only on the given physical side (ModLoader.side).
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public interface SafeRunnable extends Runnable, Serializable {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        // Runs nothing before ModLoader.load sets side; Forge knows the side from launch.
        if (ModLoader.side == dist) toRun.get().run();
    }
}
