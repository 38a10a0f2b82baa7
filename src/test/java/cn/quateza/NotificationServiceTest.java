/*
 * Checks the reminder that NotificationService posts on a time tick, based on the stored
 * last-in-application date. Each test creates the service, stores a date some days back,
 * broadcasts ACTION_TIME_TICK and drains the main looper. It then counts what the notification
 * manager holds.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.quateza.service.NotificationService;
import cn.quateza.util.SPUtils;
import cn.quateza.view.activity.GameActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationServiceTest extends TestSupport {
	/**
	 * Gives today minus whole days as yyyy-MM-dd; the L suffix keeps the product in long, so 7
	 * days is 604800000 ms before now.
	 */
	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/**
	 * The date must be stored before the broadcast, since the tick handler reads it; idling the
	 * main looper delivers the broadcast before the manager's shadow is returned for counting.
	 */
	private ShadowNotificationManager tick(String lastInApplicationDate) {
		SPUtils.getInstance(game).setLastInApplicationDate(lastInApplicationDate);
		game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void moreThanFiveDaysAwayPostsOneReminderThatOpensTheGame() {
		Robolectric.buildService(NotificationService.class).create();
		ShadowNotificationManager notifications = tick(daysAgo(6));
		assertEquals(1, notifications.size());
		Notification reminder = notifications.getAllNotifications().get(0);
		assertEquals(GameActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// After cancelAll, a later tick at seven days is expected to post nothing in this run.
		assertEquals(0, tick(daysAgo(7)).size());
	}

	@Test
	public void fiveDaysOrFewerPostNone() {
		Robolectric.buildService(NotificationService.class).create();
		// Six days posts a reminder and five posts none, so the rule is strictly more than five
		// days.
		assertEquals(0, tick(daysAgo(5)).size());
	}
}
