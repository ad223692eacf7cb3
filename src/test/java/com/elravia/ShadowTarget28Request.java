package com.elravia;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * DownloadManager.Request as the app's target SDK 28 has it: any folder of external storage takes
 * a download. The stock shadow follows SDK 29 and up, which allow only standard folders. Listed in
 * robolectric.properties, so every run (the start included) has it.
 */
@Implements(DownloadManager.Request.class)
public class ShadowTarget28Request extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request mRequest;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String aDirType, String aSubPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), aDirType);
        dir.mkdirs();
        setDestinationFromBase(dir, aSubPath);
        return mRequest;
    }
}
