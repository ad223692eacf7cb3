/*
 * Downloads one file over HTTP on a background thread and reports the outcome to a completion
 * listener on the main thread. The constructor works out the target path only for batch tasks.
 * doInBackground streams the response body to that path and sets mIsSuccessful and mFailureReason.
 * onPostExecute reads those two fields to call the success or failure callback, deleting the file
 * on failure, while non-batch tasks download but report nothing.
 */
package com.elravia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.elravia.bean.DownloadBean;
import com.elravia.utility.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The String parameter is the URL, and the result is always null, so the outcome travels through
 * the fields instead.
 */
public class FileDownloadTask extends AsyncTask<String, Integer, String> {
    String TAG = "FileDownloadTask";
    private Context mContext;
    private DownloadBean mDownloadBean;
    private FileDownloadCompletionListener mFileDownloadCompletionListener;
    private boolean mIsSuccessful;
    private boolean mDownloadTypeBatch;
    private String mFilePathWithName;
    /**
     * Stays null when the download fails without an exception, such as when the content length is
     * unknown, so the failure callback can receive null.
     */
    private String mFailureReason;

    public FileDownloadTask(Context aContext, DownloadBean aDownloadBean,
                            FileDownloadCompletionListener aFileDownloadCompletionListener,
                            boolean aDownloadTypeBatch) {
        Log.e(TAG, "11111111: inside  ");
        mContext = aContext;
        mDownloadBean = aDownloadBean;
        mFileDownloadCompletionListener = aFileDownloadCompletionListener;
        mIsSuccessful = false;
        mDownloadTypeBatch = aDownloadTypeBatch;

        // The path is set only for batch tasks whose bean names a directory and whose file name
        // stays inside it. Otherwise mFilePathWithName stays null, opening the output stream with
        // it throws, and the generic catch records that as a failure.
        if (mDownloadTypeBatch) {
            String directoryName = aDownloadBean.getDirectoryName();
            if (directoryName != null) {
                String directoryPath = FileStorage.getDictionaryPath(directoryName);
                String filePathWithName = directoryPath + FileStorage.FILE_SEPARATOR + aDownloadBean.getFileName();
                if (isInsideDirectory(new File(directoryPath), new File(filePathWithName))) {
                    mFilePathWithName = filePathWithName;
                } else {
                    Log.e(TAG, "file name outside of download directory: " + aDownloadBean.getFileName());
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing, so a file name
     * such as "../x" in directory /d resolves to /x and is rejected.
     */
    private static boolean isInsideDirectory(File aDirectory, File aFile) {
        try {
            String base = aDirectory.getCanonicalPath();
            // The trailing separator keeps a sibling such as /d2/x from matching the prefix /d.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return aFile.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... aUrl) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(aUrl[0]);

            connection = (HttpURLConnection) url.openConnection();
            // A server that stops sending mid-body is cut off by the read timeout.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            // -1 means the server sent no usable Content-Length, and without it the byte total
            // cannot be checked.
            int fileLenth = connection.getContentLength();
            Log.e(TAG, "222222222: inside  ");
            Log.e("doInBackground", "download filelength= " + fileLenth);
            if (fileLenth == -1) {
                // unknown content length: leave the task marked as unsuccessful
            } else {
                input = connection.getInputStream();
                // Output stream to write file
                output = new FileOutputStream(mFilePathWithName);

                byte data[] = new byte[4096];
                long total = 0;

                // read returns how many bytes it placed in the buffer, at most 4096, or -1 at end
                // of stream, and only that many bytes are written each pass.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }

                // Success needs the written total to equal the announced length. For 10000 bytes,
                // reads of 4096, 4096 and 1808 sum to 10000 and pass, while a stream ending at
                // 8192 leaves the task failed.
                if (fileLenth == total) {
                    mIsSuccessful = true;
                }
            }

        } catch (SocketTimeoutException se) {
            mFailureReason = "download_timeout";
            mIsSuccessful = false;
        } catch (Exception e) {
            mFailureReason = "server_not_reachable" + e.getMessage();
            e.printStackTrace();
            mIsSuccessful = false;
        } finally {
            // Output is closed before input, and an IOException from the first close skips the
            // second; disconnect still runs because it sits outside this inner try.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (mDownloadTypeBatch) {
                if (mIsSuccessful) {
                    Log.e(TAG, "333333333: inside  "+mDownloadBean.getDownloadUrl());
                    mFileDownloadCompletionListener.nonScheduleFileTaskSuccessFull(mContext, mDownloadBean);
                    Log.e("", "alex  sucess download mDownloadBean= " + mDownloadBean);
                } else {
                    //Failure
                    if (mFilePathWithName != null) {
                        File f = new File(mFilePathWithName);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    mFileDownloadCompletionListener.nonScheduleFileTaskFailed(mContext, mDownloadBean, mFailureReason);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
        super.onProgressUpdate(values);
    }

    /**
     * Builds the ID string by appending the bean's task ID to an empty string.
     */
    public String getTaskID() {
        return "" + mDownloadBean.getTaskId();
    }
}
