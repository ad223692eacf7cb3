package com.elravia.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Folders and files of the app on external storage. A folder name is relative to the root of
 * external storage.
 */
public class FileStorage {

    public static final String FILE_SEPARATOR = File.separator;

    private static FileStorage mInstance;

    public static synchronized FileStorage getInstance() {
        if (mInstance == null) {
            mInstance = new FileStorage();
        }
        return mInstance;
    }

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns the absolute path of the folder, and creates it when it is missing, so that a
     * download can be written into it.
     */
    public static String getDictionaryPath(String aDirName) {
        File dir = new File(getRootPath() + FILE_SEPARATOR + aDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isDirectoryAvailable(String aDirName) {
        return new File(getRootPath() + FILE_SEPARATOR + aDirName).isDirectory();
    }

    public boolean createDirectoryInStorage(String aDirName) {
        return new File(getRootPath() + FILE_SEPARATOR + aDirName).mkdirs();
    }

    public static boolean isFileExist(String aDirPath, String aFileName) {
        return new File(aDirPath, aFileName).exists();
    }

    public static void deleteRecursive(File aFile) {
        File[] children = aFile.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        aFile.delete();
    }

    /**
     * The names of the files in a folder; empty, never null, when the folder is missing.
     */
    public static ArrayList<String> getAllFilesNameList(String aDirPath) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(aDirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    public static boolean deleteFile(Context aContext, String aFilePath) {
        return new File(aFilePath).delete();
    }
}
