/*
 * CheckUpdate runs on the thread that calls it and asks through an AlertDialog on JyslSDK's
 * current activity; only the dialog's confirm button leads on to a download. download shows a
 * notification at once, then streams the file on a new thread, rewriting one notification each
 * time the percent changes. On success it calls install from that same thread. Both download and
 * install use the application context, so they carry on after the dialog is gone.
 */
package cc.belvoza.framework.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cc.belvoza.framework.httputil.OkHttpUtils;
import cc.belvoza.framework.util.JYSLLogUtil;
import cc.belvoza.framework.util.ResourcesUtil;
import cc.belvoza.openapi.JyslSDK;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Version update from the SDK init answer: type 0 none, 1 optional, 2 forced. Confirming downloads
 * the package into the app's files dir with a progress notification, then opens it for install
 * through updateProvider.
 */
public class updateActivity {

	private static final String CHANNEL_ID = "jysl_update";
	/**
	 * Every notifyProgress call posts under this one id, so each update replaces the last one
	 * instead of adding another.
	 */
	private static final int NOTIFY_ID = 0x6a79;
	static final String APK_MIME = "application/vnd.android.package-archive";

	public static void CheckUpdate(int updateType, final String updateUrl) {
		// Type 0 or an empty URL shows nothing; every other type that is not 2, such as 1, gets
		// the optional dialog.
		if (updateType == 0 || TextUtils.isEmpty(updateUrl)) {
			return;
		}
		final Activity activity = JyslSDK.getInstance().getActivity();
		if (activity == null) {
			JYSLLogUtil.e("CheckUpdate: no activity");
			return;
		}
		// When forced, the dialog cannot be cancelled and has no negative button, so the only way
		// out of it is the update button.
		final boolean forced = updateType == 2;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage(forced ? "检测到新版本，需要更新后才能继续游戏" : "检测到新版本，是否立即更新？")
				.setCancelable(!forced)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The application context is passed because the download thread and the
						// install outlive this dialog.
						download(activity.getApplicationContext(), updateUrl);
					}
				});
		if (!forced) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.show();
	}

	private static void download(final Context context, final String url) {
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 on, a notification needs an existing channel, and creating one with
			// the same id again does no harm.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
		}
		notifyProgress(context, manager, "正在下载更新", 0, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String name = Uri.parse(url).getLastPathSegment();
				// The file takes the last path segment of the URL, so ".../game.apk?v=3" gives
				// "game.apk"; an empty or null segment gives "update.apk".
				File file = new File(context.getFilesDir(), TextUtils.isEmpty(name) ? "update.apk" : name);
				Request request = new Request.Builder().url(url).build();
				try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
					ResponseBody body = response.body();
					if (!response.isSuccessful() || body == null) {
						// A non-2xx answer or a missing body becomes an IOException, so it follows
						// the same failure path as a network error.
						throw new IOException("HTTP " + response.code());
					}
					// contentLength is -1 when the server sends no length; the total > 0 check
					// then skips every progress update until the end.
					long total = body.contentLength();
					long done = 0;
					int lastPercent = 0;
					byte[] buf = new byte[8192];
					try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							if (total > 0) {
								// Multiplying before dividing keeps the fraction; for example,
								// 5,000,000 bytes of 20,000,000 gives 500,000,000 / 20,000,000 =
								// 25.
								int percent = (int) (done * 100 / total);
								// Posting only when the percent changes limits the download to
								// about 100 updates instead of one per 8 KB chunk.
								if (percent != lastPercent) {
									lastPercent = percent;
									notifyProgress(context, manager, "正在下载更新", percent, true);
								}
							}
						}
					}
				} catch (Exception e) {
					JYSLLogUtil.e("update download error", e);
					// Failure replaces the progress with a "下载失败" notification that can be swiped
					// away, and the return skips install.
					notifyProgress(context, manager, "下载失败", 0, false);
					return;
				}
				// Reached only after the inner try has copied the whole stream and closed the
				// file.
				notifyProgress(context, manager, "下载完成", 100, false);
				install(context, file);
			}
		}).start();
	}

	private static void notifyProgress(Context context, NotificationManager manager, String title, int percent, boolean ongoing) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				ResourcesUtil.getLayoutId(context, "belvoza_notification_item"));
		views.setTextViewText(ResourcesUtil.getViewID(context, "solvizo_notificationTitle"), title);
		views.setProgressBar(ResourcesUtil.getViewID(context, "solvizo_notificationProgress"), 100, percent, false);
		views.setTextViewText(ResourcesUtil.getViewID(context, "solvizo_notificationPercent"), percent + "%");
		views.setImageViewResource(ResourcesUtil.getViewID(context, "solvizo_notificationImage"),
				ResourcesUtil.getDrawableId(context, "solvizo_icon"));
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContent(views)
				.setOnlyAlertOnce(true)
				.setOngoing(ongoing);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(updateProvider.getUri(context, file), APK_MIME);
		// NEW_TASK is needed to start an activity from a non-activity context; the read grant lets
		// the installer open the provider URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// no installer for the file
			JYSLLogUtil.e("update install error", e);
		}
	}
}
