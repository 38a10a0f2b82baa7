/*
 * Drives SendMessageByPlayerActivity from intent extras to the server. The quote is built from the
 * sender name and message extras, and the send button posts the trimmed edit text to the receiver.
 * A sent message shows a success toast and finishes the screen. Blank input shows a toast, keeps
 * the screen open and sends nothing.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quateza.magicquiz.R;
import cn.quateza.view.activity.SendMessageByPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SendMessageActivityTest extends TestSupport {
	/**
	 * The four extra keys carry the activity's name as prefix; setup() runs create, start and
	 * resume so the views exist when read.
	 */
	private SendMessageByPlayerActivity open(String from, String to, String name, String message) {
		Intent intent = new Intent(game, SendMessageByPlayerActivity.class)
				.putExtra("SendMessageByPlayerActivity_senderId", from)
				.putExtra("SendMessageByPlayerActivity_receiverId", to)
				.putExtra("SendMessageByPlayerActivity_senderName", name)
				.putExtra("SendMessageByPlayerActivity_message", message);
		return Robolectric.buildActivity(SendMessageByPlayerActivity.class, intent).setup().get();
	}

	@Test
	public void sentTextReachesTheReceiver() {
		GameServer.User friend = server.addUser("Pia", 2, 1);
		GameServer.User me = loggedIn("Quin", 1, 1);
		SendMessageByPlayerActivity screen = open(me.id, friend.id, "Pia", "hello");
		TextView quote = (TextView) screen.findViewById(R.id.send_message_by_player_message_text);
		// The quote reads "name : message".
		assertEquals("Pia : hello", quote.getText().toString());

		((EditText) screen.findViewById(R.id.send_message_by_player_edit_text)).setText(" thanks ");
		screen.findViewById(R.id.send_message_by_player_send_button).performClick();
		// Sending is asynchronous; waiting for isFinishing runs the main looper until the reply
		// has come back.
		await(screen::isFinishing);
		// Surrounding spaces are trimmed before sending.
		assertEquals("thanks", server.messagesOf(friend.id).get(0).msg);
		assertEquals(screen.getString(R.string.send_message_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankTextIsRefusedAndTheQuoteHidesWithoutExtras() {
		GameServer.User friend = server.addUser("Rita", 2, 1);
		GameServer.User me = loggedIn("Sam", 1, 1);
		SendMessageByPlayerActivity screen = open(me.id, friend.id, null, null);
		// With no name or message extras the quote view is GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.send_message_by_player_message_text).getVisibility());

		((EditText) screen.findViewById(R.id.send_message_by_player_edit_text)).setText("   ");
		screen.findViewById(R.id.send_message_by_player_send_button).performClick();
		// Text of spaces only counts as blank.
		assertEquals(screen.getString(R.string.send_message_is_not_null), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(server.messagesOf(friend.id).isEmpty());
	}
}
