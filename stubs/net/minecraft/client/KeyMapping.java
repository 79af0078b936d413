// Stand-in for net.minecraft.client.KeyMapping: a named key binding with its default key and category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    public final String name;
    public final IKeyConflictContext context;
    public final InputConstants.Type type;
    public final int keyCode;
    public final String category;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    @Override
    public String toString() {
        return name;
    }
}
