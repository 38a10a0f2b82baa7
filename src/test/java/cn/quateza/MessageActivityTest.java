/*
 * Drives the message box screen against the test server. The screen is opened with extras that
 * give the user id and the starting counts. The tests then check row order, claiming single and
 * all gifts, accepting and declining friend requests, replying to a message, rows reused for other
 * items, a claim answered after the box has closed, and the no-user and no-message cases.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.magicquiz.R;
import cn.quateza.view.activity.MessageActivity;
import cn.quateza.view.activity.SendMessageByPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessageActivityTest extends TestSupport {
	private ActivityController<MessageActivity> controller;

	private MessageActivity open(String userId) {
		// Starting counts are MFS 10, friendly 2 and gold 50; the claims below add to these.
		Intent intent = new Intent(game, MessageActivity.class).putExtra("MessageActivity", userId)
				.putExtra("MessageActivity_MFS", 10).putExtra("MessageActivity_FriendlyNr", 2)
				.putExtra("MessageActivity_Gold", 50);
		// setup runs create, start and resume, so loading has begun by the time the activity is
		// returned.
		controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
		return controller.get();
	}

	private static View row(MessageActivity box, int position) {
		ListView list = (ListView) box.findViewById(R.id.message_layout_list_view);
		// Builds a fresh row with no recycled view, so each call shows the current item at that
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void messageBoxReceivesGiftsAnswersRequestsAndReportsBack() {
		GameServer.User friend = server.addUser("Lena", 2, 5);
		GameServer.User stranger = server.addUser("Mats", 1, 5);
		GameServer.User me = loggedIn("Nora", 2, 5);
		// The other users get the logged-in user's auth code before the requests below are sent.
		friend.authCode = stranger.authCode = me.authCode;
		Answer a = new Answer(), b = new Answer(), c = new Answer();
		cn.quateza.biz.OnlineInfoBiz.getInstance().requestAddFriend(game, friend.id, me.id, a);
		cn.quateza.biz.OnlineInfoBiz.getInstance().requestAddFriend(game, stranger.id, me.id, b);
		cn.quateza.biz.OnlineInfoBiz.getInstance().sendMessageByPlayer(game, friend.id, me.id, "hi", c);
		// Waits for the message to be sent before the gifts are added and the box is opened.
		c.get();
		server.addGift(me.id, "5", "100_0");
		server.addGift(me.id, "6", "5_1");
		server.addGift(me.id, "7", "3_2");
		server.addGift(me.id, "5", "40_0");
		server.addGift(me.id, "5", "15_0");
		server.addGift(me.id, "7", "2_2");

		// Six gifts, two requests and one message give 9 rows: gifts first, then the requests,
		// then the message.
		MessageActivity box = open(me.id);
		await(() -> box.findViewById(R.id.message_layout_list_view) != null
				&& ((ListView) box.findViewById(R.id.message_layout_list_view)).getAdapter().getCount() == 9);
		assertEquals("100", text(row(box, 0), R.id.count));
		assertEquals(box.getString(R.string.system_message_list_view_item_type_continuous_landing), text(row(box, 0), R.id.type));
		assertEquals("Lena", text(row(box, 6), R.id.id));
		assertEquals("Mats", text(row(box, 7), R.id.id));
		assertEquals("hi", text(row(box, 8), R.id.message));

		row(box, 0).findViewById(R.id.ok).performClick();
		// Claiming one gift gives 50 + 100 = 150 gold, both on the server and on screen.
		await(() -> server.user(me.id).gold == 150 && box.getGoldCount() == 150);
		box.findViewById(R.id.message_layout_once_receive).performClick();
		// two gifts of one kind: each save in the loop sends the running total
		await(() -> box.getMFSCount() == 15 && box.getGoldCount() == 205 && box.getFriendlyNrCount() == 7);
		assertEquals(15, server.user(me.id).diamond);
		assertEquals(205, server.user(me.id).gold);
		assertEquals(7, server.user(me.id).friendlyNr);

		// With all gifts claimed, row 0 is Lena's request, and ok accepts it.
		row(box, 0).findViewById(R.id.ok).performClick();
		await(() -> server.user(me.id).friends.contains(friend.id));
		await(() -> box.getString(R.string.request_add_friend_success).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// Now row 0 is Mats's request. Cancel declines it, leaving one message and no new friend.
		row(box, 0).findViewById(R.id.cancle).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(server.messagesOf(me.id).size() == 1 && !server.user(me.id).friends.contains(stranger.id));

		ListView list = (ListView) box.findViewById(R.id.message_layout_list_view);
		// Row 0 is now the message, and clicking it opens the reply screen with the sender's id
		// and the text.
		list.performItemClick(row(box, 0), 0, 0);
		Intent reply = shadowOf(box).getNextStartedActivity();
		assertEquals(SendMessageByPlayerActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(friend.id, reply.getStringExtra("SendMessageByPlayerActivity_receiverId"));
		assertEquals("hi", reply.getStringExtra("SendMessageByPlayerActivity_message"));

		box.findViewById(R.id.message_layout_back).performClick();
		// Back only finishes the box.
		assertTrue(box.isFinishing());
	}

	@Test
	public void recycledRowsShowTheirOwnMessage() {
		GameServer.User friend = server.addUser("Pia", 2, 5);
		GameServer.User other = server.addUser("Rolf", 1, 5);
		GameServer.User me = loggedIn("Sven", 1, 5);
		friend.authCode = other.authCode = me.authCode;
		Answer a = new Answer(), b = new Answer();
		OnlineInfoBiz.getInstance().requestAddFriend(game, friend.id, me.id, a);
		OnlineInfoBiz.getInstance().requestAddFriend(game, other.id, me.id, b);
		b.get();
		server.addGift(me.id, "5", "100_0");
		server.addGift(me.id, "6", "welcome");
		MessageActivity box = open(me.id);
		ListView list = (ListView) box.findViewById(R.id.message_layout_list_view);
		// One gift, one plain system message and two requests give 4 rows.
		await(() -> list.getAdapter().getCount() == 4);

		// a plain system message bound into a gift's row shows no count and claims nothing
		View plain = list.getAdapter().getView(1, row(box, 0), list);
		assertEquals("", text(plain, R.id.count));
		assertFalse(plain.findViewById(R.id.ok).hasOnClickListeners());

		// an answered request's row bound to the next request shows its buttons again
		View request = row(box, 2);
		// Accepting the first request removes it, so the count drops to 3 and the second request
		// moves to position 2.
		request.findViewById(R.id.ok).performClick();
		await(() -> list.getAdapter().getCount() == 3);
		View next = list.getAdapter().getView(2, request, list);
		assertEquals("Rolf", text(next, R.id.id));
		assertEquals(View.VISIBLE, next.findViewById(R.id.ok).getVisibility());
		assertEquals(View.VISIBLE, next.findViewById(R.id.cancle).getVisibility());

		// a request that fails shows its buttons again, so it can be answered anew
		server.stop();
		// getChildAt takes the view actually on screen, because the restored buttons must appear
		// on that view and not on a freshly built row.
		View shown = list.getChildAt(2);
		shown.findViewById(R.id.cancle).performClick();
		// The buttons hide at once while the answer is pending.
		assertEquals(View.GONE, shown.findViewById(R.id.cancle).getVisibility());
		// With the server stopped the answer fails, and the buttons become visible again.
		await(() -> list.getChildAt(2).findViewById(R.id.cancle).getVisibility() == View.VISIBLE);
	}

	@Test
	public void giftAnsweredAfterTheBoxClosed() throws Exception {
		GameServer.User me = loggedIn("Tove", 2, 1);
		server.addGift(me.id, "5", "30_0");
		MessageActivity box = open(me.id);
		await(() -> ((ListView) box.findViewById(R.id.message_layout_list_view)).getAdapter().getCount() == 1);
		row(box, 0).findViewById(R.id.ok).performClick();
		// The box is closed before the claim's answer arrives.
		box.findViewById(R.id.message_layout_back).performClick();
		// Destroy completes the lifecycle while the request is still in flight.
		controller.pause().stop().destroy();
		await(() -> server.user(me.id).gold == 80);
		// Waits so any late callback can post, then runs the main looper. The count must read 50 +
		// 30 = 80.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, box.getGoldCount());
	}

	@Test
	public void messageBoxWithoutUserOrMessages() {
		// Without a user id the box shows the no-user toast.
		open(null);
		assertEquals(game.getString(R.string.message_activity_no_user_id), ShadowToast.getTextOfLatestToast());

		GameServer.User me = loggedIn("Olga", 2, 1);
		ShadowToast.reset();
		MessageActivity box = open(me.id);
		// With a user but no messages, loading ends with the no-message toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(game.getString(R.string.message_activity_no_message), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Claiming all on an empty list shows the same toast at once.
		box.findViewById(R.id.message_layout_once_receive).performClick();
		assertEquals(game.getString(R.string.message_activity_no_message), ShadowToast.getTextOfLatestToast());
	}
}
