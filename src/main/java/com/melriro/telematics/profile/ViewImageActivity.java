/*
 * Shows an image named by the IMAGE_URL extra, loading remote URLs through Glide and anything else
 * as a local file, then finishes with a result code reporting the user's choice. The change button
 * returns CHANGE_RESULT_CODE, the delete menu item DELETE_RESULT_CODE and the home button
 * CANCEL_RESULT_CODE, so the caller must tell these codes apart in its result handling.
 */
package com.melriro.telematics.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melriro.telematics.ImsFragmentActivity;
import com.melriro.telematics.R;

/**
 * Displays the user's profile image and lets them choose to change or delete it.
 */
public class ViewImageActivity extends ImsFragmentActivity {

    /**
     * CANCEL_RESULT_CODE is 0, the same value as Activity.RESULT_CANCELED, so leaving with the
     * system back key, which reports RESULT_CANCELED by default, also reads as a cancel; CHANGE is
     * 1 and DELETE is 2.
     */
    public static final int CANCEL_RESULT_CODE = 0;
    public static final int CHANGE_RESULT_CODE = CANCEL_RESULT_CODE + 1;
    public static final int DELETE_RESULT_CODE = CHANGE_RESULT_CODE + 1;
    public static final int VIEW_IMAGE_REQUEST_CODE = 10;
    public static final String IMAGE_URL = "IMAGE_URL";

    private ImageView imageView;

    protected void fetchImage(Context context, String imageUrl) {
        if (imageUrl != null && imageUrl.length() > 0) {

            // URLUtil.isValidUrl checks for a recognized scheme such as http or file; a string
            // without one is read as a file path, and an unreadable path gives a null drawable,
            // which clears the view.
            if (URLUtil.isValidUrl(imageUrl)) {
                // Both Glide caches are bypassed, so each opening fetches the image again and a
                // replaced image at the same URL shows its new content.
                Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
            } else {
                // not a URL, so treat it as a local file path
                Drawable imageFileDrawable = Drawable.createFromPath(imageUrl);
                imageView.setImageDrawable(imageFileDrawable);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_image);
        super.onCreate(savedInstanceState);

        imageView = (ImageView) findViewById(R.id.image_view);
        Button changePhotoButton = (Button) findViewById(R.id.change_photo);
        changePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(ViewImageActivity.CHANGE_RESULT_CODE);
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // A missing IMAGE_URL extra yields null, which fetchImage ignores, leaving the view
        // without an image.
        fetchImage(this, bundle.getString(IMAGE_URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_image, menu);
        // Returning true shows the inflated menu, which holds the delete item handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(CANCEL_RESULT_CODE);
                finish();
                return true;
            case R.id.view_image_menu_delete:
                setResult(DELETE_RESULT_CODE);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
