/*
 * Writes trip records as comma-separated UTF-8 text lines to a file in app-private storage or the
 * public Downloads folder. open builds the path from the mode chosen at construction and creates
 * the output stream, so it must run before any persist call, and close releases the stream
 * afterwards. Every persist overload ends in the string form, which appends a line separator and
 * writes the bytes; trips and single records are first turned into text by formatRecord.
 */
package com.melriro.globaltrackingalgorithm.persistance;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.melriro.globaltrackingalgorithm.provider.Recordable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import org.tinylog.Logger;

public class FileDataPersistor implements DataPersistor {

    private final Context mContext;
    /**
     * Only the two-argument constructor changes this, and open treats any value other than
     * MODE_PUBLIC as private.
     */
    private int mMode = MODE_PRIVATE;
    public static final int MODE_PRIVATE = 0;
    public static final int MODE_PUBLIC = 1;

    private static final Charset CHARSET = Charset.forName("UTF-8");

    private String mFilePath;
    /**
     * Null until open runs.
     */
    FileOutputStream mOutputStream;

    public FileDataPersistor(Context context) {
        mContext = context;
    }

    public FileDataPersistor(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }


    @Override
    public void persist(Trip trip) throws IOException {

        StringBuilder __stringBuilder = new StringBuilder();

        // One formatted line per record, in the trip's current list order, concatenated and
        // written in a single call.
        for (Recordable __item : trip.getRecords()) {
            __stringBuilder.append(formatRecord(__item));
        }
        persist(__stringBuilder.toString());
    }

    @Override
    public void persist(@NonNull Recordable record) throws IOException {
        persist(formatRecord(record));
    }

    @Override
    public void persist(String data) throws IOException {
        data += System.lineSeparator();
        mOutputStream.write(data.getBytes(CHARSET));
    }

    /**
     * The layout depends on which fields are present: type 2, time 1500, payload x gives 2,1500,x;
     * a zero timestamp drops the time field to give 2,x; a null payload gives type and timestamp,
     * so 2,0 when both are absent.
     */
    private String formatRecord(Recordable item) {

        if (item.getPayload() != null) {
            if (item.getTimestamp() != 0) {
                return String.format(Locale.US, "%d,%d,%s%n", item.getRecordType(),
                        item.getTimestamp(), item.getPayload());
            }
            return String.format(Locale.US, "%d,%s%n", item.getRecordType(), item.getPayload());
        } else {
            return String.format(Locale.US, "%d,%d%n", item.getRecordType(), item.getTimestamp());
        }
    }

    @Override
    public void close() throws IOException {
        mOutputStream.close();
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public void open(String filename) throws FileNotFoundException {
        if (mMode == MODE_PUBLIC) {
            /** Storage Directory of File & Media*/
            mFilePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + filename;
        } else {
            /** Storage Directory of data for internal use, will delete data on app uninstall*/
            mFilePath = mContext.getFilesDir() + "/" + filename;
        }

        Logger.debug("Persistor| Opening file "+mFilePath);
        // FileOutputStream creates the file or truncates an existing one, so opening the same name
        // again discards its earlier content.
        mOutputStream = new FileOutputStream(new File(mFilePath));
    }
}
