// Stand-in for Minecraft's DrawContext: a scaled screen on which drawn text is printed.
package net.minecraft;

public class class_332 {
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        System.out.printf("[hud] \"%s\" centred at x=%d y=%d in #%06X%n", text, centerX, y, color);
    }
}
