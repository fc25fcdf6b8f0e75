/*
 * Decides when to ask the user to rate the app, using static counters loaded from the "RatingApp6"
 * preferences. initFromPreferences should run on each launch, before maybeShowRatingDialog. It
 * records the install date, counts the launch and loads the ask count. The dialog buttons then
 * update those same preferences: accepting stops future prompts, declining restarts the wait until
 * the third decline stops them, and cancelling restarts the wait.
 */
package com.tallerio.application.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.modules.AppPreferences;

import java.util.Date;

public class RatingDialogHelper {

	/**
	 * These defaults only apply until initFromPreferences replaces them.
	 */
	private static Date installDate = new Date();
	private static int launchCount = 0;

	private static boolean dontShowAgain = false;
	private static int askCount = 0;

	// Wait at least 3 days before opening
	private static boolean shouldShowRatingPrompt() {
		if (dontShowAgain)
			return false;
		if (askCount >= 3) {
			return false;
		}

		// 259200 seconds is 3 days, and 259200 * 1000 = 259,200,000 fits in an int without
		// overflow. Both at least 5 launches and that much time since the install date are needed.
		return launchCount >= 5 &&
				new Date().getTime() - installDate.getTime() >= 259200 * 1000;
	}

	public static void initFromPreferences(Context context) {

		SharedPreferences prefs = context.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE);
		dontShowAgain = prefs.getBoolean("PREF_DONT_SHOW_AGAIN", false);

		// When prompts are disabled, the launch is not counted, and askCount and installDate keep
		// their earlier static values.
		if (dontShowAgain)
			return;

		SharedPreferences.Editor editor = prefs.edit();
		Date installDate = new Date();

		long installDateMillis = prefs.getLong("rate_install_date", 0);

		// 0 means no install date has been stored yet, so the first counted launch records the
		// current time.
		if (installDateMillis == 0) {
			installDate = new Date();
			editor.putLong("rate_install_date", installDate.getTime());
		} else {
			installDate = new Date(installDateMillis);
		}

		RatingDialogHelper.installDate = installDate;
		int launchCount = prefs.getInt("rate_launch_times", 0);
		// Each call adds one stored launch, so calling this more than once per launch counts extra
		// launches.
		launchCount++;
		editor.putInt("rate_launch_times", launchCount);
		RatingDialogHelper.launchCount = launchCount;
		editor.apply();

		askCount = prefs.getInt("rate_ask_counter", 0);
	}

	private static void showRatingDialog(Context context) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
		buildRatingDialog(context, builder);
	}

	public static boolean maybeShowRatingDialog(Context context) {
		if (shouldShowRatingPrompt()) {
			showRatingDialog(context);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the stored values are removed, which restarts the 3-day and 5-launch wait. The static
	 * fields keep their values until initFromPreferences runs again.
	 */
	private static void clearRatingData(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE).edit();
		editor.remove("rate_install_date");
		editor.remove("rate_launch_times");
		editor.apply();
	}

	private static void buildRatingDialog(final Context context, androidx.appcompat.app.AlertDialog.Builder builder) {

		String message = AppPreferences.getInstance().getRateDialogMessage();

		builder.setTitle(R.string.rate_dialog_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the app's Play Store page and stores the don't-show flag. The static
				// dontShowAgain field picks it up at the next initFromPreferences.
				AnalyticsTracker.trackRateYes();
				String appPackageName = context.getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
				context.startActivity(intent);

				SharedPreferences.Editor editor = context.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE).edit();
				editor.putBoolean("PREF_DONT_SHOW_AGAIN", true);
				editor.apply();
			}
		});
		builder.setNegativeButton(R.string.rate_dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnalyticsTracker.trackRateNo();

				// The first and second declines restart the wait by removing the stored date and
				// launch count. The third decline (askCount 3) disables prompts instead.
				askCount++;
				SharedPreferences.Editor editor = context.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE).edit();
				editor.putInt("rate_ask_counter", askCount);
				if (askCount >= 3) {
					editor.putBoolean("PREF_DONT_SHOW_AGAIN", true);
				} else {
					editor.remove("rate_install_date");
					editor.remove("rate_launch_times");
				}
				editor.apply();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancel, such as a back press or a tap outside, restarts the wait without
				// counting as a decline.
				clearRatingData(context);
			}
		});
		androidx.appcompat.app.AlertDialog dialog = builder.create();
		dialog.show();
		AnalyticsTracker.trackRatePopupShown();
	}

	/**
	 * Only the stored flag is set here, so the static dontShowAgain field changes at the next
	 * initFromPreferences.
	 */
	public static void disableRatingPrompt(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE).edit();
		editor.putBoolean("PREF_DONT_SHOW_AGAIN", true);
		editor.apply();
	}
}
