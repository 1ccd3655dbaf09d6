package com.telrizo.equalizermodule.transform;

import android.view.View;

/**
 * Shrinks items as they move away from the middle: the middle item is at full size, and items a
 * whole item width or more away are at the builder's scale.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    /**
     * position is the item's distance from the middle in item widths (0 in the middle).
     */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Called when the screen goes away. The transformer keeps no views or other resources, so
     * there is nothing to free.
     */
    public void release() {
    }

    public static class ScaleTransformerBuilder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public ScaleTransformerBuilder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
