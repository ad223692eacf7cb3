/*
 * Acts as a process-wide hub, reached through getAppManager, that joins the current MainActivity,
 * the app's stored preferences, a web service called through Volley, per-type log files on
 * external storage and two printer APIs. Poll responses enter through handlePollResponse, which
 * stores settings, swaps in the menu and then fans out to extra downloads, log uploads, version
 * alarms and special-message popups. Each append*Log method writes a GMT-stamped line to a file
 * under DMLog and, once that file passes a size limit, starts the matching upload, whose running
 * flag stops a second upload of the same log from starting. Print jobs fetched from
 * getPrintRecords are drawn onto white bitmaps and sent either to the PrinterInstance or the
 * ESC/POS printer, chosen by the stored printer vendor id. Most UI effects happen only while
 * mCurrentActivity is set and visible, and a Handler timer sends the UI back to the first menu
 * page after a period without interaction.
 */
package com.elravia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elravia.bean.DownloadBean;
import com.elravia.bean.DownloadBeanResponse;
import com.elravia.bean.MenuBean;
import com.elravia.bean.PageBean;
import com.elravia.bean.PollResponseBean;
import com.elravia.bean.PrintDocumentBean;
import com.elravia.bean.PrintTableBean;
import com.elravia.bean.PrintTableResponse;
import com.elravia.bean.SpecialDialogBean;
import com.elravia.bean.SpecialMsgResponse;
import com.elravia.bean.StatusResponse;
import com.elravia.bean.VersionUpdateBean;
import com.elravia.bean.VersionUpdateResponse;
import com.elravia.usbLib.jpos.command.ESCPOSConst;
import com.elravia.usbLib.jpos.printer.ESCPOSPrinter;
import com.elravia.utility.AppController;
import com.elravia.utility.DateUtils;
import com.elravia.utility.FileStorage;
import com.elravia.utility.StorageUtils;
import com.elravia.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.printer.sdk.Barcode;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterInstance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements FileDownloadCompletionListener so that each FileDownloadTask started in
 * startAsyncTaskForExtraDownload, which receives this instance as its listener, reports back
 * through nonScheduleFileTaskSuccessFull or nonScheduleFileTaskFailed; those callbacks drive the
 * retry counter and the download view.
 */
public class AppManager implements FileDownloadCompletionListener {

