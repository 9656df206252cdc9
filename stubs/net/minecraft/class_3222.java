// Stand-in for Minecraft's ServerPlayerEntity: messages sent to it are printed.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
    public class_3222(UUID uuid) {
        super(uuid);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message);
    }
}
