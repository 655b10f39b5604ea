/*
 * Static helpers for common view chores: hiding or showing the soft keyboard, building a progress
 * dialog, loading a remote image with Glide and resetting an avatar view to its default look. They
 * also show a snackbar and switch check and error validation icons. The methods hold no state and
 * can be called in any order.
 */
package com.melriro.telematics.view.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;
import com.melriro.telematics.views.BaseAvatarImageView;
import com.melriro.telematics.views.widgets.SnackbarHack;

public class ViewUtils {

    public static void hideSoftKeyboard(Activity activity) {

        // A null activity or no focused view makes this a no-op; the focused view's window token
        // tells the input method which window's keyboard to hide.
        if (activity == null) return;

        View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            hideSoftKeyboard(activity, binder);
        }
    }

    public static void hideSoftKeyboard(@NonNull Context context, @NonNull IBinder binder) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }

    public static ProgressDialog getIndeterminateProgressDialog(Context context, String message) {
        // Returned unshown; the caller must call show() and, since it is not cancelable, must also
        // dismiss it.
        ProgressDialog pd = new ProgressDialog(context, R.style.AlertDialogTheme);
        pd.setMessage(message);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        return pd;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null){
            // Unlike hideSoftKeyboard, this changes the window's soft input mode instead of asking
            // the input method manager directly.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static void loadImage(Context context, String url, @NonNull ImageView imageView) {
        // A null or empty url leaves the ImageView's current image untouched.
        if(url != null && url.length() > 0)
            Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void setAvatarImage(Context context, AvatarImageView avatarImageView, BaseAvatarImageView.AvatarInformation avatarInformation) {
        int defaultColor = context.getResources().getColor(R.color.line);
        // Per channel the filter computes min(255, c * (255 - d) / 255 + d), where d is the
        // default color's channel. With d = 0x40, black becomes 0x40 and white stays 0xFF, so dark
        // parts take the default tint.
        avatarImageView.image.setColorFilter(new LightingColorFilter(0xFFFFFFFF - defaultColor, defaultColor));
        // The placeholder depends on the user experience mode and is set first, so a null
        // avatarInformation leaves it showing.
        if(AppConfig.getInstance(context).getUserExperience() == AppConfig.UserExperience.VEHICLE_BASED){
            avatarImageView.setAvatarFromDrawable(context.getResources().getDrawable(R.drawable.icon_genericvehicleavatar_tripdetails));
        }else{
            avatarImageView.setAvatarFromDrawable(context.getResources().getDrawable(R.drawable.icon_nophoto));
        }

        if(avatarInformation != null) {
            avatarImageView.setAvatarInformation(context, avatarInformation);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so calling this while it is already visible can hide
        // it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSnackbar(View view, String text) {
        SnackbarHack.showSnackbar(view, text);
    }

    public static void updateEditTextValidationState(boolean isValid, EditText et) {
        Drawable[] drawables = et.getCompoundDrawables();
        int resId = isValid ? R.drawable.icon_pw_check : R.drawable.icon_pw_error;
        // Only the right-hand drawable (index 2 of left, top, right, bottom) is replaced; the
        // other three are kept.
        et.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], ContextCompat.getDrawable(et.getContext(), resId), drawables[3]);
    }

    public static void updateValidationIconState(boolean isValid, ImageView imageView) {
        int resId;
        if(isValid)
            resId = R.drawable.icon_pw_check;
        else
            resId = R.drawable.icon_pw_error;
        imageView.setImageResource(resId);
    }
}
