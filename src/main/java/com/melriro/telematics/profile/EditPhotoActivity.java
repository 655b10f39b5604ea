/*
 * Lets the user crop a picked image and returns the crop as a file URI. On create it decodes the
 * image from the picker Intent passed under BITMAP_INTENT into a CropImageView, while fetching the
 * server's avatar size cap in the background into the static avatarImageMaxSize. On save it writes
 * the crop as JPEG to a fixed cache file, records its byte size in lengthBMP, and returns the URI
 * under CROPPED_URI with result code 1 when the size exceeds a positive cap, otherwise RESULT_OK.
 */
package com.melriro.telematics.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.ImsFragmentActivity;
import com.melriro.telematics.R;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.RequestManager;
import com.melriro.telematics.utils.ImagePicker;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.JvmStatic;

import org.json.JSONArray;
import org.json.JSONException;

public class EditPhotoActivity extends ImsFragmentActivity {

    public static final String CROPPED_URI = "CROPPED_URI";
    public static final String BITMAP_INTENT = "BITMAP_INTENT";
    public static final String TAG = "EditPhotoActivity";
    public static final String AVATAR_MAX_SIZE = "AVATAR_IMAGE_MAX_SIZE";
    /**
     * Static, so shared by every instance; 0 until a capability response arrives, -1 after a
     * failed request, and any value of 0 or less turns off the size check on save.
     */
    public static long avatarImageMaxSize;
    /**
     * Byte length of the last cropped JPEG, set by storeCroppedFile; unchanged when the crop view
     * yields no bitmap.
     */
    public long lengthBMP;
    private static final Long UNLIMITED_AVATAR_SIZE = -1L;
    protected CropImageView cropImageView;

    static Long getUnlimitedAvatarSize() {return UNLIMITED_AVATAR_SIZE;}

    /**
     * Returns the same cache-directory path on every call, so each save overwrites the previous
     * crop.
     */
    @JvmStatic
    public static File getTempFile(Context context) {
        File file = new File(context.getCacheDir(), "tempImage.jpg");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Stores the value of the first capability entry whose key is AVATAR_IMAGE_MAX_SIZE, parsed as
     * a long; for example, value "500000" sets a 500000-byte cap. With no matching entry or
     * malformed JSON the previous value is kept.
     */
    protected void getAvatarImageMaxSize(){

        String url = NetworkingHelper.getTelematicsIpaidServer(this.getApplicationContext())
                + "api/v2/system/capability";

        Request<?> request = new JsonArrayRequest(Request.Method.GET, url, null
                ,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    for(int i = 0; i < response.length(); ++i){
                        if(response.getJSONObject(i).getString("key").equals(AVATAR_MAX_SIZE)){
                            avatarImageMaxSize = Long.parseLong(response.getJSONObject(i).getString("value"));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage(), e);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse( VolleyError error ) {
                avatarImageMaxSize = getUnlimitedAvatarSize();
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue( request );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_edit_photo);
        super.onCreate(savedInstanceState);
        cropImageView = findViewById(R.id.cropImageView);
        getAvatarImageMaxSize();

        // The extra is itself an Intent, an image picker's result data, which ImagePicker decodes
        // as a successful result.
        Intent bitmapIntent  = getIntent().getParcelableExtra(BITMAP_INTENT);

        if (bitmapIntent != null && bitmapIntent.getData() != null) {
            Bitmap bitmapImage = ImagePicker.getImageFromResult(this, RESULT_OK, bitmapIntent);
            getAvatarImageMaxSize();

            if (bitmapImage != null) {
                cropImageView.setImageBitmap(bitmapImage);
            } else {
                Log.e(TAG, "Failed to decode bitmap from cache");
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.save_menu, menu);
            return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent mIntent;

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.save_option) {
            try {
                mIntent = new Intent();
                // storeCroppedFile must run before the size check because it is what sets
                // lengthBMP.
                mIntent.putExtra(CROPPED_URI, Uri.fromFile(storeCroppedFile()));

                // With a 500000-byte cap, a 620000-byte JPEG returns code 1 and a 400000-byte one
                // RESULT_OK; a cap of 0 or -1 always gives RESULT_OK.
                if(avatarImageMaxSize > 0L && avatarImageMaxSize < lengthBMP){
                    setResult(1, mIntent);
                }else{
                    setResult(RESULT_OK, mIntent);
                }

                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the cropped area as a quality-100 JPEG to the temp file and compresses it again into
     * memory just to measure its size. If getRectBitmap returns null, the opened file is left
     * empty and lengthBMP keeps its old value.
     */
    protected File storeCroppedFile() throws IOException {

        File file = getTempFile(this);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap croppedBitmap = cropImageView.getRectBitmap();
            if(croppedBitmap != null){
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG,100, stream);
                byte[] byteArray = stream.toByteArray();
                lengthBMP = byteArray.length;
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return file;

    }

}
