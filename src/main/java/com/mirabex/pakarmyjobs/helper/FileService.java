/*
 * Downloads a file on the IntentService worker thread and reports the outcome by broadcast.
 * onHandleIntent accepts only ACTION_DOWNLOAD intents and passes the URL and name extras to
 * downloadImage. downloadImage streams the response into a GovernmentJobImages folder under public
 * Downloads. It then broadcasts ACTION_DOWNLOAD again, carrying the message, error and file path
 * extras. openFolder separately opens a chooser aimed at that same folder.
 */
package com.mirabex.pakarmyjobs.helper;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileService extends IntentService {
    public static final String ACTION_DOWNLOAD = "com.mirabex.governmentjobs.action.DOWNLOAD";
    public static final String EXTRA_URL = "com.mirabex.governmentjobs.extra.URL";
    public static final String EXTRA_NAME = "com.mirabex.governmentjobs.extra.name";
    public static final String EXTRA_MESSAGE = "com.mirabex.governmentjobs.extra.message";
    public static final String EXTRA_ERROR = "com.mirabex.governmentjobs.extra.error";
    public static final String EXTRA_FILEPATH = "com.mirabex.governmentjobs.extra.filepath";

    /**
     * Overwritten by each download with the URL's extension, so its value only reflects the latest
     * request.
     */
    String fileType;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;

    public FileService() {
        super("FileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored, so no result broadcast is
        // sent for them.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            final String file_url = intent.getStringExtra(EXTRA_URL);
            final String file_name = intent.getStringExtra(EXTRA_NAME);
            Log.e("Service", file_url);
            downloadImage(file_url, file_name);
        }
    }

    // Downloads the file into the public downloads folder and broadcasts the result
    private void downloadImage(String strUrl, String file_name) {
        String message = "Download failed.";
        FileOutputStream output = null;
        String error = "";
        InputStream stream = null;
        File downloadFile = null;
        String FilePath = "";
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            stream = connection.getInputStream();
            fileType = strUrl.substring(strUrl.lastIndexOf('.') + 1);
            Log.e("f_name", fileType);
            fileType = fileType.replaceAll(" ", "");
            File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "GovernmentJobImages");
            downloadFile = new File(baseDir, file_name + "." + fileType);
            // A name such as "../x" would resolve outside baseDir and is rejected here. The
            // IOException is caught below, so a failure broadcast is still sent.
            if (!isInsideFolder(baseDir, downloadFile)) {
                throw new IOException("Invalid file name: " + file_name);
            }
            // The folder chain is created before the stream opens, so the first download into a
            // missing folder can succeed.
            downloadFile.getParentFile().mkdirs();
            // Passing false truncates any existing file with the same name instead of appending to
            // it.
            output = new FileOutputStream(downloadFile, false);
            FilePath = downloadFile.getAbsolutePath().toString();
            byte[] buffer = new byte[1024];
            int lenghtOfFile = -1;
            // The copy runs until read returns -1 at end of stream, 1024 bytes at most per pass.
            while ((lenghtOfFile = stream.read(buffer)) > 0) {
                output.write(buffer, 0, lenghtOfFile);
            }
            output.flush();
            // The message becomes a success only after the full copy and flush. Any earlier
            // exception keeps "Download failed.".
            message = "Download completed";

        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating with "" turns a null exception message into the text "null".
            error = "" + e.getMessage();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException ignored) {
            }
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ignored) {
            }
            // Sending from finally means each handled intent yields exactly one broadcast.
            // FilePath stays empty if the failure came before the output file was opened.
            Intent intent = new Intent(ACTION_DOWNLOAD);
            intent.putExtra(EXTRA_MESSAGE, message);
            intent.putExtra(EXTRA_ERROR, error);
            intent.putExtra(EXTRA_FILEPATH, FilePath);
            sendBroadcast(intent);


        }
    }

    /**
     * Canonical paths resolve ".." and links first. Appending the separator stops a sibling such
     * as "GovernmentJobImages2" from matching the prefix, and it also rejects baseDir itself.
     */
    private static boolean isInsideFolder(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context, not
     * from an activity.
     */
    public void openFolder() {
        Intent selectedUri = new Intent(Intent.ACTION_GET_CONTENT);
        selectedUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selectedUri.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "GovernmentJobImages" + "/"), "*/*");
        startActivity(Intent.createChooser(selectedUri, "Open folder"));
    }

}
