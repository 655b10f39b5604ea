// Stand-in for Spotlight's RoundedRectangle shape (library not served here), sizes in pixels.
package com.takusemba.spotlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundedRectangle implements Shape {
    private final float height;
    private final float width;
    private final float radius;

    public RoundedRectangle(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void addTo(Path path, float centerX, float centerY) {
        RectF rect = new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }
}
