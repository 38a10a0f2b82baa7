/*
 * Checks the game screen that TestSupport opens: what onCreate starts, the friend list filled from
 * the test server and the zone screen it opens, and the back key's exit, which finishes every
 * screen and ends the process.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.magicquiz.R;
import cn.quateza.service.NotificationService;
import cn.quateza.util.DateUtils;
import cn.quateza.util.SPUtils;
import cn.quateza.view.activity.MessageActivity;
import cn.quateza.view.activity.SeePlayerZoneActivity;

import cn.jpush.android.api.JPushInterface;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class GameActivityTest extends TestSupport {
	@Test
	public void startSetsThePartsGoing() {
		// The notification service started in onCreate is the next started service recorded.
		Intent service = shadowOf(game).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(DateUtils.getInstance().getTodayString(), SPUtils.getInstance(game).getLastInApplicationDate());
		// Push init registered this app's package.
		assertEquals(game.getPackageName(), JPushInterface.getRegisteredPackage());
		assertEquals(View.VISIBLE, game.findViewById(R.id.friend_pop_layout_friend_list_view).getVisibility());
	}

	@Test
	public void friendListShowsFriendsAndOpensTheirZone() {
		GameServer.User friend = server.addUser("Xena", 2, 8);
		GameServer.User me = loggedIn("Yuri", 1, 2);
		// Adding the friend's id on the server makes the friend query return exactly one row.
		server.user(me.id).friends.add(friend.id);
		game.updateFriendList(me.id);
		ListView list = (ListView) game.findViewById(R.id.friend_pop_layout_friend_list_view);
		// The query answers asynchronously, so the test waits until the adapter holds the one
		// friend.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Xena", ((TextView) row.findViewById(R.id.friend_pop_list_view_item_friend_name)).getText().toString());
		// The level text is 8, matching the last argument passed to addUser for this friend.
		assertEquals("8", ((TextView) row.findViewById(R.id.friend_pop_list_view_item_friend_level)).getText().toString());

		// The click runs showPlayerZone, which fetches the zone and, on success, starts the zone
		// screen with it.
		row.performClick();
		await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent zone = shadowOf(game).getNextStartedActivity();
		assertEquals(SeePlayerZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("Xena", ((PlayerZoneInfo) zone.getSerializableExtra("PlayerZoneInfo")).getUserName());
	}

	@Test
	public void backKeyOffersTheExitThatEndsTheApp() {
		// A second screen is open, so the exit must close that one as well.
		MessageActivity box = Robolectric.buildActivity(MessageActivity.class).setup().get();
		game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> game.isFinishing() && box.isFinishing());
		// exitPro ends by killing the process, and Robolectric's shadow records the kill instead
		// of performing it.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
