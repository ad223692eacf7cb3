/*
 * Receives push messages and turns each one into a single app action chosen by a numeric type. The
 * type comes from the "type" data field, or from the notification body when one is present. The
 * folder_name and file_name data fields feed the delete actions. With a connection, the parsed
 * type is matched against Constant values and handed to AppManager, PollService or app broadcasts;
 * without one, only a disconnected entry goes to the device log.
 */
package com.elravia;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elravia.utility.DateUtils;
import com.elravia.utility.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Stays 0 unless notiType parses, and is read only after a successful parse.
            int type = 0;
            String notiType = "";
            String folder_name = "";
            String file_name = "";

            // Without a data payload the three fields keep their empty defaults, so the delete
            // actions would receive empty names.
            if (remoteMessage.getData().size() > 0) {
                MyLog.printFireBase("Message Notification Body: " + remoteMessage.getData());
                notiType = remoteMessage.getData().get("type");
                folder_name = remoteMessage.getData().get("folder_name");
                file_name = remoteMessage.getData().get("file_name");
            }

            // When a notification with a body is present, its body replaces any "type" value from
            // the data payload.
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
                MyLog.printFireBase("Message Notification Body: " + remoteMessage.getNotification().getBody());
                notiType = remoteMessage.getNotification().getBody();
            }

            // An empty type leaves nothing to dispatch, and the message is dropped.
            if (!notiType.isEmpty()) {
                try {
                    // A non-numeric value such as "abc" throws NumberFormatException, which the
                    // catch below logs as an invalid type.
                    type = Integer.parseInt(notiType);

                    Context context = getApplicationContext();

                    // Actions run only with a connection; a message that arrives offline is
                    // recorded in the device log and not dispatched.
                    if (Utils.isConnectingToInternet(context)) {
                        MyLog.printFireBase("type value: " + type);

                        if (type == Constant.NOTIFICATION_SPECIAL_MSG_TYPE) {
                            AppManager.getAppManager().httpRequestForSpecialMsg(context);
                        } else if (type == Constant.NOTIFICATION_SERVICE_TYPE) {
                          // The poll refresh runs only when a PollService instance exists;
                          // otherwise this type has no effect.
                          if (PollService.isInstanceCreated()) {
                              AppManager.getAppManager().updateSingleViewMsg();
                              PollService.mInstance.startHttpRequestForPollService();
                          }
                        } else if (type == Constant.NOTIFICATION_SEND_LOG_TYPE) {
                            AppManager.getAppManager().startRequestForSendLogs(context);
                        } else if (type == Constant.NOTIFICATION_DOWNLOAD_TYPE) {
                            Log.e("MyFirebase : ", "download noti------>");
                            AppManager.getAppManager().httpRequestForExtraDownload(context);
                        } else if (type == Constant.NOTIFICATION_UPDATE_APK_VERSION_TYPE) {
                            AppManager.getAppManager().httpRequestForVersionUpdate(context);
                        } else if (type == Constant.NOTIFICATION_PRINTING_TYPE) {
                            AppManager.getAppManager().getPrintingDetails(context);
                        } else if (type == Constant.NOTIFICATION_SEND_INSTALLED_APK_VERSION_TYPE) {
                            AppManager.getAppManager().sentVersionStatus(context);
                        } else if (type == Constant.NOTIFICATION_DELETEFOLDER_TYPE) {
                            MyLog.printnotificationlogs("notiType", "57--------> NOTIFICATION_DELETEFOLDER_TYPE");
                            AppManager.getAppManager().deleteFiles_by_foldername(context,folder_name);
                        } else if (type == Constant.NOTIFICATION_REFRESH_DEVICE) {
                            MyLog.printnotificationlogs("notiType", "58--------> NOTIFICATION_REFRESH_DEVICE");
                            // The close-popup broadcast is sent before the refresh broadcast.
                            Intent closePopupIntent = new Intent();
                            closePopupIntent.setAction("Menuapp.popup.close");
                            sendBroadcast(closePopupIntent);
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction("Menuapp.Broadcast_Refresh");
                            sendBroadcast(refreshIntent);

                        }else if (type == Constant.NOTIFICATION_DELETE_FILE_TYPE) {
                            MyLog.printnotificationlogs(" notiType", "59--------> NOTIFICATION_DELETE_FILE_TYPE");
                            AppManager.getAppManager().delete_particular_File_in_foldername(context,folder_name,file_name);
                        }else if (type == Constant.NOTIFICATION_GET_PRINTER_STATUS) {
                            MyLog.printnotificationlogs(" notiType", "60--------> NOTIFICATION_GET_PRINTER_STATUS");
                            AppManager.getAppManager().get_Printer_status_Via_Notification(context);
                        }

                    } else {
                        AppManager.getAppManager().appendDeviceInfoLog(getApplicationContext(), System.currentTimeMillis(), "Notification_status:disconnected");
                        MyLog.printFireBase("Notification_status:disconnected " + DateUtils.getGMTDate());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MyLog.printFireBase("Invalid type value:" + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
