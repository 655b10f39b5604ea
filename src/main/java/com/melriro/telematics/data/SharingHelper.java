/*
 * Captures on-screen content as one image and hands it to the Android share sheet. Callers pass a
 * view, a bitmap plus a view, or a RecyclerView position. The image is captured, optionally
 * stacked above a footer layout, written as a PNG into the external cache, turned into a Uri and
 * attached to an ACTION_SEND chooser. The share texts built once in the constructor are reused by
 * startShareChooser and buildTargetIntents, which add app-specific targets to the chooser.
 * shareApplication takes a separate path that shares an invitation text with no captured image.
 */
package com.melriro.telematics.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.FileProvider;
import com.melriro.telematics.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Class for sharing views, lists, etc using the Android sharing mechanism
 */
public class SharingHelper {
    private static final String TAG = "SharingHelper";

    /**
     * Built once from string resources in the constructor; compareBodyText is HTML rendered to a
     * Spanned, and the others are plain formatted strings.
     */
    private CharSequence subjectText;
    private CharSequence twitterText;
    private CharSequence genericShareText;
    private CharSequence compareBodyText;

    /**
     * <p>
     * Launch chooser to select app to share current fragment
     *
     * @param screenView view to shareScore
     * @param includeDB if true, will include Footer in screen
     */
    public void shareScore(View screenView, Context context, boolean includeDB) {
        // An empty text makes startShareChooser attach the default body and subject and add the
        // per-app targets.
        shareScore(screenView, context, includeDB, "");
    }

    public void shareScore(View screenView, Context context, boolean includeDB, String text) {
        // The capture comes first because appendFooter sizes the footer to the captured bitmap's
        // width.
        Bitmap screenBitmap = getBitmapFromView(screenView);
        if (includeDB) {
            screenBitmap = appendFooter(context, screenBitmap);
        }
        startShareChooser(context, screenBitmap, text);
    }

    public void shareScore(Bitmap graphicBitmap, View screenView,
                           Context context, boolean includeDB, String text) {
        Bitmap screenBitmap = getBitmapFromView(screenView);
        // The graphic sits on top and sets the width: a 1080x400 graphic over a 1080x1600 capture
        // gives 1080x2000, and any part of the capture wider than the graphic is clipped.
        screenBitmap = stackBitmaps(graphicBitmap, screenBitmap);
        if (includeDB) {
            screenBitmap = appendFooter(context, screenBitmap);
        }
        startShareChooser(context, screenBitmap, text);
    }

    public SharingHelper(final Context context) {
        final Resources resources = context.getResources();
        // Each format takes the app name and share URL as arguments; resources are read only here,
        // so these texts are fixed for the helper's lifetime.
        genericShareText = resources.getString(R.string.share_generic_sApp_sUrl, resources.getString(R.string.share_appName), resources.getString(R.string.config_share_url));
        compareBodyText = Html.fromHtml(resources.getString(R.string.share_how_driving_compare_body, resources.getString(R.string.share_appName)));
        twitterText = resources.getString(R.string.share_twitter_check_out_sApp_sUrl, resources.getString(R.string.share_appName), resources.getString(R.string.config_share_url));
        subjectText = resources.getString(R.string.share_tell_this_app_can_tell_you);
    }

    /**
     * Add the default text and subject to an intent
     */
    private void addTextAndSubject(final Intent email) {
        // Replaces any EXTRA_TEXT already on the intent, so callers with their own text must not
        // come through here.
        email.putExtra(Intent.EXTRA_TEXT, compareBodyText);
        email.putExtra(Intent.EXTRA_SUBJECT, subjectText);
    }

