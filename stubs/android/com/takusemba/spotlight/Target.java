// Stand-in for Spotlight's Target (library not served here): the view to highlight, the shape
// of the hole around it, and the overlay view shown with it.
package com.takusemba.spotlight;

import android.view.View;

import androidx.annotation.Nullable;

import com.takusemba.spotlight.shape.Shape;

public final class Target {
    final View anchor;
    @Nullable final Shape shape;
    @Nullable final View overlay;
    @Nullable final OnTargetListener listener;

    private Target(View anchor, @Nullable Shape shape, @Nullable View overlay, @Nullable OnTargetListener listener) {
        this.anchor = anchor;
        this.shape = shape;
        this.overlay = overlay;
        this.listener = listener;
    }

    public static final class Builder {
        private View anchor;
        private Shape shape;
        private View overlay;
        private OnTargetListener listener;

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder setOnTargetListener(OnTargetListener listener) {
            this.listener = listener;
            return this;
        }

        public Target build() {
            if (anchor == null) {
                throw new IllegalStateException("A target needs an anchor view");
            }
            return new Target(anchor, shape, overlay, listener);
        }
    }
}
