// Stand-in for net.minecraft.world.damagesource.DamageType: a kind of damage (its message id).
package net.minecraft.world.damagesource;

public class DamageType {
    public final String msgId;
    public final float exhaustion;

    public DamageType(String msgId) {
        this(msgId, 0.0F);
    }

    public DamageType(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }

    @Override
    public String toString() {
        return "DamageType[" + msgId + "]";
    }
}