    /**
     * Returns one LabeledIntent per resolved activity whose package name holds one of the listed
     * substrings, each aimed at that exact activity and carrying the shared image Uri with text
     * picked for it. Packages matching the email substring are not added; the passed-in intent is
     * pinned to that package instead. Packages matching nothing are skipped here and show up only
     * through the chooser's own query.
     */
    private LabeledIntent[] buildTargetIntents(final Context context, final Intent email, final Uri attachmentUri) {

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(email, 0);
        final List<LabeledIntent> intents = new ArrayList<>();

        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage it in a LabeledIntent
            final ResolveInfo ri = resInfo.get(i);
            final String packageName = ri.activityInfo.packageName;
            // With several matching email packages each pass overwrites the previous one, so the
            // last in query order is kept.
            if (packageName.contains("android.email")) {
                email.setPackage(packageName);
            }
            else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("messaging") || packageName.contains("android.gm") || packageName.contains("talk")) {
                final Intent intent = createShareIntent(attachmentUri);
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, twitterText);
                }
                else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, genericShareText);
                }
                else if (packageName.contains("mms") || packageName.contains("messaging")) {
                    intent.putExtra(Intent.EXTRA_TEXT, genericShareText);
                }
                else if (packageName.contains("android.gm")) {
                    // The mail target gets the same HTML body and subject as the default intent.
                    intent.putExtra(Intent.EXTRA_TEXT, compareBodyText);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
                    intent.setType("image/*");
                }
                else {
                    // Reached only by names containing "talk" and none of the earlier substrings.
                    intent.putExtra(Intent.EXTRA_TEXT, twitterText);
                }
                // The label comes from the resolved activity and the icon is its resource id, so
                // the chooser shows each app as it names itself.
                intents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        return intents.toArray(new LabeledIntent[intents.size()]);
    }

    /**
     * Inflates the footer layout off-screen, renders it to a bitmap as wide as the input and
     * stacks it below. The throwaway LinearLayout parent only lets the inflater resolve the root's
     * layout params; attachToRoot is false, so the footer is never added to it. Width is forced
     * and height left unspecified, so the footer takes its natural height: a 1080x1600 capture
     * with a 200-pixel footer becomes 1080x1800.
     */
    private Bitmap appendFooter(final Context context, Bitmap bitmap) {
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_bonusdrive, new LinearLayout(context), false);
        footer.measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                       MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Bitmap footerBitmap = Bitmap.createBitmap(footer.getMeasuredWidth(), footer.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(footerBitmap);
        // Layout must come after measure and before draw; otherwise the children have no positions
        // or sizes to draw at.
        footer.layout(0, 0, footer.getMeasuredWidth(), footer.getMeasuredHeight());
        footer.draw(canvas);
        bitmap = stackBitmaps(bitmap, footerBitmap);
        return bitmap;
    }

    /**
     * Makes a new bitmap as wide as the first and as tall as both, and draws the second at y equal
     * to the first's height. A wider second bitmap is clipped on the right. A narrower one leaves
     * transparent pixels beside it, since a new ARGB_8888 bitmap starts fully transparent. Neither
     * input is recycled.
     */
    private Bitmap stackBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap stacked = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight()
                + bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stacked);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap.getHeight(), null);
        return stacked;
    }

    private Intent createShareIntent(Uri uri) {
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        return shareIntent;
    }

    /**
     * Writes the PNG, then asks the app's FileProvider for a Uri, passing the bitmap and only the
     * file's name.
     */
    private Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        File file = saveBitmap(context, bitmap);
        FileProvider fileProvider = FileProvider.getInstance();
        return fileProvider.getUriForFile(context, bitmap, file.getName());
    }

    /**
     * Renders one adapter position without it being on screen. A fresh view holder is created for
     * that position's view type, bound, measured at the RecyclerView's width with unbounded
     * height, laid out and drawn onto a white canvas. The adapter must be set and the position
     * valid for it.
     */
    private Bitmap captureRecyclerItem(RecyclerView recyclerView, int itemPostion) {
        RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(recyclerView, recyclerView.getAdapter().getItemViewType(itemPostion));
        recyclerView.getAdapter().onBindViewHolder(holder, itemPostion);
        holder.itemView.measure(
                MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), holder.itemView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill keeps transparent item backgrounds from coming out transparent in the shared
        // PNG.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        //draw cell view
        holder.itemView.setDrawingCacheEnabled(true);
        holder.itemView.buildDrawingCache();
        canvas.drawBitmap(holder.itemView.getDrawingCache(), 0, 0, paint);
        holder.itemView.setDrawingCacheEnabled(false);
        holder.itemView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * takes screenshot of a listview
     * @param listView The list view we'll be taking the screenshot of.
     * @return Bitmap
     */
    public static Bitmap getListViewScreenShot(ListView listView) {

        // Builds one tall image of every adapter row, not just the visible ones. Each row is made
        // with a null convertView, measured at the ListView's width with unbounded height, and its
        // drawing cache kept. Heights are summed, so rows of 100, 150 and 120 pixels give a
        // 370-pixel bitmap, and the rows are drawn top to bottom. The adapter needs at least one
        // row of nonzero height, since createBitmap rejects a zero height.
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        Adapter listAdapter = listView.getAdapter();
        int height = 0;
        // step through all list adapter
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            // exact measure
            view.measure(MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmaps.add(view.getDrawingCache());
            height += view.getMeasuredHeight();
        }

        Bitmap bigBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        Paint paint = new Paint();
        int iHeight = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            bigCanvas.drawBitmap(bitmap, 0, iHeight, paint);
            iHeight += bitmap.getHeight();
            // Each row's cache bitmap is recycled right after it is copied, so it must not be used
            // afterwards.
            bitmap.recycle();
        }
        return bigBitmap;
    }

    /**
     * A non-empty text is used alone as EXTRA_TEXT, and the chooser lists every matching app. A
     * null or empty text falls back to the default body and subject and adds the per-app targets
     * from buildTargetIntents. The image is saved before either branch, so every call writes a new
     * PNG.
     */
    private void startShareChooser(Context context, Bitmap bitmap, String text) {
        Uri uri = saveBitmapToUri(context, bitmap);
        Intent shareIntent = createShareIntent(uri);
        Intent chooser;
        if (text != null && !text.isEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_title));
        }
        else {
            addTextAndSubject(shareIntent);
            chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_title));
            // Initial intents are shown ahead of the chooser's own resolved list.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, buildTargetIntents(context, shareIntent, uri));
        }
        context.startActivity(chooser);
    }

    /**
     * gets a bitmap from view.
     *
     * @param v The screen view we wish to shareScore.
     */
    public Bitmap getBitmapFromView(@Nullable View v) {
        // A null view yields a 1x1 transparent bitmap, so callers always get something to stack
        // and save.
        if (null == v) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else if (v instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) v;
            View mv = scrollView.getChildAt(0);
            scrollView.layout(0, 0, mv.getWidth(), mv.getHeight());

            Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = scrollView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            scrollView.draw(canvas);
            return bitmap;

        }
        else if (v instanceof ListView) {
            return getListViewScreenShot((ListView) v);
        }
        else {
            // A zero width or height is replaced by 1 because createBitmap rejects zero: a 0x500
            // view gives a 1x500 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth() == 0 ? 1 : v.getWidth(), v.getHeight() == 0 ? 1 : v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.draw(c);
            return bitmap;
        }
    }

    /**
     * Save the bitmap used to file.
     */
    public File saveBitmap(final Context context, final Bitmap bitmap) {
        // The millisecond timestamp keeps each call's file name distinct; the file goes in an
        // images folder under the external cache directory.
        File file = new File(context.getExternalCacheDir() + "/images/screenshot-" + System.currentTimeMillis() + ".png");
        Log.d(TAG, "screenshot saved " + file.getAbsolutePath());
        // An existing file of the same name is deleted and recreated, so the PNG always starts
        // from an empty file. A failed creation is only logged, and the write is still attempted.
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (final IOException e) {
                Log.e(TAG, "failed to create file to save bitmap", e);
            }
        }
        else {
            file.delete();
            try {
                file.createNewFile();
            }
            catch (final IOException e) {
                Log.e(TAG, "failed to create file to save bitmap", e);
            }
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }
        catch (final IOException e) {
            Log.e(TAG, "couldn't save bitmap as a PNG", e);
        }
        // The File is returned even when creating or writing it failed; such failures show only in
        // the log.
        return file;
    }

    /**
     * Launch chooser to select app to shareScore the app.
     */
    public void shareApplication(final FragmentActivity activity) {
        Intent shareIntent;
        Intent chooser;
        PackageManager pm = activity.getPackageManager();
        Spanned htmlText;
        final Resources resources = activity.getResources();

        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // HTML with the app name and URL, rendered to a Spanned for targets that take styled text.
        htmlText = Html.fromHtml(resources.getString(R.string.share_tell_a_friend_wanted_to_share, resources.getString(R.string.share_appName), resources.getString(R.string.config_share_url)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, htmlText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_tell_this_app_can_tell_you));
        shareIntent.setType("image/*");

        // Used only for the activity query, so the list covers apps that accept an image send,
        // without any of the extras.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        chooser = Intent.createChooser(shareIntent, activity.getString(R.string.share_title));

        // The following gets a list of possible targets that a user could choose from and appends share text and subject text to them.
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intents = new ArrayList<>();
        // Plain-text variant for the targets that are given text only.
        String shareText = resources.getString(R.string.share_generic_sApp_sUrl, resources.getString(R.string.share_appName), resources.getString(R.string.config_share_url));

        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("android.email")) {
                shareIntent.setType("text/html");
                shareIntent.setPackage(packageName);
            }
            else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("talk")) {
                final Intent intent = new Intent();
                // Give ComponentName to share via that clients view/activity layout type.
                final ComponentName comp = new ComponentName(packageName, ri.activityInfo.name);
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                if (packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.setType("text/plain");
                }
                else if (packageName.contains("mms") || packageName.contains("talk")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, htmlText);
                    intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_tell_this_app_can_tell_you));
                    intent.setType("text/html");
                }
                // add custom packages to the intent.
                intents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        // convert intents to array
        final LabeledIntent[] extraIntents = intents.toArray(new LabeledIntent[intents.size()]);

        // Chooser preparation and launch
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK set just above starts the chooser in a new task, and the extra
        // targets are shown ahead of its own list.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        activity.startActivity(chooser);
    }

    /**
     * Captures the item at position from the RecyclerView's adapter, optionally adds the footer,
     * then shares it through the same chooser path as shareScore.
     */
    public void shareListViewItem(Context context, RecyclerView recyclerView, int position, boolean includeDB, String text) {
        Bitmap bitmap = captureRecyclerItem(recyclerView, position);
        if (includeDB) {
            bitmap = appendFooter(context, bitmap);
        }
        startShareChooser(context, bitmap, text);
    }
}
