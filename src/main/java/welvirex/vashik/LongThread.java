package welvirex.vashik;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/*
 * This class run on other thread to get the content from the server and save it in the local storage
 * */
public class LongThread implements Runnable {
    /**
     * Used as the Message.what of the result.
     */
    private final int threadNo;
    private final Handler handler;
    private final String fileName;
    private final Activity activity;
    private final Utils utils;
    private final String TAG = "AM_LongThread";

    public LongThread(int threadNo, String fileName, Handler handler, Activity activity) {
        this.threadNo = threadNo;
        this.handler = handler;
        this.fileName = fileName;
        this.activity = activity;
        utils = new Utils(activity);
    }

    @Override
    public void run() {
        Log.i(TAG, "Starting Thread : " + threadNo);
        boolean isCached = false;
        // MAIN_ACT_THREAD requests skip the cache check and always download again.
        if (threadNo != Utils.MAIN_ACT_THREAD) {//if not main thread should find out if the file already available
            isCached = utils.isFileAvailable(fileName);
            if (isCached) {// if file available should find if it is not expired, if expired then try to download again
                // Integer division truncates, so 59 minutes (3,540,000 ms) gives 0 hours and still
                // counts as fresh; expiry starts at 3,600,000 ms.
                long difference = new Date().getTime() - utils.getLastDownloadTime(fileName);
                long difference_hour = difference / (60 * 60 * 1000);// 1 hour difference
                if (difference_hour >= 1) {
                    isCached = false;// if it is expired make isCached as false to download data again
                }
            }

        }
        if (!isCached) {
            String file = downloadFile(fileName);
            if (file != null) {
                utils.setLastDownloadTime(new Date().getTime(), fileName);// set the download time when file downloaded
                sendMessage(threadNo, "Thread Completed " + file);
            } else {
                sendMessage(threadNo, "Thread Failed " + fileName);
            }
        } else {
            // Same text as a successful download, since downloadFile returns the name it was given.
            sendMessage(threadNo, "Thread Completed " + fileName);
        }
        Log.i(TAG, "Thread Completed " + threadNo);
    }

//    thread sends the result message to the handler of the calling activity
    public void sendMessage(int threadNo, String message) {
        // what = threadNo, obj = message; the message is handled on the looper the handler was
        // created on.
        handler.obtainMessage(threadNo, message).sendToTarget();
    }


    /**
     * Saves the response under imageDir with the given name. Returns the name once the whole
     * response is saved, and null if the request or the copy fails or the path check rejects the
     * name.
     */
    private String downloadFile(String name) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File directory = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("vashik.fileHost", "https://drive.google.com/uc?id=1") + name).openConnection();
            // A timeout throws, is caught below, and the method then returns null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
                // private app directory "imageDir"
                directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File myPath = new File(directory, name);
                // The name comes from downloaded data and may hold path segments such as "../";
                // this keeps the write inside imageDir.
                if (!isInDirectory(directory, myPath)) {
                    Log.e(TAG, "File name outside of image directory: " + name);
                    return null;
                }
                // An existing file with this name is truncated, so a new download replaces the
                // stored copy.
                outputStream = new FileOutputStream(myPath);
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bufferLength);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            directory = null;

        } finally {
            if (connection != null)
                connection.disconnect();
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ex) {
                Log.e(TAG, "Error in when close the inputstream." + ex);
            }
        }
        if (directory != null)
            return name;
        else
            return null;
    }

    /**
     * The trailing separator stops a sibling such as "/x/imageDir2/a" matching the base
     * "/x/imageDir/"; the directory itself also fails the check.
     */
    private static boolean isInDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
