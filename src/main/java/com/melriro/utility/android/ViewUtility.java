package com.melriro.utility.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;

/**
 * @noinspection WeakerAccess, unused, UnusedReturnValue, StatementOnlyMethod
 */
public class ViewUtility
{
    public static int dipToPixels(Context context, int dip)
    {
        return dipToPixels(context.getResources(), dip);
    }

    public static int dipToPixels(Resources resources, int dip)
    {
        // Rounds to the nearest pixel, e.g. 10dp at density 1.0 gives 10, and at
        // density 2.75 gives 28.
        return Math.round(dip * resources.getDisplayMetrics().density);
    }

    public static android.app.Activity getActivity(View view)
    {
        if (view != null)
        {
            Context context = view.getContext();
            // Unwraps layers of ContextWrapper until an Activity is found; null when the view is
            // null or no Activity is found.
            while (context instanceof ContextWrapper)
            {
                if (context instanceof android.app.Activity)
                    return (android.app.Activity) context;
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        return null;
    }

    public static int getDrawableResId(Context context, String resourceName)
    {
        int resId = 0;

        // 0 when the name is null or no drawable of that name exists.
        if (resourceName != null)
            resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

        return resId;
    }

    /**
     * Get styled attribute resource id
     *
     * @param context     to load attribute from themed {@link Resources.Theme}
     * @param attributeId to retrieve id from
     * @return resourceId or 0 if not found
     */
    public static int getStyledAttributeId(final Context context, final int attributeId)
    {
        int returnId;

        final TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attributeId});
        returnId = ta.getResourceId(0, 0);
        // A TypedArray must be recycled after it is read.
        ta.recycle();

        return returnId;
    }

    /**
     * Report a runOnUiThread result
     */
    public static void reportResult(Context context, Runnable run)
    {
        // Without an Activity the runnable runs right away on the calling thread.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            activity.runOnUiThread(run);
        }
        else
            run.run();
    }
}
