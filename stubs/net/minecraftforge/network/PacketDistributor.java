// Stand-in for net.minecraftforge.network.PacketDistributor: packet targets; every target here is the (single, in-process) client.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** Every player tracking the entity. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    /** The entity (when a player) and every player tracking it. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        // The target is stored but never used in delivery, while Forge sends only to the players
        // it selects.
        return new PacketTarget(this, input.get(), direction);
    }

    public static final class PacketTarget {
        /** Internal: what was targeted. */
        public final PacketDistributor<?> distributor;
        public final Object target;
        public final NetworkDirection direction;

        PacketTarget(PacketDistributor<?> distributor, Object target, NetworkDirection direction) {
            this.distributor = distributor;
            this.target = target;
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
