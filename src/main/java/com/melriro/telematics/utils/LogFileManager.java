/*
 * Manages trip and debug-log files across folders named possible_trips, to_be_uploaded and
 * to_be_removed. Trip folders sit under the internal cache dir and debug-log folders under
 * external app storage. Trip paths are built inside possible_trips and can be moved into
 * to_be_uploaded or to_be_removed by rename. The debug log is written as an IMEI-named temp file
 * and later renamed into the external upload folder. Each directory getter creates its folder on
 * demand, so callers can list or write without checking that it exists.
 */
package com.melriro.telematics.utils;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.data.GrantingTicketManager;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

public class LogFileManager {
    /**
     * Orders files by name, ascending; a null on either side compares as equal.
     */
    private static Comparator fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            if (file1 != null && file2 != null) {
                if (file1.getName().compareTo(file2.getName()) < 0) {
                    return -1;
                } else if (file1.getName().compareTo(file2.getName()) > 0) {
                    return 1;
                }
            }
            return 0;
        }
    };

    /**
     * Lists entries whose names end in fileExtension, ignoring case of the name. File.listFiles
     * returns null when the path is not a readable directory.
     */
    public File[] getTripFiles(Context context, File directory, final String fileExtension) {
        // The name is lowercased but the extension is not, so the extension has to be given in
        // lowercase to match; an empty extension matches every entry.
        return new File(directory.getAbsolutePath()).listFiles((FileFilter)
                file -> file.getName().toLowerCase().endsWith(fileExtension));
    }

    public final static String ZIP_EXTENSION = ".zip";

    public File[] getTripFiles(Context context) {
        return getTripFiles(context, getToBeUploadedTripDir(context), ZIP_EXTENSION);
    }

    public LogFileManager(Context iContext) {
        // Creates all five working folders up front; a null context creates none.
        ensureDirectories(iContext);
    }

    public String createTripFilePathWithTime(Context context, String tripFileName, int uploadCounter) {
        // Example: name trip, time 5000 ms and counter 2 give <cache>/possible_trips/trip_5000_2.
        // getFailedTripFiles matches the trailing _3 for counter 3.
        return getTempTripFileDirectory(context) + "/" + tripFileName + "_" + Long.toString(System.currentTimeMillis()) +
                indexSuffix(uploadCounter);
    }

    private void ensureDirectories(Context iContext) {
        if (iContext != null) {
            ensureDirectory(getPossibleTripsDir(iContext));
            ensureDirectory(getToBeRemovedDebugLogDir(iContext));
            ensureDirectory(getToBeRemovedTripDir(iContext));
            ensureDirectory(getToBeUploadedDebugLogDir(iContext));
            ensureDirectory(getToBeUploadedTripDir(iContext));
        }
    }

    private void ensureDirectory(File directory) {
        // A null directory is skipped, which is what getExternalFilesDir returns when external
        // storage is unavailable.
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Removes the given .zip from possible_trips. Only a file that exists and ends
     * in .zip, in any case, can be removed.
     */
    public void deletePossibleTrip(Context iContext, File iFileToDelete) {
        File possibleTripFiles[] = getPossibleTripsDir(iContext).listFiles((FileFilter)
                file -> file.getName().toLowerCase().endsWith(ZIP_EXTENSION));
        if (possibleTripFiles != null) {
            if (possibleTripFiles.length > 0) {
                // The sort does not change the outcome, since every entry whose name equals the
                // target's name is deleted. Only names are compared, so the target's own folder
                // does not matter.
                Arrays.sort(possibleTripFiles, fileNameComparator);
                for (File possibleTripFile : possibleTripFiles) {
                    if (possibleTripFile.getName().equals(iFileToDelete.getName())) {
                        possibleTripFile.delete();
                    }
                }
            }
        }
    }

    public void removeOriginalTripFile(Context iContext, File iTripFile) {
        String path = iTripFile.getAbsolutePath();
        // Drops .zip to reach the unzipped file beside it, e.g. trip_5000_2.zip becomes
        // trip_5000_2.
        path = path.replace(ZIP_EXTENSION, "");
        File originalTripFile = new File(path);
        originalTripFile.delete();
    }

    public File[] getPossibleTripFiles(Context iContext) {
        // The empty extension makes the filter accept every entry, folders included.
        return getTripFiles(iContext, getPossibleTripsDir(iContext), "");
    }

    public File[] getLogFiles(Context iContext) {
        File externalDir = iContext.getExternalFilesDir(null);
        if (externalDir != null) {
            // The root of external app storage, where the temp debug log is written; with no
            // external dir the result is an empty array rather than null.
            return externalDir.listFiles((FileFilter)
                    file -> file.getName().toLowerCase().endsWith("debug.log"));
        } else {
            return new File[0];
        }

    }

    public File[] getZippedLogFiles(Context iContext) {
        File debugLogDir = getToBeUploadedDebugLogDir(iContext);
        if (debugLogDir == null) {
            return new File[0];
        }
        return debugLogDir.listFiles((FileFilter)
                file -> file.getName().toLowerCase().endsWith("debug.log" + ZIP_EXTENSION));
    }

    public File[] getFailedTripFiles(Context iContext) {
        File dataDirectory = getToBeUploadedTripDir(iContext);
        return new File(dataDirectory.getAbsolutePath()).listFiles(file -> {
                    if (file.getName().endsWith("_debug.log")) {
                        return false;
                    }
                    // Keeps entries that reached upload counter 3 but have no zip beside them:
                    // trip_5000_3 qualifies unless trip_5000_3.zip exists in the same folder.
                    return (file.getName().toLowerCase().endsWith(indexSuffix(3))
                            && !new File(file + ZIP_EXTENSION).exists());
                }
        );
    }

    public File[] getTripAndLogFiles(Context iContext) {
        // Merges trip zips and zipped debug logs into one list sorted by name, so callers see both
        // kinds in a single order.
        File[] tripFiles = ArrayUtils.addAll(getTripFiles(iContext), getZippedLogFiles(iContext));
        Arrays.sort(tripFiles, fileNameComparator);
        return tripFiles;
    }

    public void deleteTripAndLogFiles(Context iContext) {
        File[] tripFiles = getTripAndLogFiles(iContext);
        for (File nextTripFile : tripFiles) {
            Log.d("LogFileManager", "deleteTripAndLogFiles " + nextTripFile.getName());
            // Each name is logged before the attempt; delete failures are ignored.
            nextTripFile.delete();
        }
    }

    public String getDebugLogAbsolutePath(Context iContext) {
        // buildDebugLogFileName starts with a slash, so its result is joined straight onto the
        // folder path.
        return getToBeUploadedDebugLogDir(iContext).getAbsolutePath() + buildDebugLogFileName(iContext);
    }

    public String getDebugLogTempAbsolutePath(Context iContext) {
        // The temp log is <external files>/<saved IMEI>.log, the same file named by
        // getDebugLogTempFilename and checked by isTempLogFilePresent.
        return iContext.getExternalFilesDir(null).getAbsolutePath() + "/" + (GrantingTicketManager.getSavedIMEI(iContext) + ".log");
    }

    public String getDebugLogTempFilename(Context iContext) {
        return (GrantingTicketManager.getSavedIMEI(iContext) + ".log");
    }

    public boolean isLogFile(String fileName) {
        return fileName.endsWith("debug.log");
    }

    public File moveTripFileToUploadDirectory(Context iContext, File iTripFile) {
        // Same folder as getToBeUploadedTripDir, but it is not created here, so the move relies on
        // it already existing.
        File directoryBeingWritten = new File(getAppCacheDir(iContext), "to_be_uploaded");
        return moveFileInto(iContext, directoryBeingWritten, iTripFile);
    }

    public File moveFileToRemoveDirectory(Context iContext, File iOldFile) {
        File directoryToBeDeleted = new File(getAppCacheDir(iContext), "to_be_removed");
        return moveFileInto(iContext, directoryToBeDeleted, iOldFile);
    }

    private File moveFileInto(Context iContext, File directory, File fileToBeMoved) {
        final File destFile = new File(directory, fileToBeMoved.getName());
        // renameTo returns false when the move fails, for example across filesystems. The original
        // file is then returned, so callers detect failure by comparing paths, as
        // prepareLogForUpload does.
        final boolean moved = fileToBeMoved.renameTo(destFile);
        return moved ? destFile : fileToBeMoved;
    }

    public File getToBeUploadedTripDir(Context iContext) {
        File dataDirectory = new File(getAppCacheDir(iContext), "to_be_uploaded");
        ensureDirectory(dataDirectory);
        return dataDirectory;
    }

    public File getToBeUploadedDebugLogDir(Context iContext) {
        // Lives in external storage, unlike the trip folders; it is null when external storage is
        // unavailable, which getZippedLogFiles checks.
        File debugLogFiles = iContext.getExternalFilesDir("to_be_uploaded");
        ensureDirectory(debugLogFiles);
        return debugLogFiles;
    }

    public File getPossibleTripsDir(Context iContext) {
        File possibleTripFiles = new File(getAppCacheDir(iContext), "possible_trips");
        ensureDirectory(possibleTripFiles);
        return possibleTripFiles;
    }

    public File getToBeRemovedTripDir(Context iContext) {
        File dataDirectory = new File(getAppCacheDir(iContext), "to_be_removed");
        ensureDirectory(dataDirectory);
        return dataDirectory;
    }

    public File getToBeRemovedDebugLogDir(Context iContext) {
        File debugLogFiles = iContext.getExternalFilesDir("to_be_removed");
        ensureDirectory(debugLogFiles);
        return debugLogFiles;
    }

    private File getAppCacheDir(Context iContext) {
        return iContext.getCacheDir();
    }

    public File getTempTripFileDirectory(Context iContext) {
        return getPossibleTripsDir(iContext);
    }

    public static String getTripFileToUploadDirectoryShortName() {
        return "to_be_uploaded".replace("/", "");
    }

    public void removeTripFiles(Context iContext) {
        File[] allFiles = getToBeRemovedTripDir(iContext).listFiles();
        for (File tripFile : allFiles) {
            // Empties to_be_removed; File.delete does not remove a subfolder that still has
            // entries.
            tripFile.delete();
        }
    }

    public File[] getTemporaryTripZipFiles(Context iContext) {
        return getTripFiles(iContext, getToBeUploadedTripDir(iContext), ".zzz");
    }

    private String indexSuffix(int index) {
        return "_" + String.valueOf(index);
    }

    private File renameToDebugLogFile(Context iContext, File fileToBeRenamed) {
        String newFileName = getDebugLogAbsolutePath(iContext);
        final File destFile = new File(newFileName);
        final boolean moved = fileToBeRenamed.renameTo(destFile);
        return moved ? destFile : fileToBeRenamed;
    }

    private String buildDebugLogFileName(Context iContext) {
        String phoneName = ImsSmartphoneManager.getDeviceId(iContext);
        // Example: IMEI 42, 1700 s and device id d1 give /42_1700_d1_debug.log. Seconds come from
        // millis / 1000, so two calls within one second build the same name.
        return String.format(Locale.US, "/%s_%s_%s_debug.log",
                GrantingTicketManager.getSavedIMEI(iContext),
                String.valueOf(System.currentTimeMillis() / 1000),
                phoneName);
    }

    public File prepareLogForUpload(Context iContext) {
        File tempDebugLog = new File(getDebugLogTempAbsolutePath(iContext));
        File logFile = renameToDebugLogFile(iContext, tempDebugLog);
        // Equal paths mean the rename failed and the temp file came back unchanged. Both branches
        // return the file; the failure is only logged.
        if (tempDebugLog.getAbsolutePath().compareTo(logFile.getAbsolutePath()) != 0) {
            return logFile;
        } else {
            Log.e("LogFileManager", "couldn't rename debug log file for upload");
            return logFile;
        }
    }

    public boolean isTempLogFilePresent(Context iContext) {
        File tempDebugLog = new File(iContext.getExternalFilesDir(null), getDebugLogTempFilename(iContext));
        // The size must exceed 4096 bytes, so an existing log of 4096 bytes or less counts as
        // absent.
        return tempDebugLog.exists() && tempDebugLog.length() > 4096L;
    }
}