	/**
	 * The one shared instance, created on the first call to getAppManager; every field below is
	 * shared by all callers through it.
	 */
	private static AppManager smAppManager;
	/**
	 * Counts download attempts started per extra-download task id. It is created lazily by
	 * initExtraFileRetryCounter; an entry starts at 1 on the first try, grows on each retry and is
	 * removed after a success or once the attempt limit is reached.
	 */
	private Map<Integer, Integer> mExtraRetryDownloadFileCounterMap;
	/**
	 * Set before a poll-hit log upload is started and cleared by that upload's read failure or its
	 * Volley callbacks, so the size check in appendPollHitLog starts at most one upload of this
	 * log at a time.
	 */
	private boolean mPollLogRequestRunning;
	/**
	 * Same guard for the info log, set in appendDeviceInfoLog and cleared by the callbacks of
	 * httpRequestDeviceInfoLog.
	 */
	private boolean mInfoLogRequestRunning;
	/**
	 * Same guard for the debug log, set in appendDebugLog and cleared by
	 * httpRequestDebugRequestLog.
	 */
	private boolean mDebugLogRequestRunning;
	/**
	 * Same guard for the video log, set in appendVideoLog and cleared by
	 * httpRequestForVideoDeviceLog.
	 */
	private boolean mVideoLogRequestRunning;
	/**
	 * Same guard for the download log, set in appendDownloadLog and cleared by
	 * httpRequestForDownloadLog.
	 */
	private boolean mDownloadLgRequestRunning;
	/**
	 * Menu last received in a poll response. The timeout callback, page lookups and popups read
	 * it, and they treat page index 0 of its page list as the first page.
	 */
	public MenuBean mMenuData;
	public MainActivity mCurrentActivity; // consider it as singleton but should
											// call remove current activity
											// when app closed.
	private ArrayList<FileDownloadTask> mExtraFileDownloadTasks = new ArrayList<FileDownloadTask>();
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first calls getAppManager; that thread must have a looper or construction throws. All
	 * user-interaction timer posts go through this handler.
	 */
	private Handler mmUserInteractionDisconnectTimerHandler = new Handler();
	/**
	 * Printer used when the stored vendor id matches one of the three ids checked in
	 * getPrintingDetails and printDocuments; assigned from outside through setPrinterInstanceObj.
	 */
	public PrinterInstance mPrinter;
	/**
	 * ESC/POS printer used for every other vendor id; assigned through setESCPOSPrinterObj.
	 */
	public ESCPOSPrinter mPosPrinter;
	public PrintActivity mprintActivity;
	/**
	 * True while the UI is on the first menu page; the timeout callback and backonmainacitivy use
	 * it to choose between relaunching MainActivity and only resetting its page.
	 */
	private boolean mIsOnFirstScreen;
	/**
	 * Fully opaque ARGB colours that encodeAsBitmap writes for set and clear barcode modules.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;
	String TAG = "AppManager";

	/**
	 * Runs when the user-interaction timer expires and brings the UI back to the first menu page.
	 * It does nothing unless both an activity and menu data are present, and any exception during
	 * the switch is caught and printed.
	 */
	private Runnable mUserInteractionTimeOutCallback = new Runnable() {
		@Override
		public void run() {
			if (mCurrentActivity != null && mMenuData != null) {

				try {
					// With no pages in the menu there is nothing to navigate to, so the else
					// branch only asks the activity to show its default screen message.
					if (mMenuData.getPageData() != null
							&& mMenuData.getPageData().size() > 0
							&& mCurrentActivity != null) {
						Log.e(TAG, "mIsOnFirstScreen" + mIsOnFirstScreen);
						// Away from the first screen, MainActivity is restarted. The flag is set
						// true first; NEW_TASK with CLEAR_TASK drops the old activity stack, and
						// start type 2 with the first page id tells the new activity which page to
						// open before the current one finishes.
						if (!mIsOnFirstScreen) {
							MyLog.printNoInteractionTimer("other page");
							AppManager.getAppManager().setIsOnFirstScreen(true);
							Intent intent = new Intent(mCurrentActivity,
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);

							intent.putExtra("activity_start_type", 2);
							intent.putExtra("activity_page_id",
									mMenuData.getPageData().get(0).getPageId());
							mCurrentActivity.startActivity(intent);
							mCurrentActivity.finish();
						} else {
							// Already on the first screen, the page is reset only when the page
							// shown differs from the base page id saved in preferences by
							// handlePollResponse; when they match, nothing is redrawn.
							int basepageid = AppManager.getAppManager()
									.getBasePageId(mCurrentActivity);
							Log.e(TAG,
									"UserInteractionTimeOutCallback:  basepageid  "
											+ basepageid);
							Log.e(TAG,
									"UserInteractionTimeOutCallback:  Currentpageid  "
											+ mCurrentActivity.mCurrentPageData
													.getPageId());
							if (basepageid != mCurrentActivity.mCurrentPageData
									.getPageId()) {
								mCurrentActivity.setPageData(mMenuData
										.getPageData().get(0));
								Log.w(TAG,
										" ############    restart first page by InteractionTimeOutCallback");
							}
						}
					} else {
						mCurrentActivity.updateDefaultScreenMsg();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Private so that instances come only from getAppManager.
	 */
	private AppManager() {

	}

	/**
	 * Lazily creates the shared instance on the first call and returns the same object on every
	 * later call.
	 */
	public static AppManager getAppManager() {
		if (smAppManager == null) {
			smAppManager = new AppManager();
		}
		return smAppManager;
	}

	/**
	 * Appends one poll-hit record to DMLog/<deviceId>request.file, but only when the poll-hit type
	 * appears in the stored log_write_csv list. When the file has reached the size limit it first
	 * starts an upload, then still writes the new record; all errors are caught and printed.
	 */
	static public void appendPollHitLog(Context aContext, long aLongTime,
			String aStatus) {
		try {
			boolean isWrite = AppManager.getAppManager().isWriteLogForType(
					aContext, Constant.WRITE_LOG_TYPE_POLL_HIT);
			if (isWrite) {
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String deviceId = AppManager.getAppManager().getDeviceId(
						aContext);
				// The device id is part of the file name, so without a stored id nothing is
				// written.
				if (deviceId != null) {

					if (!FileStorage
							.isDirectoryAvailable("DMLog")) {
						FileStorage.getInstance().createDirectoryInStorage(
								"DMLog");
					}
					// For a device id "D7" the file is <external storage>/DMLog/D7request.file;
					// httpRequestPollRequestLog builds the same path, so both must change
					// together.
					String filePath = rootPath + File.separator
							+ "DMLog" + File.separator + deviceId
							+ "request" + ".file";
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						// Size is in whole kilobytes by integer division: a 2047-byte file counts
						// as 1 KB, so the limit is reached only once the file holds
						// MAX_FILE_SIZE_IN_KB times 1024 bytes.
						long fileSize = logFile.length() / 1024;
						if (fileSize >= Constant.MAX_FILE_SIZE_IN_KB) {
							boolean requestRunning = AppManager
									.getAppManager().isPollLogRequestRunning();
							// The running flag keeps repeated appends from queuing several
							// uploads. The upload reads the file before returning, so the record
							// written below is not part of that upload and stays for the next one.
							if (!requestRunning) {
								AppManager.getAppManager()
										.setPollLogRequestRunning(true);
								AppManager.getAppManager()
										.httpRequestPollRequestLog(aContext);
							}
						}
						// The caller's millisecond time is formatted in GMT, so log times do not
						// depend on the device's time zone.
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						cal.setTimeInMillis(aLongTime);
						String timeStr = DateUtils.getDateStr(cal,
								"yyyy-MM-dd HH:mm:ss", "GMT");

						// BufferedWriter for performance, true to set append to
						// file flag
						BufferedWriter buf = new BufferedWriter(new FileWriter(
								logFile, true));
						// Each record is "time,status" followed by "\n" and then newLine, which
						// leaves an empty line after every record.
						buf.append(timeStr + "," + aStatus + "\n");
						buf.newLine();
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one download record to DMLog/<deviceId>download.file when the downloads type is
	 * enabled in log_write_csv. It follows the same steps as appendPollHitLog, using the download
	 * running flag and httpRequestForDownloadLog for the size-triggered upload.
	 */
	static public void appendDownloadLog(Context aContext, long aLongTime,
			String aStatus) {
		try {
			boolean isWrite = AppManager.getAppManager().isWriteLogForType(
					aContext, Constant.WRITE_LOG_TYPE_DOWNLOADS);
			if (isWrite) {
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String deviceId = AppManager.getAppManager().getDeviceId(
						aContext);
				// No stored device id means no file name, so nothing is written.
				if (deviceId != null) {
					if (!FileStorage
							.isDirectoryAvailable("DMLog")) {
						FileStorage.getInstance().createDirectoryInStorage(
								"DMLog");
					}
					String filePath = rootPath + File.separator
							+ "DMLog" + File.separator + deviceId
							+ "download" + ".file";
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						long fileSize = logFile.length() / 1024;
						// Integer kilobytes as in appendPollHitLog; crossing the limit starts one
						// upload guarded by mDownloadLgRequestRunning before this record is
						// appended.
						if (fileSize >= Constant.MAX_FILE_SIZE_IN_KB) {
							boolean requestRunning = AppManager
									.getAppManager()
									.isDownloadLogRequestRunning();
							if (!requestRunning) {
								AppManager.getAppManager()
										.setDownloadLogRequestRunning(true);
								AppManager.getAppManager()
										.httpRequestForDownloadLog(aContext);
							}
						}
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						cal.setTimeInMillis(aLongTime);
						String timeStr = DateUtils.getDateStr(cal,
								"yyyy-MM-dd HH:mm:ss", "GMT");

						// BufferedWriter for performance, true to set append to
						// file flag
						BufferedWriter buf = new BufferedWriter(new FileWriter(
								logFile, true));
						// Same "time,status" record followed by an empty line as the other logs.
						buf.append(timeStr + "," + aStatus + "\n");
						buf.newLine();
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one video record to DMLog/<deviceId>video.file when the video type is enabled,
	 * starting httpRequestForVideoDeviceLog once the file reaches the size limit and the video
	 * running flag is clear.
	 */
	static public void appendVideoLog(Context aContext, long aLongTime,
			String aStatus) {
		try {
			boolean isWrite = AppManager.getAppManager().isWriteLogForType(
					aContext, Constant.WRITE_LOG_TYPE_VIDEO);
			if (isWrite) {
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String deviceId = AppManager.getAppManager().getDeviceId(
						aContext);
				if (deviceId != null) {
					if (!FileStorage
							.isDirectoryAvailable("DMLog")) {
						FileStorage.getInstance().createDirectoryInStorage(
								"DMLog");
					}
					String filePath = rootPath + File.separator
							+ "DMLog" + File.separator + deviceId
							+ "video" + ".file";
					// Path must match the one built in httpRequestForVideoDeviceLog.
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						long fileSize = logFile.length() / 1024;
						// The upload captures the file's text before this append, so the new
						// record is kept for a later upload.
						if (fileSize >= Constant.MAX_FILE_SIZE_IN_KB) {
							boolean requestRunning = AppManager
									.getAppManager().isVideoLogRequestRunning();
							if (!requestRunning) {
								AppManager.getAppManager()
										.setVideoLogRequestRunning(true);
								AppManager.getAppManager()
										.httpRequestForVideoDeviceLog(
												aContext);
							}
						}
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						cal.setTimeInMillis(aLongTime);
						String timeStr = DateUtils.getDateStr(cal,
								"yyyy-MM-dd HH:mm:ss", "GMT");

						// BufferedWriter for performance, true to set append to
						// file flag
						BufferedWriter buf = new BufferedWriter(new FileWriter(
								logFile, true));
						buf.append(timeStr + "," + aStatus + "\n");
						buf.newLine();
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one debug record to DMLog/<deviceId>debug.file. The write check uses the literal
	 * type index 5, so debug logging is on only when "5" is one of the comma-separated entries in
	 * log_write_csv; the size-triggered upload goes through httpRequestDebugRequestLog.
	 */
	static public void appendDebugLog(Context aContext, long aLongTime,
			String aStatus) {
		try {
			// For a stored list "1,5" this check passes; for "1,3" it fails and the method writes
			// nothing.
			boolean isWrite = AppManager.getAppManager().isWriteLogForType(
					aContext, 5);
			if (isWrite) {
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String deviceId = AppManager.getAppManager().getDeviceId(
						aContext);
				if (deviceId != null) {

					if (!FileStorage
							.isDirectoryAvailable("DMLog")) {
						FileStorage.getInstance().createDirectoryInStorage(
								"DMLog");
					}
					String filePath = rootPath + File.separator
							+ "DMLog" + File.separator + deviceId
							+ "debug" + ".file";
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						long fileSize = logFile.length() / 1024;
						// Same kilobyte limit and running-flag guard as the other logs, here using
						// mDebugLogRequestRunning.
						if (fileSize >= Constant.MAX_FILE_SIZE_IN_KB) {
							boolean requestRunning = AppManager
									.getAppManager().isDebugLogRequestRunning();
							if (!requestRunning) {
								AppManager.getAppManager()
										.setDebugLogRequestRunning(true);
								AppManager.getAppManager()
										.httpRequestDebugRequestLog(aContext);
							}
						}
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						cal.setTimeInMillis(aLongTime);
						String timeStr = DateUtils.getDateStr(cal,
								"yyyy-MM-dd HH:mm:ss", "GMT");

						// BufferedWriter for performance, true to set append to
						// file flag
						BufferedWriter buf = new BufferedWriter(new FileWriter(
								logFile, true));
						buf.append(timeStr + "," + aStatus + "\n");
						buf.newLine();
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the text with its baseline at (x, y) using a fresh Paint of the given colour, size and
	 * typeface, underlined when bundeline is true. The alignment argument is not read; the Paint
	 * is returned so a caller can measure with the same settings.
	 */
	public static Paint drawmytext(String stringtoprint, Typeface typeface,
			int textsize, Canvas canvas, float x, float y, int color,
			boolean bundeline, int alginment) {

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(textsize);
		paint.setTypeface(typeface);
		if (bundeline) {
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}

		canvas.drawText(stringtoprint, x, y, paint);
		return paint;
	}

	/**
	 * Draws one line of text placed by the alignment code rather than by the x and y arguments,
	 * which are not read. Alignment 0 puts the text at the left edge, 1 centres it on the canvas,
	 * and 2 puts its right edge at the printer paper width; other values draw nothing. Exceptions
	 * are caught, and the configured Paint is returned either way.
	 */
	public static Paint drawalignedtext(String stringtoprint,
			Typeface typeface, int textsize, Canvas canvas, float x, float y,
			int color, boolean bundeline, int alginment) {

		Paint paint = new Paint();

		try {
			paint.setColor(color);
			paint.setTextSize(textsize);
			paint.setTypeface(typeface);
			if (bundeline) {
				paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}
			Log.w("drawalignedtext", "alignfor: " + alginment);
			Rect r = new Rect();
			// The clip bounds are read into r; the centred case later reuses r to hold the text
			// bounds.
			canvas.getClipBounds(r);
			int cHeight = r.height();
			int cWidth = r.width();
			// The baseline for the left and right cases is one font height below the top, so a
			// single line fits inside the canvas; with ascent -18.5 and descent 4.2 that baseline
			// is at y = 23.
			float currentY = getFontHeight(paint);
			if (alginment == 0) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(stringtoprint, 0, currentY, paint);
			} else if (alginment == 1) {
				// Centring uses the canvas midpoint for x and moves the baseline down by half the
				// text's bound height from the vertical middle; on a 576 by 100 canvas with text
				// 20 pixels tall, the text is drawn at (288, 60).
				paint.setTextAlign(Paint.Align.CENTER);
				paint.getTextBounds(stringtoprint, 0, stringtoprint.length(), r);
				float xPos = canvas.getWidth() / 2;
				float yPos = (canvas.getHeight() / 2)
						+ (Math.abs(r.height()) / 2);

				canvas.drawText(stringtoprint, xPos, yPos, paint);
			} else if (alginment == 2) {
				// With RIGHT alignment the drawing x is the right end of the text, so passing the
				// paper width puts the text flush with the paper's right edge; the measured width
				// is only logged.
				paint.setTextAlign(Paint.Align.RIGHT);
				float tmpWidth = paint.measureText(stringtoprint);
				int validWidth = PrinterConstants.paperWidth;
				Log.e("drawText", "tmpWidth------>" + tmpWidth);
				canvas.drawText(stringtoprint, validWidth, currentY, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paint;
	}

	/**
	 * Returns the full line height, rounded up: descent minus ascent, where ascent is negative.
	 * For ascent -18.5 and descent 4.2 the result is ceil(22.7) = 23.
	 */
	public static float getFontHeight(Paint mPaint) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Device id issued for this device; it names every log file, is sent as device_id in every
	 * request, and a null value stops logging and all requests.
	 */
	public void setDeviceId(Context aContext, String aDeviceId) {
		StorageUtils.putPref(aContext, "device_id",
				aDeviceId);
	}

	public String getDeviceId(Context aContext) {
		return StorageUtils.getPrefStr(aContext, "device_id");
	}

	/**
	 * Read-only here; the mac_Address preference is written elsewhere.
	 */
	public String getDeviceMacAddress(Context aContext) {
		return StorageUtils.getPrefStr(aContext, "mac_Address");
	}

	/**
	 * Settings password; handlePollResponse overwrites it with the trimmed pass code from each
	 * poll response that carries one.
	 */
	public void setSettingPassword(Context aContext, String aPasswordStr) {
		StorageUtils.putPref(aContext, "password",
				aPasswordStr);
	}

	public String getSettingPassword(Context aContext) {
		return StorageUtils.getPrefStr(aContext,
				"password");
	}

	/**
	 * Stores only the server host as typed; getBaseUrl adds the scheme and the web service path
	 * around it.
	 */
	public void setBaseUrl(Context aContext, String aServerUrlStr) {
		StorageUtils.putPref(aContext, "device_server_url",
				aServerUrlStr);
	}

	/**
	 * Builds the web service root by putting the http scheme before the stored host and the
	 * menu_app/webservices path after it, falling back to a built-in host when none is stored. The
	 * result is never null, and each request appends its own endpoint such as /device_log or
	 * /version.
	 */
	public String getBaseUrl(Context aContext) {
		String url = StorageUtils.getPrefStr(aContext,
				"device_server_url");
		if (url == null) {
			url = "192.168.1.51";
		}
		return "http://" + url + "/menu_app/webservices";
	}

	/**
	 * Returns the bare host, with the same fallback, without scheme or path, for showing or
	 * editing in settings.
	 */
	public String getBaseUrl_setting(Context aContext) {
		String url = StorageUtils.getPrefStr(aContext,
				"device_server_url");
		if (url == null) {
			url = "192.168.1.51";
		}
		return url;
	}

	/**
	 * Unlike getBaseUrl, the stored socket value is used as a complete URL, and the built-in
	 * fallback already carries scheme and port.
	 */
	public String getSocketBaseUrl(Context aContext) {
		String baseURL = StorageUtils.getPrefStr(aContext,
				"socket_base_url");
		if (baseURL == null) {
			baseURL = "http://192.168.1.51:3001";
		}
		Log.e("getSocketBaseUrl", "---->" + baseURL);
		return baseURL;
	}

	public void setsocketBaseUrl(Context aContext, String aUrl) {
		StorageUtils.putPref(aContext, "socket_base_url", aUrl);

	}

	/**
	 * Id of the page set as first page by handlePollResponse; the timeout callback compares it
	 * with the page on screen.
	 */
	public void setBasePageId(Context aContext, int pageid) {
		StorageUtils.putPref(aContext, "basepage_id", pageid);

	}

	public int getBasePageId(Context aContext) {

		return StorageUtils.getPrefForInt(aContext, "basepage_id");
	}

	public void setFontname(Context aContext, String fontname) {
		StorageUtils.putPref(aContext, "fontname", fontname);
	}

	public String getFontname(Context aContext) {
		return StorageUtils.getPrefStr(aContext, "fontname");
	}

	/**
	 * Padding written from every poll response by handlePollResponse.
	 */
	public void set_BOTTOM_PADDING(Context aContext, int aPadding) {

		StorageUtils.putPref(aContext, "bottom_padding", aPadding);
	}

	/**
	 * A stored -1 is replaced by DEFAULT_BOTTOM_PADDING_FOR_POPUP.
	 */
	public int get_BOTTOM_PADDING(Context aContext) {

		int value = StorageUtils
				.getPrefForInt(aContext, "bottom_padding");
		if (value == -1) {
			value = Constant.DEFAULT_BOTTOM_PADDING_FOR_POPUP;
		}
		return value;
	}

	/**
	 * Interval also used as the delay, in milliseconds, before an offline extra download is
	 * checked again.
	 */
	public void setPollInterval(Context aContext, long aPollInterval) {
		StorageUtils.putPref(aContext, "poll_interval",
				aPollInterval);
	}


	/**
	 * A stored -1 is replaced by DEFAULT_API_POLL_TIME_INTERVAL.
	 */
	public long getPollInterval(Context aContext) {

		long value = StorageUtils.getPrefForLong(aContext,
				"poll_interval");
		if (value == -1) {
			value = Constant.DEFAULT_API_POLL_TIME_INTERVAL;
		}
		return value;
	}

	/**
	 * Update time taken from the menu data of the last poll response that carried a menu.
	 */
	public void setLastUpdateTime(Context aContext, long aUpdateTime) {
		StorageUtils.putPref(aContext, "update_time",
				aUpdateTime);
	}

	public long getUpdateTime(Context aContext) {
		return StorageUtils.getPrefForLong(aContext,
				"update_time");
	}

	/**
	 * Removes the stored update time; clearUserSharedData and its refresh variant also remove it.
	 */
	public void clearUpdateTime(Context aContext) {
		StorageUtils
				.clearPref(aContext, "update_time");
	}

	/**
	 * Whether the device has been verified; neither clear method removes this flag.
	 */
	public boolean isDeviceVerified(Context aContext) {
		return StorageUtils.getPrefForBool(aContext,
				"user_verified");
	}

	public void setDeviceVerified(Context aContext, boolean aVerified) {
		StorageUtils.putPref(aContext, "user_verified",
				aVerified);
	}

	/**
	 * A zero interval is ignored and the previous value stays. The value is the delay, in
	 * milliseconds, that the interaction timer waits before its callback runs.
	 */
	public void setScreenTimeoutInterval(Context aContext, long aTime) {
		if (aTime != 0) {
			StorageUtils.putPref(aContext,
					"screen_timeout_interval", aTime);
		}
	}

	/**
	 * A stored -1 is replaced by DEFAULT_SCREEN_TIME_OUT_INTERVAL.
	 */
	public long getScreenTimeoutInterval(Context aContext) {
		long interval = StorageUtils.getPrefForLong(aContext,
				"screen_timeout_interval");
		if (interval == -1) {
			interval = Constant.DEFAULT_SCREEN_TIME_OUT_INTERVAL;
		}
		return interval;
	}

	/**
	 * Zero is ignored here as well, so a poll response without a second idle time leaves the old
	 * value.
	 */
	public void setSettingTimeoutInterval(Context aContext, long aTime) {
		if (aTime != 0) {
			StorageUtils.putPref(aContext,
					"setting_timeout_interval", aTime);
		}
	}

	/**
	 * A stored -1 is replaced by DEFAULT_SETTING_TIME_OUT_INTERVAL.
	 */
	public long getSettingTimeoutInterval(Context aContext) {
		long interval = StorageUtils.getPrefForLong(aContext,
				"setting_timeout_interval");
		if (interval == -1) {
			interval = Constant.DEFAULT_SETTING_TIME_OUT_INTERVAL;
		}
		return interval;
	}

	/**
	 * File path of an offered newer APK, written by updateVersionApk together with the version
	 * code.
	 */
	public void setRequestVersionPath(Context aContext, String aVersionPath) {
		StorageUtils.putPref(aContext,
				"req_version_path", aVersionPath);
	}

	public String getRequestVersionFilePath(Context aContext) {
		return StorageUtils.getPrefStr(aContext,
				"req_version_path");
	}

	public void clearRequestVersionFilePath(Context aContext) {
		StorageUtils.clearPref(aContext,
				"req_version_path");
	}

	/**
	 * Version code of that offered APK; updateVersionApk writes it only when it is higher than the
	 * installed one.
	 */
	public void setRequestVersionCode(Context aContext, int aVersionCode) {
		StorageUtils.putPref(aContext,
				"req_version_code", aVersionCode);
	}

	public int getRequestVersionCode(Context aContext) {
		return StorageUtils.getPrefForInt(aContext,
				"req_version_code");
	}

	public void clearRequestVersionCode(Context aContext) {
		StorageUtils.clearPref(aContext,
				"req_version_code");
	}

	/**
	 * Flag marking that an APK update has begun; both clear methods remove it.
	 */
	public void setRequestVersionUpdateStart(Context aContext,
			boolean aApkUpdateStart) {
		StorageUtils.putPref(aContext,
				"req_version_start", aApkUpdateStart);
	}

	public boolean isVersionUpdateStarted(Context aContext) {
		return StorageUtils.getPrefForBool(aContext,
				"req_version_start");
	}

	/**
	 * Stores the orientation and, when MainActivity is visible, applies it at once; otherwise it
	 * takes effect when the activity next reads it.
	 */
	public void setMenuOrientation(Context aContext, int aOrientation) {
		StorageUtils.putPref(aContext, "menu_orientation",
				aOrientation);
		if (mCurrentActivity != null && mCurrentActivity.isActivityVisible()) {
			mCurrentActivity.setPageOrientation();
		}
	}

	/**
	 * Push registration token, sent to the server by httpRequestForFireBaseRegIdToServer.
	 */
	public void setFireBaseRegId(Context aContext, String refreshedToken) {
		StorageUtils.putPref(aContext,
				"fire_base_reg_id", refreshedToken);
	}

	public String getFireBaseRegId(Context aContext) {
		return StorageUtils.getPrefStr(aContext,
				"fire_base_reg_id");
	}

	/**
	 * A stored -1 gives the landscape index, so the menu defaults to landscape.
	 */
	public int getMenuOrientation(Context aContext) {
		int orientation = StorageUtils.getPrefForInt(aContext,
				"menu_orientation");
		if (orientation == -1) {
			orientation = Constant.MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX;
		}
		return orientation;
	}

	/**
	 * Comma-separated list of log type indexes, such as "1,3,5"; isWriteLogForType checks each
	 * append against it.
	 */
	public void setLogWriteTypeString(Context aContext, String aWriteTypeStr) {
		StorageUtils.putPref(aContext, "log_write_csv",
				aWriteTypeStr);
	}

	/**
	 * Only the service, push notification and local notification types are stored; any other value
	 * is ignored and the previous type stays.
	 */
	public void setApiCallType(Context aContext, int aApiType) {
		if (aApiType == Constant.API_CALL_SERVICE_TYPE
				|| aApiType == Constant.API_CALL_PUSH_NOTIFICATION_TYPE
				|| aApiType == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
			StorageUtils.putPref(aContext, "api_call_type",
					aApiType);
		}
	}

	/**
	 * Read through getPrefIntZero, unlike the -1 checks used by the other integer getters.
	 */
	public int getApiCallType(Context aContext) {
		return StorageUtils.getPrefIntZero(aContext,
				"api_call_type");
	}

	/**
	 * Flag for whether the first API call is still pending; both clear methods remove it.
	 */
	public void setFirstTimeApiCall(Context aContext, boolean isFirstTime) {
		StorageUtils.putPref(aContext,
				"first_time_api_call", isFirstTime);
	}

	public boolean isFirstTimeApiCall(Context aContext) {
		return StorageUtils.getPrefForBool(aContext,
				"first_time_api_call");
	}

	/**
	 * Stores the vendor and product id of the attached printer; the vendor id later chooses
	 * between the PrinterInstance and ESC/POS code paths.
	 */
	public void setConnectedPrinterInfo(Context aContext, int aVendorId,
			int aProductId) {

		MyLog.printdebuglogs("PRINTER_VENDOR_ID_KEY", " V---> "
				+ aVendorId);
		MyLog.printdebuglogs("PRINTER_VENDOR_ID_KEY ", "P---> "
				+ aProductId);
		StorageUtils.putPref(aContext, "printer_vendor_id",
				aVendorId);
		StorageUtils.putPref(aContext, "printer_product_id",
				aProductId);
	}

	public int getPrinterVendorId(Context aContext) {
		return StorageUtils.getPrefForInt(aContext,
				"printer_vendor_id");
	}

	public int getPrinterProductId(Context aContext) {
		return StorageUtils.getPrefForInt(aContext,
				"printer_product_id");
	}

	/**
	 * Removes the device's identity and server settings together with cached timing, version, log
	 * and font settings, used when the device is set up again. Keys it leaves in place include the
	 * socket URL, base page id, menu orientation, bottom padding, printer ids, the verified flag
	 * and the MAC address.
	 */
	public void clearUserSharedData(Context aContext) {
		StorageUtils.clearPref(aContext, "device_id");
		StorageUtils.clearPref(aContext, "device_server_url");
		StorageUtils.clearPref(aContext, "update_time");
		StorageUtils.clearPref(aContext, "password");
		StorageUtils.clearPref(aContext,
				"poll_interval");
		StorageUtils.clearPref(aContext,
				"screen_timeout_interval");
		StorageUtils.clearPref(aContext,
				"setting_timeout_interval");
		StorageUtils.clearPref(aContext,
				"req_version_path");
		StorageUtils.clearPref(aContext,
				"req_version_code");
		StorageUtils.clearPref(aContext,
				"req_version_start");
		StorageUtils.clearPref(aContext,
				"fire_base_reg_id");
		StorageUtils.clearPref(aContext,
				"log_write_csv");
		StorageUtils.clearPref(aContext, "api_call_type");
		StorageUtils.clearPref(aContext,
				"first_time_api_call");
		StorageUtils.clearPref(aContext, "fontname");
		StorageUtils.clearPref(aContext,
				"notification_api_hit");
	}

	/**
	 * Same as clearUserSharedData except that the device id, server URL, password and push token
	 * are kept, so the device stays registered while its cached settings are reset.
	 */
	public void clearUserSharedData_for_refreshdevice(Context aContext) {
		StorageUtils.clearPref(aContext, "update_time");
		StorageUtils.clearPref(aContext,
				"poll_interval");
		StorageUtils.clearPref(aContext,
				"screen_timeout_interval");
		StorageUtils.clearPref(aContext,
				"setting_timeout_interval");
		StorageUtils.clearPref(aContext,
				"req_version_path");
		StorageUtils.clearPref(aContext,
				"req_version_code");
		StorageUtils.clearPref(aContext,
				"req_version_start");
		StorageUtils.clearPref(aContext,
				"log_write_csv");
		StorageUtils.clearPref(aContext, "api_call_type");
		StorageUtils.clearPref(aContext,
				"first_time_api_call");
		StorageUtils.clearPref(aContext, "fontname");
		StorageUtils.clearPref(aContext,
				"notification_api_hit");
	}

	/**
	 * Set true by handlePollResponse and the timeout path once the first page is shown; other
	 * screens are expected to set it false.
	 */
	public void setIsOnFirstScreen(boolean aFirst) {
		mIsOnFirstScreen = aFirst;
	}

	/**
	 * Deletes the whole DMLog log folder and the menuapp content folder from external storage, so
	 * no logs or downloaded files of a previous device id remain.
	 */
	public void deleteContentForNewId(Context aContext) {
		File dirLog = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "DMLog");
		FileStorage.deleteRecursive(dirLog);

		File dirContent = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "menuapp");
		FileStorage.deleteRecursive(dirContent);
	}

	/**
	 * Applies one poll response in a fixed order: pass code, API call type with a socket
	 * broadcast, poll interval, menu and its timeouts, extra downloads, log settings, log sending,
	 * APK version, special popup, version report, padding, font and finally a device refresh. Each
	 * step runs only when its field is present or non-zero, and any exception stops the remaining
	 * steps and is printed.
	 */
	public void handlePollResponse(Context aContext,
			PollResponseBean aResponseObj) {
		try {
			// The pass code is trimmed, so surrounding spaces from the server do not become part
			// of the settings password.
			if (aResponseObj.getPassCode() != null) {
				AppManager.getAppManager().setSettingPassword(aContext,
						aResponseObj.getPassCode().trim());
			}
			// -1 marks a response without an API call type. A local-notification type broadcasts
			// Socket_Update so the socket connection is started or refreshed; every other type
			// broadcasts Socket_Remove.
			if (aResponseObj.getApiCallType() != -1) {
				MyLog.printdebuglogs("handlePollResponse",
						"is_push---> " + aResponseObj.getApiCallType());
				AppManager.getAppManager().setApiCallType(aContext,
						aResponseObj.getApiCallType());
				try {
					if (aResponseObj.getApiCallType() == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
						Intent _intent = new Intent();
						_intent.setAction("Menuapp.Broadcast.Socket_Update");
						aContext.sendBroadcast(_intent);
						MyLog.printdebuglogs("handlePollResponse",
								"updatesoketStatus---> "
										+ aResponseObj.getApiCallType());

					} else {
						Intent _intent = new Intent();
						_intent.setAction("Menuapp.Broadcast.Socket_Remove");
						aContext.sendBroadcast(_intent);
						MyLog.printdebuglogs("handlePollResponse",
								"removesoketStatus---> "
										+ aResponseObj.getApiCallType());

					}
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.printdebuglogs("handlePollResponse",
							"Exception---> " + aResponseObj.getApiCallType());
				}

			}

			// Zero means the response carries no interval, and the stored one is kept.
			if (aResponseObj.getPollInterval() != 0) {
				AppManager.getAppManager().setPollInterval(aContext,
						aResponseObj.getPollInterval());
			}

			// A new menu replaces mMenuData, and its update time, both idle timeouts and
			// orientation are stored; zero timeouts are ignored by their setters.
			if (aResponseObj.getMenuData() != null) {
				mMenuData = aResponseObj.getMenuData();
				AppManager.getAppManager().setLastUpdateTime(aContext,
						mMenuData.getUpdateTime());
				AppManager.getAppManager().setScreenTimeoutInterval(aContext,
						mMenuData.getIdealTimeOne());
				AppManager.getAppManager().setSettingTimeoutInterval(aContext,
						mMenuData.getIdealTimeSecond());
				AppManager.getAppManager().setMenuOrientation(aContext,
						mMenuData.getMenuOrientation());
				// When the menu has pages and an activity exists, the activity jumps to page 0,
				// and that page's id is saved as the base page id that the timeout callback
				// compares against.
				if (mMenuData.getPageData() != null
						&& mMenuData.getPageData().size() > 0
						&& mCurrentActivity != null) {

					AppManager.getAppManager().setIsOnFirstScreen(true);
					mCurrentActivity.setPageData(mMenuData.getPageData().get(0));
					AppManager.getAppManager().setBasePageId(aContext,
							mMenuData.getPageData().get(0).getPageId());
					Log.e(TAG, "handlePollResponse: setBasePageId");
				}
			}
			// Extra downloads listed in the poll are handed to the activity's download-manager
			// path and only while it is visible; httpRequestForExtraDownload uses its own path
			// through startExtraDownload.
			if (aResponseObj.getExtraDownloadList() != null
					&& aResponseObj.getExtraDownloadList().size() > 0
					&& mCurrentActivity != null
					&& mCurrentActivity.isActivityVisible()) {
				mCurrentActivity.startExtraDownload_By_downloadmanager(aContext,
						aResponseObj.getExtraDownloadList());

			}
			// An empty string leaves the previous log type list in place.
			if (aResponseObj.getWriteLogType() != null
					&& aResponseObj.getWriteLogType().length() > 0) {
				AppManager.getAppManager().setLogWriteTypeString(aContext,
						aResponseObj.getWriteLogType());
			}
			if (aResponseObj.getSendLog() == Constant.SEND_LOG_TRUE_INDEX) {
				startRequestForSendLogs(aContext);
			}
			// The version step runs only when code, file path and update date are all present,
			// since updateApkVersionAlarm needs the date and the path is stored for the update.
			if (aResponseObj.getVersionInfo() != null
					&& aResponseObj.getVersionInfo().getVersionCode() != 0
					&& aResponseObj.getVersionInfo().getVersionFilePath() != null
					&& aResponseObj.getVersionInfo().getVersionUpdateDateStr() != null) {
				updateVersionApk(aContext, aResponseObj.getVersionInfo());
			}
			if (aResponseObj.getSpecialDialogData() != null) {
				handleSpecialMsgResponse(aContext,
						aResponseObj.getSpecialDialogData());
			}
			if (aResponseObj.getSendVersion() == Constant.SENT_VERSION_TO_SERVER_INDEX) {
				sentVersionStatus(aContext);
			}
			if (aResponseObj.getPollInterval() != 0) {
				AppManager.getAppManager().setPollInterval(aContext,
						aResponseObj.getPollInterval());
			}

			// Stored on every response without a presence check, unlike the other settings.
			AppManager.getAppManager().set_BOTTOM_PADDING(aContext,aResponseObj.getmBottom_Padding());

			try {

				// Only a non-empty font name replaces the stored one; the Applyfont methods read
				// it back.
				if (aResponseObj.getMfontname() != null
						&& !aResponseObj.getMfontname().isEmpty()) {
					AppManager.getAppManager().setFontname(aContext,
							aResponseObj.getMfontname());

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			// On a refresh request the popup is told to close before the refresh broadcast is
			// sent, so no special-message popup stays on top of the refreshed screen.
			if (aResponseObj.getRefresh_device() == Constant.REFRESH_DEVICE_TRUE) {
				MyLog.printdebuglogs("AppManager", "======> REFRESH_DEVICE_TRUE ");
				Intent closePopupIntent = new Intent();
				closePopupIntent.setAction("Menuapp.popup.close");
				aContext.sendBroadcast(closePopupIntent);

				Intent refreshIntent = new Intent();
				refreshIntent.setAction("Menuapp.Broadcast_Refresh");
				aContext.sendBroadcast(refreshIntent);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "handlePollResponse: END*********************");
	}

	/**
	 * Passes a message to the activity's single-message view; skipped when no activity is visible.
	 */
	public void updateSingleViewMsg(String aMsg) {
		if (mCurrentActivity != null && mCurrentActivity.isActivityVisible()) {
			mCurrentActivity.showSingleView(aMsg);
		}
	}

	public void updateSingleViewMsg() {
		if (mCurrentActivity != null && mCurrentActivity.isActivityVisible()) {
			mCurrentActivity.showSingleView();
		}
	}

	public MainActivity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(MainActivity aActivity) {
		mCurrentActivity = aActivity;
	}

	/**
	 * After this, every method that checks mCurrentActivity skips its UI work until
	 * setCurrentActivity is called again.
	 */
	public void removeCurrentActivity() {
		mCurrentActivity = null;
	}

	/**
	 * Resets the menu object's contents; the object itself stays in mMenuData.
	 */
	public void removeMenuData() {
		Log.e(TAG, "removeMenuData: ");
		if (mMenuData!=null) {
			Log.e(TAG, "resetMenu: ");

			mMenuData.resetMenu();
		}

	}

	/**
	 * Forwards a connection status index to the visible activity; calls made while it is hidden
	 * are dropped, not queued.
	 */
	public void updateStatus(int aUpdateIndex) {
		if (mCurrentActivity != null && mCurrentActivity.isActivityVisible()) {
			mCurrentActivity.updateStatus(aUpdateIndex);
		}

	}

	/**
	 * Linear search of the menu's pages that returns the first page with the given id, or null
	 * when there is no menu, no match or an exception.
	 */
	public PageBean getPageDataForId(int aPageId) {
		PageBean pageBean = null;
		try {
			if (mMenuData != null && mMenuData.getPageData().size() > 0) {
				for (int i = 0; i < mMenuData.getPageData().size(); i++) {
					PageBean curBean = mMenuData.getPageData().get(i);
					if (curBean.getPageId() == aPageId) {
						pageBean = curBean;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageBean;
	}

	/**
	 * True only when the id equals that of page 0; false when no menu is loaded or its page list
	 * is empty.
	 */
	public boolean isFirstPageId(int aPageId) {
		boolean isFirstPage = false;
		if (mMenuData != null && mMenuData.getPageData().size() > 0) {
			int firstPageId = mMenuData.getPageData().get(0).getPageId();
			if (firstPageId == aPageId) {
				isFirstPage = true;
			}
		}
		return isFirstPage;
	}

	public void setESCPOSPrinterObj(ESCPOSPrinter aPOSPrinter) {
		mPosPrinter = aPOSPrinter;
	}

	public void setPrinterInstanceObj(PrinterInstance aPrinter) {
		mPrinter = aPrinter;
	}

	/**
	 * Starts one extra download after checking its target path. Both the target file and its
	 * directory must lie inside their parents, otherwise the download is skipped. An existing file
	 * is deleted first, and the download goes ahead only if that delete succeeds; a new file shows
	 * the download view and downloads straight away.
	 */
	private void startExtraDownloadForData(Context aContext,
			DownloadBean aDownloadBean) {
		String FILE_SEPARATOR = File.separator;

		if (aDownloadBean != null && aDownloadBean.getFileName() != null) {

			try {

				// The result is only logged; the existence check that decides the branch below
				// uses f.exists().
				boolean fileExit = FileStorage.isFileExist(
						FileStorage
								.getDictionaryPath(aDownloadBean
										.getDirectoryName()), aDownloadBean
								.getFileName());

				Log.e(TAG, " 44444444: f.exists() " + fileExit + " file path= "
						+ FileStorage.getDictionaryPath(aDownloadBean
						.getDirectoryName())
						+ FILE_SEPARATOR
						+ aDownloadBean.getFileName());

				File f = new File(FileStorage
						.getDictionaryPath(aDownloadBean.getDirectoryName())
						+ FILE_SEPARATOR + aDownloadBean.getFileName());
				String directoryPath = FileStorage
						.getDictionaryPath(aDownloadBean.getDirectoryName());
				// Two checks: the file must resolve to a path inside its directory, and the
				// directory inside external storage. A file name such as "../x.png" resolves
				// outside the directory and stops the download here.
				if (!isInsideDirectory(directoryPath, f)
						|| !isInsideDirectory(Environment
								.getExternalStorageDirectory().getPath(),
								new File(directoryPath))) {
					Log.e(TAG, "startExtraDownloadForData: invalid file path "
							+ f.getPath());
					return;
				}
				Log.e(TAG,
						f.getAbsolutePath() + " startExtraDownloadForData: "
								+ "f.exists() " + f.exists());

				if (f.exists()) {
					// An existing copy is deleted before it is downloaded again.
					boolean fileDeleted = f.delete();
					Log.e(TAG, f.getAbsolutePath()
							+ "startExtraDownloadForData: "
							+ "fileDeleted " + fileDeleted);
					// When the delete fails, no download starts and no attempt is counted for this
					// task.
					if (fileDeleted) {
						Log.e(TAG, f.getAbsolutePath()
								+ "startExtraDownloadForData: " + "inside  ");
						checkAndInitiateExtraDownload(aContext, aDownloadBean);	
					}

				} else {

					if (mCurrentActivity != null
							&& mCurrentActivity.isActivityVisible()) {
						mCurrentActivity.showDownloadView();
					}	
					
					checkAndInitiateExtraDownload(aContext, aDownloadBean);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes ".." and "." parts, and checks that
	 * the target starts with the base plus a separator. With base /sdcard/menuapp, the file
	 * /sdcard/menuapp/a.png passes, while /sdcard/menuapp2/a.png and /sdcard/menuapp itself fail.
	 */
	private static boolean isInsideDirectory(String aBasePath, File aFile)
			throws IOException {
		String basePath = new File(aBasePath).getCanonicalPath();
		String targetPath = aFile.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Starts or retries a download while the task's attempt count is below MAX_DOWNLOAD_ATTEMPT.
	 * With a limit of 3, tries run at counts 1, 2 and 3; when the third fails the count is not
	 * below 3, so the entry is removed and the download view is updated instead of another try.
	 */
	public void checkAndInitiateExtraDownload(Context aContext,
			DownloadBean aDownloadBean) {
		try {
			initExtraFileRetryCounter();
			int taskId = aDownloadBean.getTaskId();
			if (mExtraRetryDownloadFileCounterMap.containsKey(taskId)) {
				int attempt = mExtraRetryDownloadFileCounterMap.get(taskId);
				if (attempt < Constant.MAX_DOWNLOAD_ATTEMPT) {
					attempt++;
					mExtraRetryDownloadFileCounterMap.put(taskId, attempt);
					startAsyncTaskForExtraDownload(aContext, aDownloadBean);
				} else {
					mExtraRetryDownloadFileCounterMap.remove(taskId);
					handleDownloadTaskComplete();
				}
			} else {
				int attempt = 1;
				mExtraRetryDownloadFileCounterMap.put(taskId, attempt);
				startAsyncTaskForExtraDownload(aContext, aDownloadBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "error alex downloads= " + e);
		}
	}

	/**
	 * Creates the counter map on first use; every method that reads it calls this first, except
	 * nonScheduleFileTaskFailed.
	 */
	private void initExtraFileRetryCounter() {
		if (mExtraRetryDownloadFileCounterMap == null) {
			mExtraRetryDownloadFileCounterMap = new HashMap<Integer, Integer>();
		}
	}

	/**
	 * Hides the download view only when no extra download is still running and an activity is
	 * visible.
	 */
	public void handleDownloadTaskComplete() {
		initExtraFileRetryCounter();
		Log.e(TAG, "handleDownloadTaskComplete: " + mExtraFileDownloadTasks.size());
		if (mExtraFileDownloadTasks.size() == 0 && mCurrentActivity != null
				&& mCurrentActivity.isActivityVisible()) {
			mCurrentActivity.hideDownloadView();
		}
	}

	/**
	 * With a network, shows the download view, starts a FileDownloadTask for the bean's URL with
	 * this instance as listener and records the task. Without one, reports the disconnected status
	 * and schedules another check after the poll interval.
	 */
	private void startAsyncTaskForExtraDownload(final Context aContext,
			final DownloadBean aDownloadBean) {

		try {
			if (isConnected(aContext)) {
				if (mCurrentActivity != null
						&& mCurrentActivity.isActivityVisible()) {
					mCurrentActivity.showDownloadView();
					Log.e(TAG, "startAsyncTaskForExtraDownload: " + "inside  ");
				}
				FileDownloadTask fileDownloadTask = new FileDownloadTask(
						aContext, aDownloadBean, this, true);
				// The task is added to the list after execute; the completion callbacks later
				// remove it by task id.
				fileDownloadTask.execute(aDownloadBean.getDownloadUrl());
				mExtraFileDownloadTasks.add(fileDownloadTask);
			} else {
				// No internet available: show the status and retry after a poll interval.
				if (mCurrentActivity != null
						&& mCurrentActivity.isActivityVisible()) {
					updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
				}
				// The retry is posted to the main looper and goes back through
				// checkAndInitiateExtraDownload, so each offline wait also uses one of the task's
				// attempts.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						checkAndInitiateExtraDownload(aContext, aDownloadBean);
					}
				}, getPollInterval(aContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when there is an active network and it reports itself connected; no active network
	 * counts as disconnected.
	 */
	public boolean isConnected(Context aContext) {
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			connected = true;
		}
		return connected;
	}

	/**
	 * Removes the first running task whose id string equals the given one; callers pass the
	 * numeric task id turned into a string, and an unknown id leaves the list unchanged.
	 */
	private void removeTaskFromExtraDownloadingList(String aTaskID) {
		try {
			if (mExtraFileDownloadTasks != null) {
				FileDownloadTask taskToRemove = null;
				for (int i = 0; i < mExtraFileDownloadTasks.size(); i++) {
					FileDownloadTask currentTask = mExtraFileDownloadTasks
							.get(i);
					if (currentTask.getTaskID().equals(aTaskID)) {
						taskToRemove = currentTask;
						break;
					}

				}

				if (taskToRemove != null) {
					mExtraFileDownloadTasks.remove(taskToRemove);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Success path: writes a success record to the download log, marks the connection as up,
	 * forgets the task and its attempt count, then hides the download view if no other download
	 * remains.
	 */
	@Override
	public void nonScheduleFileTaskSuccessFull(Context aContext,
			DownloadBean aDownloadBean) {
		try {
			String infoLogStr = "non_schedule_download_file_id:"
					+ aDownloadBean.getTaskId()
					+ ",status:success";
			AppManager.getAppManager().appendDownloadLog(aContext,
					System.currentTimeMillis(), infoLogStr);
			if (mCurrentActivity != null
					&& mCurrentActivity.isActivityVisible()) {
				updateStatus(Constant.STATUS_CONNECTED_INDEX);
			}
			initExtraFileRetryCounter();
			removeTaskFromExtraDownloadingList("" + aDownloadBean.getTaskId());
			// Removing the count means a later download with the same task id starts again at
			// attempt 1.
			mExtraRetryDownloadFileCounterMap.remove(aDownloadBean.getTaskId());
			handleDownloadTaskComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Failure path: the task leaves the running list, a failure record is written only when the
	 * task has used its last allowed attempt, and checkAndInitiateExtraDownload then either
	 * retries or, at the limit, removes the count and updates the download view.
	 */
	@Override
	public void nonScheduleFileTaskFailed(Context aContext,
			DownloadBean aDownloadBean, String aReason) {
		try {
			removeTaskFromExtraDownloadingList("" + aDownloadBean.getTaskId());
			int taskId = aDownloadBean.getTaskId();
			if (mExtraRetryDownloadFileCounterMap.containsKey(taskId)
					&& mExtraRetryDownloadFileCounterMap.get(taskId) >= Constant.MAX_DOWNLOAD_ATTEMPT) {
				String infoLogStr = "non_schedule_download_file_id:"
						+ aDownloadBean.getTaskId()
						+ ",status:failed,reason:" + aReason;
				AppManager.getAppManager().appendDownloadLog(aContext,
						System.currentTimeMillis(), infoLogStr);
			}
			checkAndInitiateExtraDownload(aContext, aDownloadBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the app is judged to be in the background, either calls onResume on the visible
	 * MainActivity or, with no visible activity, starts RegisterActivity in a new task; in the
	 * foreground it does nothing.
	 */
	public void isAppMinimiseAndStartApp(Context aContext) {
		// Checking the App is minimise or not.
		try {
			if (isAppIsInBackground(aContext)) {

				// If app is minimised, start it again.
				MyLog.printIsBackground("Yes: ");
				if (mCurrentActivity != null
						&& mCurrentActivity.isActivityVisible()) {
					// onResume is called directly on the activity object; the system lifecycle is
					// not involved.
					mCurrentActivity.onResume();
					MyLog.printIsBackground("mCurrentActivity != null : ");
					getAppManager().appendDebugLog(
							aContext,
							System.currentTimeMillis(),
							"isAppMinimiseAndStartApp(): MainActivity is not null");
				} else {
					getAppManager()
							.appendDebugLog(
									aContext,
									System.currentTimeMillis(),
									"isAppMinimiseAndStartApp(): MainActivity is null");
					MyLog.printIsBackground("mCurrentActivity == null: ");
					final Intent intent = new Intent(aContext,
							RegisterActivity.class);
					// NEW_TASK is needed because aContext may not be an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aContext.startActivity(intent);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assumes background unless a process of this package is found in the foreground. A
	 * SecurityException from the activity manager leaves the result true.
	 */
	private boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// Above KITKAT_WATCH, the package must appear in the package list of a process with
			// foreground importance.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
					if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						for (String activeProcess : processInfo.pkgList) {
							if (activeProcess.equals(context.getPackageName())) {
								isInBackground = false;
							}
						}
					}
				}
			} else {
				// On older versions only the top activity of the most recent task is compared with
				// this package.
				ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
				if (componentInfo.getPackageName().equals(
						context.getPackageName())) {
					isInBackground = false;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isInBackground;
	}

	/**
	 * Opens the popup activity that matches the dialog type: the default and input types open
	 * SpecialMessageActivity, and the third confirmation type opens SpecialMessageActivity_popup3.
	 * Any other type opens nothing, and a null bean is ignored.
	 */
	public void handleSpecialMsgResponse(Context aContext,
			SpecialDialogBean aSpecialDialogBean) {
		if (aSpecialDialogBean != null) {
			try {
				if (aSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_DEFAULT_POPUP_TYPE
						|| aSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_INPUT_TYPE_POPUP) {
					Intent intent = new Intent(aContext,
							SpecialMessageActivity.class);
					// NEW_TASK allows the start from a non-activity context, and CLEAR_TOP brings
					// an existing instance forward instead of stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("special_msg_bean", aSpecialDialogBean);
					// Without a menu yet the popup takes its default menu id.
					if (mMenuData != null) {
						intent.putExtra("activity_menu_id", mMenuData.getId());
					}
					aContext.startActivity(intent);

				}
				// A separate if rather than else-if; since the type values differ, at most one
				// popup starts for a bean.
				if (aSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_CONFIRMATION_TYPE_POPUP3) {
					Intent intent = new Intent(aContext,
							SpecialMessageActivity_popup3.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("special_msg_bean", aSpecialDialogBean);
					// Without a menu yet the popup takes its default menu id.
					if (mMenuData != null) {
						intent.putExtra("activity_menu_id", mMenuData.getId());
					}
					aContext.startActivity(intent);

				}

				if (mCurrentActivity != null
						&& mCurrentActivity.isActivityVisible()) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes an activity result on to MainActivity; dropped when no activity is set.
	 */
	public void hasChangeSetting(int requestCode, int resultCode, Intent data) {
		if (mCurrentActivity != null) {
			mCurrentActivity.hasChangeSetting(requestCode, resultCode, data);
		}
	}

	/**
	 * Performs the same return to the first page as the timeout callback, for callers that want it
	 * at once. Unlike the callback it has no outer null check, so a missing menu or activity
	 * raises an exception that the catch prints.
	 */
	public void backonmainacitivy() {

		try {
			if (mMenuData.getPageData() != null
					&& mMenuData.getPageData().size() > 0
					&& mCurrentActivity != null) {
				Log.e("AppManager", "mIsOnFirstScreen" + mIsOnFirstScreen);
				if (!mIsOnFirstScreen) {
					MyLog.printNoInteractionTimer("other page");
					AppManager.getAppManager().setIsOnFirstScreen(true);
					Intent intent = new Intent(mCurrentActivity,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					Log.e("AppManager", "mUserInteractionTimeOutCallback: "
							+ "MainActivity.class ");
					intent.putExtra("activity_start_type", 2);
					intent.putExtra("activity_page_id", mMenuData
							.getPageData().get(0).getPageId());
					mCurrentActivity.startActivity(intent);
					mCurrentActivity.finish();
				} else {
					int basepageid = AppManager.getAppManager().getBasePageId(
							mCurrentActivity);
					Log.e("AppManager",
							"UserInteractionTimeOutCallback:  basepageid  "
									+ basepageid);
					Log.e("AppManager",
							"UserInteractionTimeOutCallback:  Currentpageid  "
									+ mCurrentActivity.mCurrentPageData
											.getPageId());
					if (basepageid != mCurrentActivity.mCurrentPageData
							.getPageId()) {
						mCurrentActivity.setPageData(mMenuData.getPageData()
								.get(0));
						Log.w("AppManager",
								" ############    restart first page by InteractionTimeOutCallback");
					}
				}
			} else {
				mCurrentActivity.updateDefaultScreenMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the timeout callback after a fixed 1000 ms instead of the screen timeout, without
	 * removing an earlier post.
	 */
	public void startUserInteractionDisconnectTimer_shyam(Context aContext) {

		try {
			Log.e("AppManager", "startUserInteractionDisconnectTimer");
			if (mmUserInteractionDisconnectTimerHandler != null) {
				mmUserInteractionDisconnectTimerHandler.postDelayed(
						mUserInteractionTimeOutCallback,1000);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes any pending run of the callback and posts it again with the stored screen timeout,
	 * so each user interaction pushes the return to the first page further away.
	 */
	public void resetUserInteractionDisconnectTimer(Context aContext) {
		// Restarts the timer.
		try {
			if (mmUserInteractionDisconnectTimerHandler != null) {
				mmUserInteractionDisconnectTimerHandler
						.removeCallbacks(mUserInteractionTimeOutCallback);
				mmUserInteractionDisconnectTimerHandler.postDelayed(
						mUserInteractionTimeOutCallback, getAppManager()
								.getScreenTimeoutInterval(aContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the callback after the screen timeout without removing an earlier post; use the reset
	 * method when a pending run must be replaced rather than added to.
	 */
	public void startUserInteractionDisconnectTimer(Context aContext) {

		try {
			Log.e("AppManager", "startUserInteractionDisconnectTimer");
			if (mmUserInteractionDisconnectTimerHandler != null) {
				mmUserInteractionDisconnectTimerHandler.postDelayed(
						mUserInteractionTimeOutCallback, getAppManager()
								.getScreenTimeoutInterval(aContext));
				Log.e("AppManager", "startUserInteractionDisconnectTimer: "
						+ getAppManager().getScreenTimeoutInterval(aContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels every pending run of the timeout callback on this handler.
	 */
	public void stopUserInteractionDisconnectTimer() {
		try {
			Log.e("AppManager", "stopUserInteractionDisconnectTimer");
			if (mmUserInteractionDisconnectTimerHandler != null) {
				mmUserInteractionDisconnectTimerHandler
						.removeCallbacks(mUserInteractionTimeOutCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPollLogRequestRunning() {
		return mPollLogRequestRunning;
	}

	public void setPollLogRequestRunning(boolean aRunning) {
		mPollLogRequestRunning = aRunning;
	}

	/**
	 * Sends the whole poll-hit log file to /device_log with log_type 3 and empties the file once
	 * the server answers with status 1. The file is read into memory before the request is queued,
	 * and nothing is sent when the file is missing or nearly empty.
	 */
	public void httpRequestPollRequestLog(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			// getBaseUrl always returns a string, so a missing device id is what stops the request
			// here.
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/device_log";
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filePath = rootPath + File.separator
						+ "DMLog" + File.separator + deviceId
						+ "request" + ".file";
				final StringBuilder text = new StringBuilder();
				final File pollHitLogFile = new File(filePath);
				if (pollHitLogFile.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(
								pollHitLogFile));
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						br.close();
					} catch (IOException e) {
						mPollLogRequestRunning = false;
						MyLog.printPollHitLogs("IOException " + e.getMessage());
					}
					// Requires more than one character, so a file holding only a single line break
					// is not sent.
					if (text.length() > 1) {
						MyLog.printPollHitLogs("Start Sending logs");
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, baseURl,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											if (response != null
													&& response.length() > 2) {
												JSONObject json = new JSONObject(
														response);
												// Only a JSON reply with status 1 truncates the
												// file; opening a PrintWriter on it empties it. Any
												// other reply keeps the records for the next upload.
												if (json.has("status")
														&& json.getInt("status") == 1) {
													PrintWriter writer = new PrintWriter(
															pollHitLogFile);
													writer.print("");
													writer.close();
													MyLog.printPollHitLogs("Successfully Sending Poll logs");
												}
											}
											mPollLogRequestRunning = false;
										} catch (Exception e) {
											MyLog.printPollHitLogs("onResponse() Exception "
													+ e.getMessage());
											mPollLogRequestRunning = false;
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MyLog.printPollHitLogs("onErrorResponse() Exception "
										+ error.getMessage());
								mPollLogRequestRunning = false;
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("device_id", deviceId);
								params.put("log", text.toString());
								params.put("log_type", "3");
								return params;
							}

						};
						// Volley's DefaultRetryPolicy with a 2500 ms first timeout, 3 retries and
						// multiplier 1.0 doubles the timeout on each retry: 2500, 5000, 10000 and
						// 20000 ms across up to four tries.
						stringRequest
								.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
										1.0f));
						AppController.getInstance().addToRequestQueue(
								stringRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDownloadLogRequestRunning() {
		return mDownloadLgRequestRunning;
	}

	public void setDownloadLogRequestRunning(boolean aRunning) {
		mDownloadLgRequestRunning = aRunning;
	}

	/**
	 * Sends the download log with log_type 4 and empties it when the server replies with status 1;
	 * read errors, send errors and a successful send are also written to the debug log.
	 */
	public void httpRequestForDownloadLog(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/device_log";
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filePath = rootPath + File.separator
						+ "DMLog" + File.separator + deviceId
						+ "download" + ".file";
				// The log text is collected here, before the request exists, so getParams sends
				// the file as it was when this method ran.
				final StringBuilder text = new StringBuilder();
				final File downloadLogFile = new File(filePath);
				if (downloadLogFile.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(
								downloadLogFile));
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						br.close();
					} catch (IOException e) {
						mDownloadLgRequestRunning = false;
						MyLog.printDownloadLogs("IOException " + e.getMessage());
						e.printStackTrace();
						getAppManager().appendDebugLog(
								aContext,
								System.currentTimeMillis(),
								"AppManager.httpRequestForDownloadLog() exception = "
										+ e.getMessage());
					}
					if (text.length() > 1) {
						MyLog.printDownloadLogs("Start Sending logs");
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, baseURl,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											if (response != null
													&& response.length() > 2) {
												JSONObject json = new JSONObject(
														response);
												if (json.has("status")
														&& json.getInt("status") == 1) {
													PrintWriter writer = new PrintWriter(
															downloadLogFile);
													writer.print("");
													writer.close();
													MyLog.printDownloadLogs("Successfully Sending logs");
													getAppManager()
															.appendDebugLog(
																	aContext,
																	System.currentTimeMillis(),
																	"AppManager.httpRequestForDownloadLog() Successfully Sending logs");
												}
											}
											mDownloadLgRequestRunning = false;
										} catch (Exception e) {
											mDownloadLgRequestRunning = false;
											MyLog.printDownloadLogs("onResponse() Exception "
													+ e.getMessage());
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								mDownloadLgRequestRunning = false;
								MyLog.printDownloadLogs("onErrorResponse() Exception "
										+ error.getMessage());
								getAppManager()
										.appendDebugLog(
												aContext,
												System.currentTimeMillis(),
												"AppManager.httpRequestForDownloadLog() onErrorResponse exception ="
														+ error.getMessage());
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("device_id", deviceId);
								params.put("log", text.toString());
								params.put("log_type", "4");
								return params;
							}

						};
						stringRequest
								.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
										1.0f));
						AppController.getInstance().addToRequestQueue(
								stringRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isInfoLogRequestRunning() {
		return mInfoLogRequestRunning;
	}

	public void setInfoLogRequestRunning(boolean aRunning) {
		mInfoLogRequestRunning = aRunning;
	}

	/**
	 * Sends the info log with log_type 1 and empties it on status 1. Any reply, whatever its
	 * content, also sets the visible status to connected when the network is up.
	 */
	public void httpRequestDeviceInfoLog(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/device_log";
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filePath = rootPath + File.separator
						+ "DMLog" + File.separator + deviceId
						+ "info" + ".file";
				final StringBuilder text = new StringBuilder();
				final File logFile = new File(filePath);
				if (logFile.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(
								logFile));
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						br.close();
					} catch (IOException e) {
						MyLog.printDeviceLogs("IOException " + e.getMessage());
						mInfoLogRequestRunning = false;
						e.printStackTrace();
					}
					if (text.length() > 1) {
						MyLog.printDeviceLogs("Start Sending logs");
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, baseURl,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											// A reply at all shows the server was reached, so the
											// connected status is refreshed before the body is
											// checked.
											if (getAppManager().isConnected(
													aContext)) {
												getAppManager().updateStatus(Constant.STATUS_CONNECTED_INDEX);
											}

											if (response != null
													&& response.length() > 2) {
												JSONObject json = new JSONObject(
														response);
												if (json.has("status")) {

													int status = json
															.getInt("status");
													if (status == 1) {
														PrintWriter writer = new PrintWriter(
																logFile);
														writer.print("");
														writer.close();
														MyLog.printDeviceLogs("Successfully Sending logs");
													}
												}
											}
											mInfoLogRequestRunning = false;
										} catch (Exception e) {
											mInfoLogRequestRunning = false;
											MyLog.printDeviceLogs("onResponse() Exception "
													+ e.getMessage());
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								mInfoLogRequestRunning = false;
								MyLog.printDeviceLogs("onErrorResponse() Exception "
										+ error.getMessage());
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("device_id", deviceId);
								params.put("log", text.toString());
								params.put("log_type", "1");
								return params;
							}

						};
						stringRequest
								.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
										1.0f));
						AppController.getInstance().addToRequestQueue(
								stringRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one record to DMLog/<deviceId>info.file when the info and error type is enabled.
	 * Besides the size-triggered upload used by the other logs, it empties the file once it
	 * reaches CLEAR_MAX_FILE_SIZE_IN_KB, before writing the new record.
	 */
	public void appendDeviceInfoLog(Context aContext, long aLongTime,
			String aStatus) {
		try {
			boolean isWrite = AppManager.getAppManager().isWriteLogForType(
					aContext, Constant.WRITE_LOG_TYPE_INFO_AND_ERROR);
			if (isWrite) {
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String deviceId = AppManager.getAppManager().getDeviceId(
						aContext);
				if (deviceId != null) {
					if (!FileStorage
							.isDirectoryAvailable("DMLog")) {
						FileStorage.getInstance().createDirectoryInStorage(
								"DMLog");
					}
					String filePath = rootPath + File.separator
							+ "DMLog" + File.separator + deviceId
							+ "info" + ".file";
					File logFile = new File(filePath);
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						long fileSize = logFile.length() / 1024;
						// The upload reads the file before returning, so when both limits are
						// reached in the same call, the text being sent is already captured before
						// the truncation below.
						if (fileSize >= Constant.MAX_FILE_SIZE_IN_KB) {
							boolean requestRunning = AppManager
									.getAppManager().isInfoLogRequestRunning();
							if (!requestRunning) {
								AppManager.getAppManager()
										.setInfoLogRequestRunning(true);
								AppManager.getAppManager()
										.httpRequestDeviceInfoLog(aContext);
							}
						}
						// Emptying the file here does not depend on the server reply, which keeps
						// the file within CLEAR_MAX_FILE_SIZE_IN_KB even when uploads fail.
						if (fileSize >= Constant.CLEAR_MAX_FILE_SIZE_IN_KB) {
							PrintWriter writer = new PrintWriter(logFile);
							writer.print("");
							writer.close();
						}
						Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("GMT"));
						cal.setTimeInMillis(aLongTime);
						String timeStr = DateUtils.getDateStr(cal,
								"yyyy-MM-dd HH:mm:ss", "GMT");

						// BufferedWriter for performance, true to set append to
						// file flag
						BufferedWriter buf = new BufferedWriter(new FileWriter(
								logFile, true));
						buf.append(timeStr + "," + aStatus + "\n");
						buf.newLine();
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isVideoLogRequestRunning() {
		return mVideoLogRequestRunning;
	}

	public void setVideoLogRequestRunning(boolean aRunning) {
		mVideoLogRequestRunning = aRunning;
	}

	/**
	 * Sends the video log with log_type 2 and empties it on status 1. Errors and a successful send
	 * are appended to the video log itself, so after a successful send the file starts again with
	 * that one record.
	 */
	public void httpRequestForVideoDeviceLog(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager()
					.getDeviceId(aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/device_log";
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filePath = rootPath + File.separator
						+ "DMLog" + File.separator + deviceId
						+ "video" + ".file";
				// Text is read in full now; a record that appendVideoLog writes later is not
				// included in this request.
				final StringBuilder text = new StringBuilder();
				final File videoLogFile = new File(filePath);
				if (videoLogFile.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(
								videoLogFile));
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						br.close();
					} catch (IOException e) {
						mVideoLogRequestRunning = false;
						MyLog.printVideoLogs("IOException " + e.getMessage());
						getAppManager().appendVideoLog(aContext,
								System.currentTimeMillis(),
								"AppManager.httpRequestForVideoDeviceLog: "
										+ e.getMessage());
					}
					if (text.length() > 1) {
						MyLog.printVideoLogs("Start Sending logs");
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, baseURl,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											if (response != null
													&& response.length() > 2) {
												JSONObject json = new JSONObject(
														response);
												if (json.has("status")
														&& json.getInt("status") == 1) {
													PrintWriter writer = new PrintWriter(
															videoLogFile);
													writer.print("");
													writer.close();
													MyLog.printVideoLogs("Successfully Sending logs");
													getAppManager()
															.appendVideoLog(
																	aContext,
																	System.currentTimeMillis(),
																	"AppManager.httpRequestForVideoDeviceLog: Successfully Sending logs");
												}
											}
											mVideoLogRequestRunning = false;
										} catch (Exception e) {
											mVideoLogRequestRunning = false;
											MyLog.printVideoLogs("onResponse() Exception "
													+ e.getMessage());
											getAppManager()
													.appendVideoLog(
															aContext,
															System.currentTimeMillis(),
															"AppManager.httpRequestForVideoDeviceLog: onResponse() Exception = "
																	+ e.getMessage());
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								mVideoLogRequestRunning = false;
								MyLog.printVideoLogs("onErrorResponse() Exception "
										+ error.getMessage());
								getAppManager()
										.appendVideoLog(
												aContext,
												System.currentTimeMillis(),
												"AppManager.httpRequestForVideoDeviceLog: onErrorResponse() Exception = "
														+ error.getMessage());
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("device_id", deviceId);
								params.put("log", text.toString());
								params.put("log_type", "2");
								return params;
							}

						};
						stringRequest
								.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
										1.0f));
						AppController.getInstance().addToRequestQueue(
								stringRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules a one-shot broadcast to VersionAlarmReceiver at the given GMT date string, but
	 * only if that time is still in the future; a past or equal time schedules nothing. The
	 * scheduling is written to the info log, the debug log and the alarm log.
	 */
	private void updateApkVersionAlarm(Context aContext, String aDateStr) {
		try {
			Calendar calendar = DateUtils.getDate(aDateStr,
					"yyyy-MM-dd HH:mm:ss", "GMT");
			Calendar curCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// Both times are epoch milliseconds, so comparing them does not depend on the
			// calendars' time zones.
			if (curCal.getTimeInMillis() < calendar.getTimeInMillis()) {
				AlarmManager alarmManager = (AlarmManager) aContext
						.getSystemService(Context.ALARM_SERVICE);
				int id = 1;
				Intent myIntent = new Intent(aContext, VersionAlarmReceiver.class);
				// A fixed request code of 1 with the same intent gives the same PendingIntent, and
				// FLAG_UPDATE_CURRENT with alarmManager.set replaces any earlier version alarm
				// instead of adding a second one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						aContext, id, myIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC does not wake the device; if it is asleep at that time, the broadcast is
				// delivered when it next wakes.
				alarmManager.set(AlarmManager.RTC,
						calendar.getTimeInMillis(), pendingIntent);
				String str = "version_update_alarm_set:"
						+ aDateStr;
				getAppManager().appendDeviceInfoLog(aContext,
						System.currentTimeMillis(), str);
				getAppManager().appendDebugLog(aContext,
						System.currentTimeMillis(), str);
				MyLog.printAlarmDetails(aContext, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the push registration token with the device id to /reg_key. The reply is parsed as a
	 * status response, and success, failure or error is written to the debug log; nothing is
	 * stored from it.
	 */
	public void httpRequestForFireBaseRegIdToServer(final Context aContext,
			final String refreshedToken) {
		try {
			final String deviceId = AppManager.getAppManager()
					.getDeviceId(aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/reg_key";

				StringRequest mStrRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new GsonBuilder().create();
									JsonParser jsonParser = new JsonParser();
									MyLog.printMain(response);
									// The reply must be a JSON object; anything else throws here
									// and is written to the debug log by the catch below.
									JsonObject jsonResp = jsonParser.parse(
											response).getAsJsonObject();
									StatusResponse responseObj = gson.fromJson(
											jsonResp, StatusResponse.class);
									if (responseObj != null) {
										String msg;
										if (Utils
												.isStatusSuccess(responseObj
														.getStatus())) {
											msg = "FireBase Reg Id onResponse() Successfully send:";
										} else {
											msg = "FireBase Reg Id onResponse() Error: "
													+ responseObj.getMsg();
										}
										MyLog.printFireBase(msg);
										getAppManager()
												.appendDebugLog(
														aContext,
														System.currentTimeMillis(),
														"AppManager.httpRequestForFireBaseRegIdToServer()"
																+ msg);
									}
								} catch (Exception aEx) {
									String msg = "FireBase Reg Id onResponse() Exception:"
											+ aEx.getMessage();
									MyLog.printFireBase(msg);
									getAppManager()
											.appendDebugLog(
													aContext,
													System.currentTimeMillis(),
													"FireBase Reg Id onResponse() Exception:"
															+ aEx.getMessage());
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								String msg = "FireBase Reg Id onErrorResponse:"
										+ error.getMessage();
								MyLog.printFireBase(msg);
								getAppManager()
										.appendDebugLog(
												aContext,
												System.currentTimeMillis(),
												"AppManager.httpRequestForFireBaseRegIdToServer() onErrorResponse exception = "
														+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						params.put("reg_key", refreshedToken);

						return params;
					}
				};

				mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
						1.0f));
				AppController.getInstance().addToRequestQueue(mStrRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the device id to /special_message and, on a success status, passes the returned dialog
	 * data to handleSpecialMsgResponse, which may open a popup. The request uses a TIMEOUT_MS_10
	 * timeout and is queued with its own tag.
	 */
	public void httpRequestForSpecialMsg(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager()
					.getDeviceId(aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				MyLog.printService("Special Msg Service.request run "
						+ DateUtils.getGMTDate());

				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/special_message";
				Log.e(TAG, "Special Msg baseURl: "+baseURl);
				StringRequest mStrRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									MyLog.printService("Special Msg ServiceResponse = "
											+ response);

									Gson gson = new GsonBuilder().create();
									JsonParser jsonParser = new JsonParser();
									JsonObject jsonResp = jsonParser.parse(
											response).getAsJsonObject();
									SpecialMsgResponse responseObj = gson
											.fromJson(jsonResp,
													SpecialMsgResponse.class);
									// The connected record is written whenever a reply parses,
									// before the status is checked.
									if (responseObj != null) {
										getAppManager()
												.appendDebugLog(
														aContext,
														System.currentTimeMillis(),
														"AppManager.httpRequestForSpecialMsg() special_msg_poll_service_status:connected");

										if (Utils
												.isStatusSuccess(responseObj
														.getStatus())) {
											handleSpecialMsgResponse(
													aContext,
													responseObj
															.getSpecialDialogData());
											getAppManager()
													.appendDebugLog(
															aContext,
															System.currentTimeMillis(),
															"AppManager.httpRequestForSpecialMsg() Special Msg Service onResponse = "
																	+ response);
										}
									}
								} catch (Exception aEx) {
									MyLog.printService("Special Msg Service onResponse exception = "
											+ aEx);
									getAppManager()
											.appendDebugLog(
													aContext,
													System.currentTimeMillis(),
													"AppManager.httpRequestForSpecialMsg() Special Msg Service onResponse exception = "
															+ aEx.getMessage());
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyLog.printService("Special Msg Service onErrorResponse Error = "
										+ error.getMessage());
								getAppManager()
										.appendDebugLog(
												aContext,
												System.currentTimeMillis(),
												"AppManager.httpRequestForSpecialMsg() Special Msg Service onErrorResponse exception = "
														+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						Log.e(TAG, "Special Msg getParams: "+params.toString());
						return params;
					}
				};

				mStrRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TIMEOUT_MS_10, 3,
						1.0f));
				AppController.getInstance().addToRequestQueue(mStrRequest,
						"Special Msg API");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits the stored csv on commas and compares each part with the decimal form of the index.
	 * For "1,3,5" an index of 3 is true; parts are not trimmed, so in "1, 3" the part " 3" does
	 * not match 3. A missing or empty list disables every type.
	 */
	public boolean isWriteLogForType(Context aContext, int aTypeIndex) {
		boolean write = false;
		String csv = StorageUtils.getPrefStr(aContext,
				"log_write_csv");
		if (csv != null && csv.length() > 0) {
			List<String> typeLogList = Arrays.asList(csv.split(","));
			if (typeLogList.size() > 0) {
				for (int i = 0; i < typeLogList.size(); i++) {
					String curStr = typeLogList.get(i);
					if (curStr != null && curStr.equals("" + aTypeIndex)) {
						return true;
					}

				}
			}
		}
		return write;
	}

	/**
	 * Starts the download, info, poll-hit and video uploads at once, with a toast when an activity
	 * is visible. The debug log is not among them, and the running flags are not set here.
	 */
	public void startRequestForSendLogs(final Context aContext) {
		try {
			if (mCurrentActivity != null
					&& mCurrentActivity.isActivityVisible()) {
				mCurrentActivity.showToast("Sending logs to server");
			}
			getAppManager().httpRequestForDownloadLog(aContext);
			getAppManager().httpRequestDeviceInfoLog(aContext);
			getAppManager().httpRequestPollRequestLog(aContext);
			getAppManager().httpRequestForVideoDeviceLog(aContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the installed versionCode with the offered one and, only when the offer is higher,
	 * stores its code and file path and schedules the update alarm. An equal or lower offer, or a
	 * missing package info, changes nothing.
	 */
	private void updateVersionApk(Context aContext, VersionUpdateBean aVersionInfo) {
		try {
			PackageInfo pInfo = null;
			try {
				pInfo = aContext.getPackageManager().getPackageInfo(
						aContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (pInfo != null) {
				int versionCode = pInfo.versionCode;
				if (versionCode < aVersionInfo.getVersionCode()) {
					AppManager.getAppManager().setRequestVersionCode(aContext,
							aVersionInfo.getVersionCode());
					AppManager.getAppManager().setRequestVersionPath(aContext,
							aVersionInfo.getVersionFilePath());
					updateApkVersionAlarm(aContext,
							aVersionInfo.getVersionUpdateDateStr());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the device id to /version and passes the version info to updateVersionApk when the
	 * status is success and code, path and date are all present. The connected state is written to
	 * the poll-hit log for every parsed reply.
	 */
	public void httpRequestForVersionUpdate(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				MyLog.printService("Version update APK Service.request run "
						+ DateUtils.getGMTDate());
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/version";
				StringRequest mStrRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									MyLog.printService("Version update APK ServiceResponse = "
											+ response);

									Gson gson = new GsonBuilder().create();
									JsonParser jsonParser = new JsonParser();
									JsonObject jsonResp = jsonParser.parse(
											response).getAsJsonObject();
									VersionUpdateResponse responseObj = gson
											.fromJson(jsonResp,
													VersionUpdateResponse.class);
									if (responseObj != null) {
										String meg = "Version_update_APK_status:connected";

										getAppManager()
												.appendPollHitLog(
														aContext,
														System.currentTimeMillis(),
														meg);

										if (Utils
												.isStatusSuccess(responseObj
														.getStatus())
												&& responseObj.getVersionInfo() != null
												&& responseObj.getVersionInfo()
														.getVersionCode() != 0
												&& responseObj.getVersionInfo()
														.getVersionFilePath() != null
												&& responseObj.getVersionInfo()
														.getVersionUpdateDateStr() != null) {
											updateVersionApk(aContext,
													responseObj.getVersionInfo());
										}
									}
								} catch (Exception aEx) {
									MyLog.printService("Version update APK onResponse exception = "
											+ aEx);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyLog.printService("Version update APK onErrorResponse Error = "
										+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						return params;
					}
				};

				mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
						1.0f));
				AppController.getInstance().addToRequestQueue(mStrRequest,
						"Version update APK API");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes each bean in turn to startExtraDownloadForData, which checks the path and starts or
	 * retries the download.
	 */
	private void startExtraDownload(Context aContext,
			ArrayList<DownloadBean> aDownloads) {
		try {
			for (int i = 0; i < aDownloads.size(); i++) {
				DownloadBean curBean = aDownloads.get(i);
				Log.e("", "alex curBean download url= "
						+ curBean.getDownloadUrl() + " curBean.getFileName()= "
						+ curBean.getFileName());
				if (curBean != null) {
					startExtraDownloadForData(aContext, curBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the device id to /download and starts every listed extra download on a success status.
	 * A connection failure shows the disconnected status, and any other error shows the
	 * server-disconnected status.
	 */
	public void httpRequestForExtraDownload(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				MyLog.printService("httpRequestForExtraDownload run "
						+ DateUtils.getGMTDate());

				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/download";
				Log.e("", "alex download api== " + baseURl + " deviceId= "
						+ deviceId);
				StringRequest mStrRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {

								try {
									MyLog.printService("Extra Download ServiceResponse = "
											+ response);

									Gson gson = new GsonBuilder().create();
									JsonParser jsonParser = new JsonParser();
									JsonObject jsonResp = jsonParser.parse(
											response).getAsJsonObject();
									DownloadBeanResponse responseObj = gson
											.fromJson(jsonResp,
													DownloadBeanResponse.class);
									if (responseObj != null) {
										String meg = "Extra_Download_Service_status:connected";
										// This record is written once for any parsed reply and
										// again when the status is success.
										getAppManager()
												.appendPollHitLog(
														aContext,
														System.currentTimeMillis(),
														meg);

										if (Utils.isStatusSuccess(responseObj
												.getStatus())) {
											getAppManager()
													.appendPollHitLog(
															aContext,
															System.currentTimeMillis(),
															meg);

											Log.e("",
													"alex responseObj.getExtraDownloadList().size() "
															+ responseObj
																	.getExtraDownloadList()
																	.size());
											if (responseObj
													.getExtraDownloadList() != null
													&& responseObj
															.getExtraDownloadList()
															.size() > 0) {
												startExtraDownload(
														aContext,
														responseObj
																.getExtraDownloadList());
											}
										}
									}
								} catch (Exception aEx) {
									Log.e("",
											"66 alex download on complete= "
													+ aEx);
									aEx.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// NoConnectionError means the network could not be reached; every
								// other Volley error is reported as the server being unreachable.
								if (error instanceof NoConnectionError) {
									getAppManager()
											.updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
								} else {
									getAppManager()
											.updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);

								}

								MyLog.printService("Extra Download onErrorResponse Error = "
										+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						return params;
					}
				};

				mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
						1.0f));
				AppController.getInstance().addToRequestQueue(mStrRequest,
						"Extra Download API");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the installed version code with the device id to /send_version_status; the reply and
	 * any error are ignored.
	 */
	public void sentVersionStatus(Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext)
					+ "/send_version_status";
			if (deviceId != null && baseURl != null) {

				final int versionCode;
				PackageInfo pInfo = null;
				try {
					pInfo = aContext.getPackageManager().getPackageInfo(
							aContext.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// -1 is sent when this app's package info cannot be read.
				if (pInfo != null) {
					versionCode = pInfo.versionCode;
				} else {
					versionCode = -1;
				}
				if (mCurrentActivity != null
						&& mCurrentActivity.isActivityVisible()) {
					mCurrentActivity.showToast("Sending apk version to server");
				}

				StringRequest stringRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						params.put("version_no", "" + versionCode);
						return params;
					}

				};
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
						1.0f));
				AppController.getInstance().addToRequestQueue(stringRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDebugLogRequestRunning() {
		return mDebugLogRequestRunning;
	}

	public void setDebugLogRequestRunning(boolean aRunning) {
		mDebugLogRequestRunning = aRunning;
	}

	/**
	 * Sends the debug log with log_type 5 and empties it when the server replies with status 1;
	 * send failures are only printed to the debug console, not to a log file.
	 */
	public void httpRequestDebugRequestLog(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/device_log";
				String rootPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filePath = rootPath + File.separator
						+ "DMLog" + File.separator + deviceId
						+ "debug" + ".file";
				final StringBuilder text = new StringBuilder();
				final File debugLogFile = new File(filePath);
				if (debugLogFile.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(
								debugLogFile));
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
						br.close();
					} catch (IOException e) {
						mDebugLogRequestRunning = false;
						MyLog.printDebugLogs("IOException " + e.getMessage());
					}
					if (text.length() > 1) {
						MyLog.printDebugLogs("Start Sending logs");
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, baseURl,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											if (response != null
													&& response.length() > 2) {
												JSONObject json = new JSONObject(
														response);
												if (json.has("status")
														&& json.getInt("status") == 1) {
													PrintWriter writer = new PrintWriter(
															debugLogFile);
													writer.print("");
													writer.close();
													MyLog.printDebugLogs("Successfully sending debug logs");
												}
											}
											mDebugLogRequestRunning = false;
										} catch (Exception e) {
											MyLog.printDebugLogs("onResponse() Exception "
													+ e.getMessage());
											mDebugLogRequestRunning = false;
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MyLog.printDebugLogs("onErrorResponse() Exception "
										+ error.getMessage());
								mDebugLogRequestRunning = false;
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> params = new HashMap<String, String>();
								params.put("device_id", deviceId);
								params.put("log", text.toString());
								params.put("log_type", "5");
								return params;
							}

						};
						stringRequest
								.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
										1.0f));
						AppController.getInstance().addToRequestQueue(
								stringRequest);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the attached printer before asking the server for print jobs. For the three vendor
	 * ids checked here it opens a PrinterInstance connection and reads its status; for any other
	 * id it asks the ESC/POS printer. An unavailable printer is reported to /updatePrintError and
	 * shown in a toast instead of fetching jobs.
	 */
	public void getPrintingDetails(final Context aContext) {
		int vId = AppManager.getAppManager().getPrinterVendorId(
				aContext);
		if (vId == 1155 || vId == Constant.PRINTER_VENDOR_ID || vId == Constant.PRINTER_VENDOR_ID_NEW2) {
			boolean isConnected = mPrinter.openConnection();

			if (isConnected) {
				
					int printerstatus = mPrinter.getCurrentStatus();
					// Jobs are fetched for status 0 and also for status -3, which is additionally
					// reported through the error table; every other status stops here.
					if (printerstatus == 0 ||printerstatus == -3) {					
						print_detail_webservice_call(aContext);	
						
						if (printerstatus == -3) {
							httpRequestForUpdateErrorTable(aContext, "0",
									"Printer is not available "
											+ mPrinter.getCurrentStatus());
						}						
					} else {
						
						httpRequestForUpdateErrorTable(aContext, "0",
								"Printer is not available "
										+ mPrinter.getCurrentStatus());
						Toast.makeText(aContext,
								"Printer not connected ", Toast.LENGTH_SHORT)
								.show();
					}
				
			} else { 
				// Printer not connect set notification
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available "
								+ mPrinter.getCurrentStatus());
				Toast.makeText(aContext, "Printer not connected ",
						Toast.LENGTH_SHORT).show();

			}

		}else {									
			// The ESC/POS printer must be set and printerCheck with 2000 as argument must not
			// return -1 before jobs are fetched.
			if (mPosPrinter != null && mPosPrinter.printerCheck(2000) != -1) {				
				print_detail_webservice_call(aContext);				
			} else {
				// Printer not connect set notification
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");
				Toast.makeText(aContext, "Printer not connected",
						Toast.LENGTH_SHORT).show();
			}
			
		}	
		
	}
	


	/**
	 * Asks the activity to check printer status, then posts the device id to /getPrintRecords and
	 * prints every returned document on a success status with at least one document. Reply
	 * exceptions go to the debug log, and errors set the status as in the extra-download request.
	 */
	private void print_detail_webservice_call(final Context aContext) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(aContext);
			if (mCurrentActivity!=null &&  mCurrentActivity.isActivityVisible()) {
				mCurrentActivity.checkPrinterStatus();
			}
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext)+"/getPrintRecords";
			if (deviceId != null && baseURl != null) {
				MyLog.printUsbPrinterLogs("getPrintingDetails()");
				StringRequest stringRequest = new StringRequest(Request.Method.POST, baseURl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new GsonBuilder().create();
							JsonParser jsonParser = new JsonParser();
							MyLog.printUsbPrinterLogs("getPrintingDetails ServiceResponse = " + response);
							
							JsonObject jsonResp = jsonParser
									.parse(response).getAsJsonObject();
							PrintTableResponse responseObj = gson.fromJson(
									jsonResp, PrintTableResponse.class);
							if (responseObj != null) {
								if (Utils.isStatusSuccess(responseObj.getStatus())) {
									// An empty document list prints nothing and reports nothing.
									if (responseObj.getPrintDocumentData().size() > 0) {
										MyLog.printUsbPrinterLogs("Service  getPrintDocumentData size= "+ responseObj.getPrintDocumentData().size());
										printDocuments(
												responseObj.getPrintDocumentData(),
												aContext);
									}
									
								}
								
							}
						} catch (Exception aEx) {
							MyLog.printUsbPrinterLogs("Service onResponse exception = "+ aEx);
							String meg = "print_details_api:connected but exception from server "+ aEx.getMessage();
							AppManager.getAppManager().appendDebugLog(aContext, System.currentTimeMillis(),meg);
						}
					}
				},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								String meg;
								if (error instanceof NoConnectionError) {
									AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
									meg = "print_details_api:no_connection_error";
								} else {
									AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
									meg = "print_details_api:server_disconnected";

								}
								AppManager.getAppManager().appendDebugLog(
										aContext, System.currentTimeMillis(),
										meg);
								MyLog.printService("Service onResponse Error = "+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						return params;
					}
				};
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,1.0f));
				AppController.getInstance().addToRequestQueue(stringRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prints documents one after another, choosing for each the renderer that matches the vendor
	 * id, checked against the same three ids as getPrintingDetails.
	 */
	private void printDocuments(ArrayList<PrintDocumentBean> aPrintDocuments,
			Context aContext) {
		try {

			for (int i = 0; i < aPrintDocuments.size(); i++) {
				PrintDocumentBean curBean = aPrintDocuments.get(i);
				if (curBean != null) {

					int vId = AppManager.getAppManager().getPrinterVendorId(
							aContext);
					if (vId != 1155 && vId != Constant.PRINTER_VENDOR_ID && vId != Constant.PRINTER_VENDOR_ID_NEW2) {
						print_onebyone_canvas_by_cordinates(
								curBean.getPrintData(), aContext);
					} else {
						print_onebyone_canvas_by_cordinates_in_newsdk(
								curBean.getPrintData(), aContext);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Renders one document's records and sends them to the PrinterInstance printer. Each record
	 * with merge flag 0 gets its own white bitmap and is printed alone; a flag 1 record starts a
	 * run that get_concatnat_canvas draws onto one bitmap and prints; flag 2 closes such a run.
	 * After the last record the printer feeds and cuts the paper.
	 */
	public void print_onebyone_canvas_by_cordinates_in_newsdk(ArrayList<PrintTableBean> printData , Context aContext) {
		Log.w("PrintTableBean", "print_onebyone_canvas_by_cordinates_in_newsdk ----> "+ printData.size());
		boolean endLine = false;
		try {

			if (mPrinter != null) {	

				// Initialised once per document, before any record is drawn.
				mPrinter.initPrinter();
							
				for (int i = 0; i < printData.size(); i++) {
					PrintTableBean curBean = printData.get(i);
					Log.w("PrintTableBean", "i ----> " + i);
					Log.e("PrintTableBean","id ----> " + curBean.getmId() + " & canvas height "+ curBean.getCanvas_height());
					
					// Each record states how many records the document should have. If one
					// disagrees with the list size, the error goes to the server with that
					// record's document id and printing stops; records already printed stay
					// printed.
					if (curBean.getPrintRecords() != printData.size()) {
						Log.w("PrintTableBean", "curBean.getPrintRecords() ----> " + curBean.getPrintRecords());
						Log.w("PrintTableBean", "printData.size() ----> " + printData.size());
						httpRequestForUpdateErrorTable(aContext, "" + curBean.getDocID(),
								"No of record not equal to PrintRecords");
						return;
					}
					// Only flags 0 and 1 start drawing here; records with flag 2 and other values
					// are drawn by get_concatnat_canvas or skipped.
					synchronized (curBean) {
						if (curBean.getMerge_with_next() == 0
								|| curBean.getMerge_with_next() == 1) {
							
							// Every bitmap is the paper width wide and the record's canvas height
							// tall, in ARGB_4444, and is cleared to white because an empty bitmap
							// is transparent.
							Bitmap myCanvasBitmap = Bitmap
									.createBitmap(
											PrinterConstants.paperWidth,
											curBean.getCanvas_height(),
											Bitmap.Config.ARGB_4444);
							Canvas myCanvas = new Canvas();
							myCanvas.setBitmap(myCanvasBitmap);
							myCanvas.drawColor(Color.WHITE);
							if (curBean.getDocType() == 2) {
								if (curBean
										.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i
											+ "**************: getMerge_with_next:");
									// For flags 1,1,2 at indexes 3 to 5, getMergeEndPosition
									// returns 5, get_concatnat_canvas draws and prints records 3
									// to 5 on this bitmap, and i becomes 5 so that the loop goes
									// on at 6.
									int endposition = getMergeEndPosition(
											i,
											printData,
											curBean.getTextToPrint());
									get_concatnat_canvas(
											i, printData,
											curBean.getTextToPrint(),
											aContext,
											myCanvasBitmap, myCanvas,2);						
									i=endposition;
								} else if (curBean
										.getMerge_with_next() == 0) {
									// The image path from the server is taken relative to the root
									// of external storage; a file that does not exist leaves the
									// bitmap blank.
									String fullPath = Environment
											.getExternalStorageDirectory()
											+ File.separator
											+ curBean
													.getImageUrlToPrint();
									MyLog.printUsbPrinterLogs("ButtonImgURL:"
											+ curBean
													.getImageUrlToPrint()
											+ " localPath:"
											+ fullPath);
									File f = new File(fullPath);
									if (f.exists()) {
										BitmapFactory.Options bmOptions = new BitmapFactory.Options();
										Bitmap bitmap = BitmapFactory
												.decodeFile(fullPath,
														bmOptions);

										if (bitmap != null && bitmap.getWidth() > PrinterConstants.paperWidth) {
										}

										MyLog.printUsbPrinterLogs(curBean
												.getImageUrlToPrint()
												+ "------>:" + curBean.getStartX() + "----"
												+ curBean.getStartY());

										// A file that does not decode is left out; the other records print.
										if (bitmap != null) {
											myCanvas.drawBitmap(
													bitmap,
													curBean.getStartX(),
													curBean.getStartY(), null);
										}
									}
								}
							} else if (curBean.getDocType() == 1) {

								if (curBean
										.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i
											+ "**************: getMerge_with_next:");
									int endposition = getMergeEndPosition(
											i,
											printData,
											curBean.getTextToPrint());

									get_concatnat_canvas(
											i, printData,
											curBean.getTextToPrint(),
											aContext, myCanvasBitmap,
											myCanvas,2);
									i=endposition;
								} else if (curBean
										.getMerge_with_next() == 0) {
									// Text record: a typeface is loaded from the SD card only when
									// a font name is given, otherwise the Paint keeps its default.
									String strtoprint = curBean
											.getTextToPrint();
									Typeface typeface = null;
									if (!curBean.getTextFont()
											.isEmpty()) {
										typeface = Utils
												.getSDcardTypeFace(
														aContext,
														curBean.getTextFont());
									}

									MyLog.printUsbPrinterLogs(curBean
											.getImageUrlToPrint() + "------>:" 
											+ curBean.getStartX() + "----" + curBean.getStartY());

									// Alignments 0, 1 and 2 are placed by drawalignedtext, which
									// ignores the record's start point; any other value draws at
									// the record's start point through drawmytext.
									if ((curBean.getAlignment() == 0)
											|| (curBean.getAlignment() == 1)
											|| (curBean.getAlignment() == 2)) {
										drawalignedtext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK,
												false,
												curBean.getAlignment());

									} else {
										drawmytext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK, false,
												0);
									}
									MyLog.printUsbPrinterLogs("Texts: "
											+ curBean.getTextToPrint());

								}
							} else if (curBean.getDocType() == 3) {
								try {
									// Barcode record: the text is encoded as CODE_39, 400 pixels
									// wide and as tall as the canvas, then drawn at the start
									// point. Any exception from encoding or drawing is caught so
									// the remaining records still print.
									Bitmap bitmap = encodeAsBitmap(
											curBean.getTextToPrint(),
											BarcodeFormat.CODE_39, 400,
											curBean.getCanvas_height());
									myCanvas.drawBitmap(bitmap,
											curBean.getStartX(),
											curBean.getStartY(), null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (curBean.getMerge_with_next() > 0) {
									
									mPrinter.setPrinter(1, curBean.getNewLine());
								}
								MyLog.printUsbPrinterLogs("BarCode: "
										+ curBean
												.getTextToPrint());

							}
							// Only flag 0 records print here; merged runs have already printed
							// inside get_concatnat_canvas.
							if (curBean.getMerge_with_next() == 0) {
								mPrinter.printImage(myCanvasBitmap, PrinterConstants.PAlign.CENTER, 0, 128);
							}
						}
						// The end check runs after i may have jumped to the end of a merged run,
						// so a run that ends on the last record also triggers the final feed and
						// cut.
						if (i == printData.size() - 1) {
							endLine = true;
						}
						if (endLine && mPrinter != null) {

							MyLog.printUsbPrinterLogs("print canvas command: ");
							
							mPrinter.setPrinter(1,1);
							mPrinter.cutPaper(66, 0);
							
						}
					}
				}// print Data for loop end

			}else{
				
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");
				
				MyLog.printUsbPrinterLogs("mPrinter: " + mPrinter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ESC/POS counterpart of the PrinterInstance renderer, with the same record count check, merge
	 * handling and bitmap drawing. Here the bitmap prints through printBitmap centred, a text
	 * style of "U" underlines the text, barcode feeds use lineFeed, and the document ends with
	 * four line feeds and a cut.
	 */
	public void print_onebyone_canvas_by_cordinates(
			ArrayList<PrintTableBean> printData, Context aContext) {
		Log.w("PrintTableBean", "print_onebyone_canvas_by_cordinates ----> "
				+ printData.size());
		boolean endLine = false;
		try {
			if (mPosPrinter != null) {
				// get canvas by using height and width from server

				for (int i = 0; i < printData.size(); i++) {
					PrintTableBean curBean = printData.get(i);
					Log.w("PrintTableBean", "i ----> " + i);
					Log.e("PrintTableBean", "id ----> " + curBean.getmId()
							+ " & canvas height " + curBean.getCanvas_height());
					
					// A record count that differs from the list size is reported with this
					// record's document id, and the remaining records are not printed.
					if (curBean.getPrintRecords() != printData.size()) {
						Log.w("PrintTableBean", "curBean.getPrintRecords() ----> " + curBean.getPrintRecords());
						Log.w("PrintTableBean", "printData.size() ----> " + printData.size());
						httpRequestForUpdateErrorTable(aContext, "" + curBean.getDocID(),
								"No of record not equal to PrintRecords");
						return;
					}
					synchronized (curBean) {
						if (curBean.getMerge_with_next() == 0
								|| curBean.getMerge_with_next() == 1) {
							Bitmap myCanvasBitmap = Bitmap
									.createBitmap(
											PrinterConstants.paperWidth,
											curBean.getCanvas_height(),
											Bitmap.Config.ARGB_4444);
							Canvas myCanvas = new Canvas();
							myCanvas.setBitmap(myCanvasBitmap);
							myCanvas.drawColor(Color.WHITE);
							if (curBean.getDocType() == 2) {
								if (curBean.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i
											+ "**************: getMerge_with_next:");
									int endposition = getMergeEndPosition(
											i, printData,
											curBean.getTextToPrint());
									get_concatnat_canvas(
											i, printData,
											curBean.getTextToPrint(),
											aContext, myCanvasBitmap,
											myCanvas,1);
									// i moves to the index that closed the run, so the loop
									// continues after it.
									i=endposition;
								} else if (curBean
										.getMerge_with_next() == 0) {
									String fullPath = Environment
											.getExternalStorageDirectory()
											+ File.separator
											+ curBean
													.getImageUrlToPrint();
									MyLog.printUsbPrinterLogs("ButtonImgURL:"
											+ curBean
													.getImageUrlToPrint()
											+ " localPath:"
											+ fullPath);
									File f = new File(fullPath);
									if (f.exists()) {
										BitmapFactory.Options bmOptions = new BitmapFactory.Options();
										Bitmap bitmap = BitmapFactory
												.decodeFile(fullPath,
														bmOptions);

										if (bitmap != null && bitmap.getWidth() > PrinterConstants.paperWidth) {
										}

										MyLog.printUsbPrinterLogs(curBean
												.getImageUrlToPrint()
												+ "------>:" + curBean.getStartX() + "----"
												+ curBean.getStartY());

										// A file that does not decode is left out; the other records print.
										if (bitmap != null) {
											myCanvas.drawBitmap(bitmap,
													curBean.getStartX(),
													curBean.getStartY(),
													null);
										}
									}
								}

							} else if (curBean.getDocType() == 1) {

								if (curBean.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i
											+ "**************: getMerge_with_next:");
									int endposition = getMergeEndPosition(
											i, printData,
											curBean.getTextToPrint());

									get_concatnat_canvas(
											i, printData,
											curBean.getTextToPrint(),
											aContext, myCanvasBitmap,
											myCanvas,1);
									i=endposition;
								} else if (curBean
										.getMerge_with_next() == 0) {
									String strtoprint = curBean
											.getTextToPrint();
									Typeface typeface = null;
									if (!curBean.getTextFont()
											.isEmpty()) {
										typeface = Utils
												.getSDcardTypeFace(
														aContext,
														curBean.getTextFont());
									}

									MyLog.printUsbPrinterLogs(curBean
											.getImageUrlToPrint()
											+ "------>:"
											+ curBean
													.getStartX()
											+ "---->"
											+ curBean
													.getStartY());

									// Only "U" changes the drawing; "B" and "I" are accepted and
									// draw plain text.
									boolean bUnderLine = false;
									if (curBean
											.getTextStyle()
											.equalsIgnoreCase("B")) {

									} else if (curBean
											.getTextStyle()
											.equalsIgnoreCase("U")) {
										bUnderLine = true;
									} else if (curBean
											.getTextStyle()
											.equalsIgnoreCase("I")) {

									}
									if ((curBean.getAlignment() == 0)
											|| (curBean.getAlignment() == 1)
											|| (curBean.getAlignment() == 2)) {
										drawalignedtext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK,
												bUnderLine,
												curBean.getAlignment());

									} else {
										drawmytext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK, bUnderLine,
												0);
									}
									MyLog.printUsbPrinterLogs("Texts: "
											+ curBean.getTextToPrint());
								}
							} else if (curBean.getDocType() == 3) {
								try {
									Bitmap bitmap = encodeAsBitmap(
											curBean.getTextToPrint(),
											BarcodeFormat.CODE_39, 400,
											curBean.getCanvas_height());
									myCanvas.drawBitmap(bitmap,
											curBean.getStartX(),
											curBean.getStartY(), null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (curBean.getMerge_with_next() > 0) {
									mPosPrinter.lineFeed(curBean.getNewLine());
								}
								MyLog.printUsbPrinterLogs("BarCode: "
										+ curBean.getTextToPrint());

							}
							// Single records print here; merged runs were printed inside
							// get_concatnat_canvas with printer type 1.
							if (curBean.getMerge_with_next() == 0) {
								mPosPrinter.printBitmap(myCanvasBitmap, ESCPOSConst.ALIGNMENT_CENTER);
							}
						}
						if (i == printData.size() - 1) {
							endLine = true;
						}
						if (endLine && mPosPrinter != null) {

							MyLog.printUsbPrinterLogs("print canvas command: ");
							// Four line feeds move the last printed line past the cutter before
							// the cut.
							mPosPrinter.lineFeed(4);
							mPosPrinter.cutPaper();

						}
					}
				}// print Data for loop end

			}else{
				
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");
				MyLog.printUsbPrinterLogs("mPosPrinter: " + mPosPrinter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// function will convert string to Barcode

	Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width,
			int img_height) throws WriterException {
		// Encodes the text as a barcode with ZXing and turns the bit matrix into a black-and-white
		// ARGB_8888 bitmap of the matrix size. A null text, or a text or size the format rejects
		// with IllegalArgumentException, gives null; a WriterException is passed to the caller.
		String contentsToEncode = contents;
		if (contentsToEncode == null) {
			return null;
		}
		Map<EncodeHintType, Object> hints = null;
		// Gives a UTF-8 character-set hint only when the text holds a character above 0xFF;
		// otherwise the writer uses its default encoding.
		String encoding = guessAppropriateEncoding(contentsToEncode);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contentsToEncode, format, img_width,
					img_height, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		// Fills the pixels row by row, with index y * width + x; a 400 by 100 matrix fills 40000
		// ints, one per module.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Returns "UTF-8" at the first character above 0xFF and null otherwise; "café" gives null
	 * because é is 0xE9, while a text containing € (0x20AC) gives "UTF-8".
	 */
	private String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

	/**
	 * Maps the exact sizes 13 to 20 to fixed codes; any other size, including fractions such as
	 * 13.5, returns 0.
	 */
	private int setFontATextSize(double aSize) {
		int textSize = 0;
		if (aSize == 13) {
			textSize = 1;
		} else if (aSize == 14) {
			textSize = 17;
		} else if (aSize == 15) {
			textSize = 18;
		} else if (aSize == 16) {
			textSize = 19;
		} else if (aSize == 17) {
			textSize = 17;
		} else if (aSize == 18) {
			textSize = 83;
		} else if (aSize == 19) {
			textSize = 84;
		} else if (aSize == 20) {
			textSize = 101;
		}
		return textSize;
	}

	/**
	 * Posts the device id, a document id ("0" when no document is involved) and a comment to
	 * /updatePrintError. A reply with a non-success status shows the server's message in the
	 * single-message view; request errors update the connection status and go to the debug log.
	 */
	public void httpRequestForUpdateErrorTable(final Context aContext,
			final String aDocId, final String aComments) {
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(
					aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext);
			if (deviceId != null && baseURl != null) {
				baseURl = AppManager.getAppManager().getBaseUrl(aContext)
						+ "/updatePrintError";
				if (deviceId != null && baseURl != null) {
					MyLog.printUsbPrinterLogs("httpRequestForUpdateErrorTable()");
					StringRequest stringRequest = new StringRequest(Request.Method.POST, baseURl, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new GsonBuilder().create();
								JsonParser jsonParser = new JsonParser();
								MyLog.printUsbPrinterLogs("httpRequestForUpdateErrorTable ServiceResponse = "
										+ response);
								
								JsonObject jsonResp = jsonParser
										.parse(response).getAsJsonObject();
								PrintTableResponse responseObj = gson.fromJson(
										jsonResp, PrintTableResponse.class);
								
								if (responseObj != null) {
									// Only failures are shown to the user; a success reply
									// produces no UI change.
									if (!Utils.isStatusSuccess(responseObj
											.getStatus())) {
										AppManager
												.getAppManager()
												.updateSingleViewMsg(responseObj.getMsg());
										
									}
								}
							} catch (Exception aEx) {
								MyLog.printUsbPrinterLogs("Service onResponse exception = "+ aEx);
								String meg = "httpRequestForUpdateErrorTable:connected but exception from server "+ aEx.getMessage();
								AppManager.getAppManager().appendDebugLog(aContext,System.currentTimeMillis(),meg);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String meg;
							if (error instanceof NoConnectionError) {
								AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
								meg = "httpRequestForUpdateErrorTable:no_connection_error";
							} else {
								AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
								meg = "httpRequestForUpdateErrorTable:server_disconnected";
							}
							AppManager.getAppManager().appendDebugLog(aContext, System.currentTimeMillis(),meg);
							MyLog.printService("Service onResponse Error = "+ error.getMessage());
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> params = new HashMap<String, String>();
							params.put("device_id", deviceId);
							params.put("doc_id", aDocId);
							params.put("comment", aComments);
							return params;
						}
					};
					stringRequest
							.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
									1.0f));
					AppController.getInstance().addToRequestQueue(stringRequest);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
   /**
    * Applies the stored font from the SD card to a TextView when a font name is stored. An empty
    * name leaves the view as it is, and a missing name makes isEmpty throw, which the catch
    * absorbs without logging.
    */
   public void Applyfont(Context aContext,TextView tv){
	   try {
		   String fontnm = AppManager.getAppManager().getFontname(aContext);
		   Log.e("fontnm","--->"+fontnm);
			if (!fontnm.isEmpty()) {
				tv.setTypeface(Utils.getSDcardTypeFace(aContext, fontnm));		
				
			}
		 
	} catch (Exception e) {
	}
	   
   }
   
   /**
    * Same as the TextView version for a Button, except that exceptions are printed.
    */
   public void Applyfont(Context aContext,Button tv){
	   try {
		   String fontnm = AppManager.getAppManager().getFontname(aContext);
		   Log.e("fontnm","--->"+fontnm);
			if (!fontnm.isEmpty()) {
				tv.setTypeface(Utils.getSDcardTypeFace(aContext, fontnm));		
				
			}
		 
	} catch (Exception e) {
		e.printStackTrace();
	}
	   
   }
   
   /**
    * Same as the TextView version for an EditText, except that exceptions are printed.
    */
   public void Applyfont(Context aContext,EditText tv){
	   try {
		   String fontnm = AppManager.getAppManager().getFontname(aContext);
		   Log.e("fontnm","--->"+fontnm);
			if (!fontnm.isEmpty()) {
				tv.setTypeface(Utils.getSDcardTypeFace(aContext, fontnm));		
				
			}
		 
	} catch (Exception e) {
		e.printStackTrace();
	}
	   
   }
   



   /**
    * Deletes every file listed in the given folder under external storage, then lists the folder
    * again in the finally block and shows a toast telling whether it is empty or some files
    * remain.
    */
   @SuppressLint("LongLogTag")
   public void deleteFiles_by_foldername(final Context aContext,String foldername){
 	
 	  try {
 		  MyLog.printdebuglogs("deleteFiles_by_foldername", "--->"+foldername);
 		  
 		  String rootPath = Environment.getExternalStorageDirectory().getPath()+ File.separator + foldername;
 			ArrayList<String> allFileList = FileStorage.getAllFilesNameList(rootPath);
 			if (allFileList != null && allFileList.size() > 0) {
 				for (int i = 0; i < allFileList.size(); i++) {
 					String curFile = allFileList.get(i);
 					if (curFile != null) {
 						FileStorage.deleteFile(aContext, rootPath
 								+ File.separator + curFile);
 					}
 				}
 			}
 	} catch (Exception e) {
 		e.printStackTrace();
 	}finally {
 		
 		 // The folder is listed afresh so the message reflects what was actually deleted, even
 		 // when the loop stopped on an exception.
 		 ArrayList<String> allFileList1 = FileStorage.getAllFilesNameList(Environment.getExternalStorageDirectory().getPath()+ File.separator + foldername);
 		
 		if (allFileList1.size() == 0) {			
 			
 			// Toasts are posted to the main looper so they can be shown when this method runs on a
 			// background thread.
 			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(aContext, "All Files deleted successfully ", Toast.LENGTH_SHORT).show();					
				}
			});
		}else {
			
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(aContext, "some files Not deleted ", Toast.LENGTH_SHORT).show();					
				}
			});
		}
		
	}

 }
   

   /**
    * Deletes only the file whose listed name equals filename exactly, including case, and shows a
    * toast with the result; when no file matches, nothing is deleted and no toast appears.
    */
   @SuppressLint("LongLogTag")
 public void delete_particular_File_in_foldername(final Context aContext,String foldername,String filename){
	
	   
	   try {
		   MyLog.printdebuglogs("delete_particular_File_in_foldername", "--->"+foldername);
		   MyLog.printdebuglogs("delete_particular_File_in_foldername", "--->"+filename);
		   String rootPath = Environment.getExternalStorageDirectory().getPath()+ File.separator + foldername;
		   ArrayList<String> allFileList = FileStorage.getAllFilesNameList(rootPath);
			if (allFileList != null && allFileList.size() > 0) {
				for (int i = 0; i < allFileList.size(); i++) {
					String curFile = allFileList.get(i);
					MyLog.printdebuglogs("delete_particular_File_in_foldername", "ffff--->"+curFile);
					if (curFile != null && filename.equals(curFile)) {
						boolean fileDeleted = FileStorage.deleteFile(aContext, rootPath
								+ File.separator + curFile);
						
						if (fileDeleted) {
							
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(aContext, " File deleted successfully ", Toast.LENGTH_SHORT).show();					
								}
							});
						}else {
							
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(aContext, "some Problem in Files deletion ", Toast.LENGTH_SHORT).show();					
								}
							});
							
						}
					}
				}
			}
	} catch (Exception e) {
		e.printStackTrace();
	}
   
   
 }
   
	/**
	 * PrintActivity registered by setPrintActivity; null until one is set.
	 */
	public PrintActivity getPrintActivity() {
		return mprintActivity;
	}

	public void setPrintActivity(PrintActivity aActivity) {
		mprintActivity = aActivity;
	}

	
	/**
	 * Returns the index of the first record at or after position with merge flag 2. For flags
	 * [1,1,2,0] and position 0 the result is 2; when no flag 2 follows, the result is position +
	 * 1. The text it joins is only logged.
	 */
	private int getMergeEndPosition(int position, ArrayList<PrintTableBean> printDatalist, String text) {
		StringBuilder stringBuilder = new StringBuilder();
		int endposition=position+1;
		Log.e("getconcatnating_string", "position ----> " + position +" & text = "+text );

		for (int j = position; j < printDatalist.size(); j++) {
			PrintTableBean printcurBean = printDatalist.get(j);
			if (printcurBean.getMerge_with_next() == 1) {
				stringBuilder.append(printcurBean.getTextToPrint());
			} else if (printcurBean.getMerge_with_next() == 2) {
				stringBuilder.append(printcurBean.getTextToPrint());
				endposition=j;
				Log.e("endposition", "--------->" + endposition);
				// Setting j to the list size ends the loop after the first closing record.
				j = printDatalist.size();
			}
		}
		Log.e("stringBuilder", "--------->" + stringBuilder);
		return endposition;

	}

	/**
	 * Draws a merged run onto the caller's bitmap and prints it. Starting at position, every
	 * record with flag 1 or 2 is drawn, images (type 2) and text (type 1) only, until the first
	 * flag 2; records with other flags inside the range are skipped. Printer type 1 prints on the
	 * ESC/POS printer and any other value on the PrinterInstance. The returned string is empty,
	 * since nothing is appended, and callers do not use it.
	 */
	private String get_concatnat_canvas(int position, ArrayList<PrintTableBean> printDatalist, String text, Context aContext, Bitmap myCanvasBitmap, Canvas myCanvas,int my_printer_type) {
		StringBuilder stringBuilder = new StringBuilder();
		float secondstart = 0;
		
		Log.e("get_concatnat_canvas", "position ----> " + position +" & text = "+text );

		for (int j = position; j < printDatalist.size(); j++) {
			PrintTableBean printcurBean = printDatalist.get(j);
			if (printcurBean.getMerge_with_next() == 1 || printcurBean.getMerge_with_next() == 2) {
				Typeface typeface = null;
				// A typeface is loaded for every merged record that names a font, though only text
				// records use it.
				if (!printcurBean.getTextFont().isEmpty()) {
					typeface = Utils.getSDcardTypeFace(aContext,printcurBean.getTextFont());
				}
				if (printcurBean.getMerge_with_next() == 1 || printcurBean.getMerge_with_next() == 2) {

					if (printcurBean.getDocType() == 2) {
						String fullPath = Environment.getExternalStorageDirectory()+ File.separator+ printcurBean.getImageUrlToPrint();
						MyLog.printUsbPrinterLogs("ButtonImgURL:" 	+ printcurBean.getImageUrlToPrint()+ " localPath:"+ fullPath);
						File f = new File(fullPath);
						if (f.exists()) {
							BitmapFactory.Options bmOptions = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile(fullPath,bmOptions);

							if (bitmap != null && bitmap.getWidth() > PrinterConstants.paperWidth) {
							}

							MyLog.printUsbPrinterLogs("*****Img:"+ printcurBean.getStartX() + "----"+ printcurBean.getStartY());

							if (bitmap != null) {
								myCanvas.drawBitmap(bitmap,printcurBean.getStartX(),printcurBean.getStartY(), null);
							}
						}
					} else if (printcurBean.getDocType() == 1) {

						boolean bUnderLine = false;
						// As in the single-record path, only style "U" changes the output, by
						// underlining.
						if (!printcurBean.getTextStyle().equalsIgnoreCase("B")) {
							if (printcurBean.getTextStyle().equalsIgnoreCase("U")) {
								bUnderLine = true;
							} else if (printcurBean.getTextStyle().equalsIgnoreCase("I")) {

							}
						}
						MyLog.printUsbPrinterLogs(printcurBean.getTextToPrint() + "     *****TExt:"+ printcurBean.getStartX() + "----"+ printcurBean.getStartY());

						// Alignments 0 to 2 are placed by drawalignedtext regardless of the
						// record's start point, so several aligned texts in one run are drawn over
						// each other at the same spot.
						if ((printcurBean.getAlignment() == 0) || (printcurBean.getAlignment() == 1)|| (printcurBean.getAlignment() == 2)) {
							drawalignedtext(printcurBean.getTextToPrint(),typeface,(int) (printcurBean.getTextSize()), myCanvas,printcurBean.getStartX(),printcurBean.getStartY(), Color.BLACK,bUnderLine, printcurBean.getAlignment());

						} else {
							drawmytext(printcurBean.getTextToPrint(),typeface, (int) printcurBean.getTextSize(),myCanvas, printcurBean.getStartX(),printcurBean.getStartY(),Color.BLACK, bUnderLine, 0);
						}
					}
				}
				if (printcurBean.getMerge_with_next() == 2) {
					Log.e("secondstart", "----->" + secondstart);
					j = printDatalist.size();
				}
			}
		}

		// A print failure is caught and printed, and the caller still moves past the whole run.
		try {
			if (my_printer_type == 1) {
				mPosPrinter.printBitmap(myCanvasBitmap, ESCPOSConst.ALIGNMENT_CENTER);
			}else{
				mPrinter.printImage(myCanvasBitmap,PrinterConstants.PAlign.CENTER, 0,128);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("stringBuilder", "--------->" + stringBuilder);

		return stringBuilder.toString();
	}

	
	//============== Demo PRINT METHOD ==================//
	
	public void getDemoPrintingDetails(final Context aContext) {

		// Fetches print jobs from /getPrintRecords like print_detail_webservice_call but with no
		// printer check beforehand, and prints every document through the PrinterInstance demo
		// renderer whatever the vendor id.
		try {
			final String deviceId = AppManager.getAppManager().getDeviceId(aContext);
			String baseURl = AppManager.getAppManager().getBaseUrl(aContext)+"/getPrintRecords";
			if (deviceId != null && baseURl != null) {
				MyLog.printUsbPrinterLogs("getPrintingDetails()");
				StringRequest stringRequest = new StringRequest(
						Request.Method.POST, baseURl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
								
									Gson gson = new GsonBuilder().create();
									JsonParser jsonParser = new JsonParser();
									MyLog.printUsbPrinterLogs("getPrintingDetails ServiceResponse = "+ response);
									
									JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
									PrintTableResponse responseObj = gson.fromJson(jsonResp,PrintTableResponse.class);
									if (responseObj != null) {
										if (Utils.isStatusSuccess(responseObj.getStatus())) {
											if (responseObj.getPrintDocumentData().size() > 0) {
												MyLog.printUsbPrinterLogs("Service  getPrintDocumentData size= "+ responseObj.getPrintDocumentData().size());
												DemoprintDocuments(responseObj.getPrintDocumentData(),aContext);
											}
										}
								}
								} catch (Exception aEx) {
									MyLog.printUsbPrinterLogs("Service onResponse exception = "+ aEx);
									String meg = "print_details_api:connected but exception from server " + aEx.getMessage();
									AppManager.getAppManager().appendDebugLog(aContext, System.currentTimeMillis(),meg);
								}
							}
						},new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								String meg;
								if (error instanceof NoConnectionError) {
									AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
									meg = "print_details_api:no_connection_error";
								} else {
									AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
									meg = "print_details_api:server_disconnected";

								}
								AppManager.getAppManager().appendDebugLog(aContext, System.currentTimeMillis(),meg);
								MyLog.printService("Service onResponse Error = "+ error.getMessage());
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("device_id", deviceId);
						return params;
					}
				};
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,1.0f));
				AppController.getInstance().addToRequestQueue(stringRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same rendering as print_onebyone_canvas_by_cordinates_in_newsdk on the PrinterInstance
	 * printer; the only difference is that a missing printer also shows a toast.
	 */
	public void Demoprint_onebyone_canvas_by_cordinates_in_newsdk(ArrayList<PrintTableBean> printData , Context aContext) {
				Log.w("PrintTableBean", "print_onebyone_canvas_by_cordinates_in_newsdk ----> "+ printData.size());
		boolean endLine = false;
		try {

			if (mPrinter != null) {	

				mPrinter.initPrinter();
							
				for (int i = 0; i < printData.size(); i++) {
					PrintTableBean curBean = printData.get(i);
					Log.w("PrintTableBean", "i ----> " + i);
					Log.e("PrintTableBean","id ----> " + curBean.getmId() + " & canvas height "+ curBean.getCanvas_height());
					
					if (curBean.getPrintRecords() != printData.size()) {
						Log.w("PrintTableBean", "curBean.getPrintRecords() ----> " + curBean.getPrintRecords());
						Log.w("PrintTableBean", "printData.size() ----> " + printData.size());
						httpRequestForUpdateErrorTable(aContext, "" + curBean.getDocID(),
								"No of record not equal to PrintRecords");
						return;
					}
					synchronized (curBean) {
						if (curBean.getMerge_with_next() == 0
								|| curBean.getMerge_with_next() == 1) {
							
							Bitmap myCanvasBitmap = Bitmap.createBitmap(PrinterConstants.paperWidth,
																		curBean.getCanvas_height(),
																		Bitmap.Config.ARGB_4444);
							Canvas myCanvas = new Canvas();
							myCanvas.setBitmap(myCanvasBitmap);
							myCanvas.drawColor(Color.WHITE);
							if (curBean.getDocType() == 2) {
								if (curBean.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i+ "**************: getMerge_with_next:");
									// Same merged-run handling as the main renderer, with printer
									// type 2 so the run prints on the PrinterInstance.
									int endposition = getMergeEndPosition(i,printData,curBean.getTextToPrint());
									get_concatnat_canvas(i, printData,
											curBean.getTextToPrint(),aContext,
											myCanvasBitmap, myCanvas,2);						
									i=endposition;
								} 
								else if (curBean.getMerge_with_next() == 0) {
									String fullPath = Environment.getExternalStorageDirectory()+ File.separator+ curBean.getImageUrlToPrint();
									MyLog.printUsbPrinterLogs("ButtonImgURL:"+ curBean
													.getImageUrlToPrint()
											+ " localPath:"+ fullPath);
									File f = new File(fullPath);
									if (f.exists()) {
										BitmapFactory.Options bmOptions = new BitmapFactory.Options();
										Bitmap bitmap = BitmapFactory
												.decodeFile(fullPath,bmOptions);

										if (bitmap != null && bitmap.getWidth() > PrinterConstants.paperWidth) {
										}

										MyLog.printUsbPrinterLogs(curBean.getImageUrlToPrint() + "------>:" + curBean.getStartX() + "----"+ curBean.getStartY());
										if (bitmap != null) {
											myCanvas.drawBitmap(bitmap,curBean.getStartX(),curBean.getStartY(), null);
										}
									}
								}
							} else if (curBean.getDocType() == 1) {

								if (curBean.getMerge_with_next() == 1) {
									MyLog.printUsbPrinterLogs(i+ "**************: getMerge_with_next:");
									int endposition = getMergeEndPosition(i,printData,curBean.getTextToPrint());

									get_concatnat_canvas(i, printData,
											curBean.getTextToPrint(),aContext, myCanvasBitmap,
											myCanvas,2);
									i=endposition;
								} else if (curBean.getMerge_with_next() == 0) {
									String strtoprint = curBean.getTextToPrint();
									Typeface typeface = null;
									if (!curBean.getTextFont().isEmpty()) {
										typeface = Utils.getSDcardTypeFace(aContext,curBean.getTextFont());
									}

									MyLog.printUsbPrinterLogs(curBean.getImageUrlToPrint()+ "------>:"+ curBean.getStartX() + "----"+ curBean.getStartY());

									if ((curBean.getAlignment() == 0)
											|| (curBean.getAlignment() == 1)
											|| (curBean.getAlignment() == 2)) {
										drawalignedtext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK,
												false,
												curBean.getAlignment());

									} else {
										drawmytext(
												strtoprint,
												typeface,
												(int) curBean.getTextSize(),
												myCanvas,
												curBean.getStartX(),
												curBean.getStartY(),
												Color.BLACK, false,
												0);
									}
									MyLog.printUsbPrinterLogs("Texts: "
											+ curBean.getTextToPrint());

								}
							} else if (curBean.getDocType() == 3) {
								try {
									Bitmap bitmap = encodeAsBitmap(
											curBean.getTextToPrint(),
											BarcodeFormat.CODE_39, 400,
											curBean.getCanvas_height());
									myCanvas.drawBitmap(bitmap,
											curBean.getStartX(),
											curBean.getStartY(), null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (curBean.getMerge_with_next() > 0) {
									
									mPrinter.setPrinter(1, curBean.getNewLine());
								}
								MyLog.printUsbPrinterLogs("BarCode: "
										+ curBean.getTextToPrint());

							}
							if (curBean.getMerge_with_next() == 0) {
								mPrinter.printImage(myCanvasBitmap, PrinterConstants.PAlign.CENTER, 0, 128);
							}
						}
						if (i == printData.size() - 1) {
							endLine = true;
						}
						if (endLine && mPrinter != null) {

							MyLog.printUsbPrinterLogs("print canvas command: ");
							
							mPrinter.setPrinter(1,1);
							mPrinter.cutPaper(66, 0);
							
						}
					}
				}// print Data for loop end

			}else{
				// Called from the Volley response, which runs on the main thread, so the toast can
				// be shown directly.
				Toast.makeText(aContext, "Printer is not available", Toast.LENGTH_SHORT).show();				
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");
				
				MyLog.printUsbPrinterLogs("mPrinter: " + mPrinter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Passes every document to the PrinterInstance demo renderer without checking the stored
	 * vendor id.
	 */
	public void DemoprintDocuments(ArrayList<PrintDocumentBean> aPrintDocuments ,Context aContext) {
		try {
			for (int i = 0; i < aPrintDocuments.size(); i++) {
				PrintDocumentBean curBean = aPrintDocuments.get(i);
				if (curBean != null) {
					
					Demoprint_onebyone_canvas_by_cordinates_in_newsdk(curBean.getPrintData(),aContext);					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	// to print only text
	public void DemoTextprint(Context aContext) {
		// Prints one fixed line of text on the PrinterInstance printer, then feeds and cuts;
		// without a printer it shows a toast and reports the error to the server.
		try {
        
			if (mPrinter != null) {					
				mPrinter.initPrinter();
				mPrinter.printText("ALEX EXAMPLE");				
				MyLog.printUsbPrinterLogs("print text command: ");
				mPrinter.setPrinter(1,1);
				mPrinter.cutPaper(66, 0);
			}else{
				Toast.makeText(aContext, "Printer is not available", Toast.LENGTH_SHORT).show();
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");				
				MyLog.printUsbPrinterLogs("mPrinter: " + mPrinter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// to print only IMAGE
	public void DemoIMAGEprint(Context aContext) {
		// Prints a heading and then the printheader2.png asset, scaled by the SDK's zoomImage to
		// the paper width, centred, then feeds and cuts. A missing asset stops after the heading,
		// with the exception printed.
		try {

			if (mPrinter != null) {
				mPrinter.initPrinter();
				mPrinter.printText("IMAGE PRINT TESTING\n");
				try {
					InputStream is;
					is = aContext.getAssets().open("printheader2.png");
					Bitmap bitmap1 = BitmapFactory.decodeStream(is);
					is.close();
					// Scaling to the paper width keeps the image within the printable width before
					// it is sent.
					Bitmap mybitmap = com.printer.sdk.utils.Utils.zoomImage(bitmap1, PrinterConstants.paperWidth);					
					mPrinter.printImage(mybitmap, PrinterConstants.PAlign.CENTER, 0, 128);					
					mPrinter.setPrinter(1,1);
					mPrinter.cutPaper(66, 0);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}else{
				Toast.makeText(aContext, "Printer is not available", Toast.LENGTH_SHORT).show();
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");				
				MyLog.printUsbPrinterLogs("mPrinter: " + mPrinter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints a label line and then a sample barcode for each label, using the SDK's Barcode class
	 * with the type byte and parameters given in each constructor, with a left margin of 15, then
	 * feeds and cuts. Unlike the other demo methods it does not check that mPrinter is set; any
	 * exception is caught and printed.
	 */
	public void printBarCode() {
		try {
			mPrinter.initPrinter();
			mPrinter.setLeftMargin(15);
			mPrinter.printText("UPC_A\n");
			Barcode barcode = new Barcode((byte) 0, 2, 80, 6, "123456789012");
			mPrinter.printBarCode(barcode);
			mPrinter.printText("JAN13(EAN13)\n");
			Barcode barcode2 = new Barcode((byte) 2, 3, 80, 6, "123456789012");
			mPrinter.printBarCode(barcode2);
			mPrinter.printText("JAN8(EAN8)\n");
			Barcode barcode3 = new Barcode((byte) 3, 3, 80, 6, "1234567");
			mPrinter.printBarCode(barcode3);
			mPrinter.printText("CODE39\n");
			Barcode barcode6 = new Barcode((byte) 4, 2, 80, 6, "123456");
			mPrinter.printBarCode(barcode6);
			mPrinter.printText("ITF\n");
			Barcode barcode5 = new Barcode((byte) 5, 2, 80, 6, "123456");
			mPrinter.printBarCode(barcode5);
			mPrinter.printText("CODABAR\n");
			Barcode barcode7 = new Barcode((byte) 6, 3, 80, 6, "123456");
			mPrinter.printBarCode(barcode7);
			mPrinter.printText("CODE93\n");
			Barcode barcode8 = new Barcode((byte) 0x48, 3, 80, 6, "123456");
			mPrinter.printBarCode(barcode8);
			mPrinter.printText("CODE128\n");
			Barcode barcode4 = new Barcode((byte) 0x49, 2, 80, 6, "No.123456");
			mPrinter.printBarCode(barcode4);

			mPrinter.printText("PDF417\n");
			Barcode barcode9 = new Barcode((byte) 0x64, 2, 3, 6, "No.123456");
			mPrinter.printBarCode(barcode9);
			mPrinter.printText("DATAMATRIX\n");
			Barcode barcode10 = new Barcode((byte) 0x65, 2, 3, 6, "No.123456");
			mPrinter.printBarCode(barcode10);
			mPrinter.printText("QRCODE\n");
			Barcode barcode11 = new Barcode((byte) 0x66, 2, 3, 6, "No.123456");
			mPrinter.printBarCode(barcode11);

			mPrinter.setPrinter(1,1);
			mPrinter.cutPaper(66, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// to check unity printer is connected or not
	public void isprinter_connected(Context aContext){
		// Reports only whether a PrinterInstance object has been set; the connection itself is not
		// opened or tested.
		try {
			
			if (mPrinter != null) {	
				Toast.makeText(aContext, "Printer connected", Toast.LENGTH_SHORT).show();
			} else {				
				Toast.makeText(aContext, "Printer is not available", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// to get printer status via notification 
	
	public void get_Printer_status_Via_Notification(Context aContext) {        
      
        // Sends the printer's current state to the server through the error table, whether the
        // printer is available or not. The PrinterInstance branch uses the same vendor ids and
        // status values as getPrintingDetails, with status 0 reported as available and -3 as not
        // available.
        int vId = AppManager.getAppManager().getPrinterVendorId(
				aContext);
		if (vId == 1155 || vId == Constant.PRINTER_VENDOR_ID || vId == Constant.PRINTER_VENDOR_ID_NEW2) {
			boolean isConnected = mPrinter.openConnection();
			if (isConnected){
					int printerstatus = mPrinter.getCurrentStatus();
					if (printerstatus == 0 ||printerstatus == -3) {										
						if (printerstatus == 0) {
							httpRequestForUpdateErrorTable(aContext, "0",
									"Printer is available for Printing "
											+ mPrinter.getCurrentStatus());
							
						} else if (printerstatus == -3) {
							httpRequestForUpdateErrorTable(aContext, "0",
									"Printer is not available "
											+ mPrinter.getCurrentStatus());
							
						}	
						}else {
					
					httpRequestForUpdateErrorTable(aContext, "0",
							"Printer is not available "
									+ mPrinter.getCurrentStatus());
					Toast.makeText(aContext,
							"Printer not connected ", Toast.LENGTH_SHORT)
							.show();
				}				
				
			} else { 
				// Printer not connect set notification
				httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available "
								+ mPrinter.getCurrentStatus());
				Toast.makeText(aContext, "Printer not connected ",
						Toast.LENGTH_SHORT).show();
			}	
			
		}else {
			// The ESC/POS branch uses the same printerCheck result as getPrintingDetails: any
			// value other than -1 is reported as available, and -1 as not available with a toast.
			if (mPosPrinter.printerCheck(2000) != -1) 
    		{ 
    			httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is available for Printing ");
    			
    		} 
    		else 
    		{
    	        // Printer not connect set notification
    			httpRequestForUpdateErrorTable(aContext, "0",
						"Printer is not available");
    			Toast.makeText(aContext, "Printer not connected", Toast.LENGTH_SHORT).show();
    		}
		}
		
	}
	

}
