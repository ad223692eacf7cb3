package com.elravia;

import android.content.Context;

import com.elravia.bean.DownloadBean;

/**
 * Told by FileDownloadTask when a download that is not scheduled ends.
 */
public interface FileDownloadCompletionListener {
    public void nonScheduleFileTaskSuccessFull(Context aContext, DownloadBean aDownloadBean);
    public void nonScheduleFileTaskFailed(Context aContext, DownloadBean aDownloadBean, String aReason);
}
