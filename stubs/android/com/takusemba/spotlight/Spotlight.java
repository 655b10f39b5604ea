// Stand-in for Spotlight (library not served here): dims the activity's window except for a hole
// around the first target's anchor view, shows that target's overlay on top, and swallows the
// touches outside the overlay until finish().
package com.takusemba.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public final class Spotlight {
    private final Activity activity;
    private final Target[] targets;
    private final int backgroundColor;
    private final long duration;
    @Nullable private final OnSpotlightListener listener;
    @Nullable private SpotlightView view;

    private Spotlight(Activity activity, Target[] targets, int backgroundColor, long duration,
                      @Nullable OnSpotlightListener listener) {
        this.activity = activity;
        this.targets = targets;
        this.backgroundColor = backgroundColor;
        this.duration = duration;
        this.listener = listener;
    }

    /** Shows the first target, fading in over the duration. */
    public void start() {
        if (view != null || targets.length == 0) {
            return;
        }
        Target target = targets[0];
        view = new SpotlightView(activity, backgroundColor, target);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
        if (listener != null) {
            listener.onStarted();
        }
        if (target.listener != null) {
            target.listener.onStarted();
        }
    }

    /** Removes the spotlight; nothing happens when it is not shown. */
    public void finish() {
        SpotlightView shown = view;
        if (shown == null) {
            return;
        }
        view = null;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(shown);
        if (shown.target.listener != null) {
            shown.target.listener.onEnded();
        }
        if (listener != null) {
            listener.onEnded();
        }
    }

    public static final class Builder {
        private final Activity activity;
        private Target[] targets = new Target[0];
        private int backgroundColor = 0xB3000000;
        private long duration = 1000L;
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(Target... targets) {
            this.targets = targets;
            return this;
        }

        public Builder setBackgroundColorRes(@ColorRes int backgroundColorRes) {
            this.backgroundColor = ContextCompat.getColor(activity, backgroundColorRes);
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        public Spotlight build() {
            return new Spotlight(activity, targets, backgroundColor, duration, listener);
        }
    }

    private static final class SpotlightView extends FrameLayout {
        final Target target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int[] anchorLocation = new int[2];
        private final int[] ownLocation = new int[2];

        SpotlightView(Context context, int backgroundColor, Target target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(backgroundColor);
            if (target.overlay != null) {
                addView(target.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (target.shape != null) {
                target.anchor.getLocationInWindow(anchorLocation);
                getLocationInWindow(ownLocation);
                float centerX = anchorLocation[0] - ownLocation[0] + target.anchor.getWidth() / 2f;
                float centerY = anchorLocation[1] - ownLocation[1] + target.anchor.getHeight() / 2f;
                target.shape.addTo(path, centerX, centerY);
            }
            canvas.drawPath(path, paint);
        }
    }
}
