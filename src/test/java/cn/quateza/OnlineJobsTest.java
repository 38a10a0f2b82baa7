/*
 * Runs OnlineInfoBiz calls end to end against the GameServer that TestSupport starts on loopback.
 * Each call gets a fresh Answer, whose get() runs the main looper until the listener has a reply.
 * The test then checks both the BackMessage and the server's own records. Tests cover account
 * creation and logins, refusals and their BackEnum codes, friends and messages, nearby players,
 * rewards tied to gift messages, order checks and version queries.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.entity.LoginUserInfo;
import cn.quateza.entity.Player;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.entity.RequestAddFriendResponse;
import cn.quateza.entity.SendMessageResponse;
import cn.quateza.entity.UserAbilityRank;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineInfoProvider;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.util.SPUtils;
import cn.quateza.view.adapter.NearbyPlayerListAdapter;

import gameserver.GameServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class OnlineJobsTest extends TestSupport {
	private final OnlineInfoBiz biz = OnlineInfoBiz.getInstance();

	@Test
	public void accountCalls() {
		Answer created = new Answer();
		biz.createUser(game, "1.0", "1.0", created);
		// createUser answers with a LoginUserInfo whose user id keys the server record; the token
		// saved in SPUtils must equal that user's auth code.
		LoginUserInfo info = (LoginUserInfo) created.get().getBackObject();
		GameServer.User user = server.user(String.valueOf(info.getUserId()));
		assertEquals(user.authCode, SPUtils.getInstance(game).getUserToken());
		// The auth code is also written to jsb.sqlite, table data, with the user id as key; flag 0
		// opens the file read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("jsb.sqlite").getPath(), null, 0);
		Cursor cursor = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[] { user.id });
		assertTrue(cursor.moveToFirst());
		assertEquals(user.authCode, cursor.getString(0));
		db.close();

		Answer renamed = new Answer();
		biz.updateUserName(game, user.id, "Alice", renamed);
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, renamed.get().getBackEnum());
		assertEquals("Alice", server.user(user.id).name);

		Answer bound = new Answer();
		// Only the success code of the binding is checked here.
		biz.bingUserIdAndLoginUin(game, "uin-7", user.id, bound);
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, bound.get().getBackEnum());

		Answer code = new Answer();
		biz.getAuthcode(game, user.id, code);
		assertEquals(user.authCode, code.get().getBackObject());

		// addUser takes name, sex and level, as loggedIn passes them.
		GameServer.User inviter = server.addUser("Bob", 1, 3);
		Answer invited = new Answer();
		biz.invitationupload(game, user.id, inviter.id, invited);
		// The upload answers 100 and counts one use against the inviter's record.
		assertEquals(100, invited.get().getBackObject());
		assertEquals(1, server.user(inviter.id).invitationsUsed);
	}

	@Test
	public void loginRefusedByTheServerAndBadParameters() {
		GameServer.User user = server.addUser("Carol", 2, 1);
		Answer wrongCode = new Answer();
		// A wrong auth code is refused by the server and answered as OPERATION_FAILED.
		biz.getUserInfo(game, user.id, "", "not-the-code", wrongCode);
		assertEquals(BackEnum.OPERATION_FAILED, wrongCode.get().getBackEnum());

		Answer noReply = new Answer();
		// An id the server does not know brings no reply body, reported as the response-is-null
		// code.
		biz.getAuthcode(game, "99999", noReply);
		assertEquals(BackEnum.OPERATION_EXCEPTIOM_RESPONSE_IS_NULL, noReply.get().getBackEnum());

		Answer noUser = new Answer();
		// A null user id gives the URL-is-null code.
		biz.getAuthcode(game, null, noUser);
		assertEquals(BackEnum.OPERATION_EXCEPTIOM_URL_IS_NULL, noUser.get().getBackEnum());

		Answer noReceiver = new Answer();
		// A null receiver is rejected as invalid parameters.
		biz.requestAddFriend(game, user.id, null, noReceiver);
		assertEquals(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS, noReceiver.get().getBackEnum());
	}

	@Test
	public void loginByUinRenamesOnlyWhenTheServerHasNoName() {
		Answer fresh = new Answer();
		// The first login for an unknown uin creates a server user named Dora and stores that
		// user's auth code as the token.
		biz.loginByUin(game, "uin-1", "Dora", "1.0", "1.0", "", fresh);
		LoginUserInfo info = (LoginUserInfo) fresh.get().getBackObject();
		assertEquals("Dora", info.getUserName());
		assertEquals("Dora", server.user(String.valueOf(info.getUserId())).name);
		assertEquals(server.user(String.valueOf(info.getUserId())).authCode, SPUtils.getInstance(game).getUserToken());

		Answer again = new Answer();
		// A second login with the same uin but another name keeps Dora, in the answer and on the
		// server.
		biz.loginByUin(game, "uin-1", "Other", "1.0", "1.0", "", again);
		assertEquals("Dora", ((LoginUserInfo) again.get().getBackObject()).getUserName());
		assertEquals("Dora", server.user(String.valueOf(info.getUserId())).name);
	}

	@Test
	public void loginBy91LoginUinHasThreeOutcomes() {
		Answer firstTime = new Answer();
		// The first 91 login answers success with the new user id as a String.
		biz.loginBy91LoginUin(game, "uin-91", "Erin", firstTime);
		BackMessage first = firstTime.get();
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, first.getBackEnum());
		String userId = (String) first.getBackObject();
		assertEquals("Erin", server.user(userId).name);

		Answer known = new Answer();
		// The same uin again maps to the same user id.
		biz.loginBy91LoginUin(game, "uin-91", "Erin", known);
		assertEquals(userId, known.get().getBackObject());

		Answer noUin = new Answer();
		// A null uin is rejected as invalid parameters.
		biz.loginBy91LoginUin(game, null, "Erin", noUin);
		assertEquals(BackEnum.OPERATION_EXCEPTIOM_INVALID_PARAMETERS, noUin.get().getBackEnum());
	}

	@Test
	public void socialCalls() {
		GameServer.User friend = server.addUser("Finn", 1, 9);
		// Finn sits 0.001 degrees in each axis from the position Gail reports in the nearby query
		// below.
		friend.lat = 31.0;
		friend.lng = 121.0;
		// loggedIn stores Gail's token on the device for the calls that follow.
		GameServer.User me = loggedIn("Gail", 2, 4);

		Answer request = new Answer();
		biz.requestAddFriend(game, me.id, friend.id, request);
		assertEquals(R.string.request_add_friend_success,
				((RequestAddFriendResponse) request.get().getBackObject()).getShowMessageId());
		// The repeat adds no message: index 0 is the request with type "1", and the text sent next
		// lands at index 1.
		Answer twice = new Answer();
		biz.requestAddFriend(game, me.id, friend.id, twice);
		assertEquals(R.string.request_add_friend_failure2,
				((RequestAddFriendResponse) twice.get().getBackObject()).getShowMessageId());
		assertEquals("1", server.messagesOf(friend.id).get(0).type);

		Answer message = new Answer();
		biz.sendMessageByPlayer(game, me.id, friend.id, "hello", message);
		assertEquals(R.string.send_message_success, ((SendMessageResponse) message.get().getBackObject()).getShowMessageId());
		assertEquals("hello", server.messagesOf(friend.id).get(1).msg);

		Answer zone = new Answer();
		biz.getPlayerZoneInfoByUserId(game, friend.id, zone);
		PlayerZoneInfo info = (PlayerZoneInfo) zone.get().getBackObject();
		assertEquals("Finn", info.getUserName());
		assertEquals(1, info.getSexId());
		// With no picture set, the zone's big image is the default no-img-Small_1.jpg under the
		// server's downPictrue path.
		assertEquals(server.baseUrl() + "CardGameProgram/downPictrue?headportrait=no-img-Small_1.jpg", info.getImgBigUrl());

		Answer nearby = new Answer();
		// The nearby query also stores the caller's position, so Gail's longitude on the server
		// becomes 121.001.
		biz.getNearbyPlayerInfoList(game, me.id, 31.001, 121.001, nearby);
		List<Player> players = (List<Player>) nearby.get().getBackObject();
		assertEquals("Finn", players.get(0).getUserName());
		// The field is read by reflection rather than through a getter.
		assertEquals(server.baseUrl() + "CardGameProgram/downPictrue?headportrait=no-img-Small_1.jpg", ReflectionHelpers.getField(players.get(0), "imgBigUrl"));
		assertEquals(121.001, server.user(me.id).lng, 0);
		// The adapter builds the first row from the reply: Finn's name and a non-null image
		// drawable.
		NearbyPlayerListAdapter rows = new NearbyPlayerListAdapter(game);
		rows.setList(players);
		View row = rows.getView(0, null, null);
		assertEquals("Finn", ((TextView) row.findViewById(R.id.nearby_player_item_name)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.nearby_player_item_img)).getDrawable());

		Answer rank = new Answer();
		biz.getUserAbilityRank(game, me.id, friend.id, rank);
		UserAbilityRank ranks = (UserAbilityRank) rank.get().getBackObject();
		// Ranks come back as strings, "2" for the caller and "1" for the other player.
		assertEquals("2", ranks.getUserRank());
		assertEquals("1", ranks.getPlayerRank());
	}

	@Test
	public void friendRequestAcceptedListedAndDeleted() {
		GameServer.User friend = server.addUser("Hugo", 1, 2);
		GameServer.User me = loggedIn("Ivy", 2, 3);
		// Hugo gets Ivy's auth code, so the request sent with Hugo as sender matches the token
		// this device stored for Ivy.
		friend.authCode = me.authCode;
		Answer request = new Answer();
		biz.requestAddFriend(game, friend.id, me.id, request);
		// The reply is awaited only so the request message is on the server before it is read.
		request.get();
		String msgId = server.messagesOf(me.id).get(0).msgId;

		Answer agree = new Answer();
		// Agreeing cites the msgId of the request message in Ivy's list.
		biz.agreePlayerAddFriendRequest(game, me.id, msgId, friend.id, agree);
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, agree.get().getBackEnum());
		assertTrue(server.user(me.id).friends.contains(friend.id));

		Answer list = new Answer();
		biz.queryFriendList(game, me.id, list);
		FriendInfoEntity entry = ((List<FriendInfoEntity>) list.get().getBackObject()).get(0);
		assertEquals("Hugo", entry.getUserName());
		// Expected values from the reply: sex "0", small image no-img-Small_2.jpg and big image
		// no-img-Small_1.jpg.
		assertEquals("0", entry.getUserSex());
		assertEquals(server.baseUrl() + "CardGameProgram/downPictrue?headportrait=no-img-Small_2.jpg", entry.getUserImgSmallUrl());
		assertEquals(server.baseUrl() + "CardGameProgram/downPictrue?headportrait=no-img-Small_1.jpg", entry.getUserImgBigUrl());

		Answer delete = new Answer();
		biz.deleteFriend(game, me.id, friend.id, delete);
		delete.get();
		// Once the only friend is gone, the list query answers OPERATION_FAILED rather than an
		// empty list.
		assertTrue(server.user(me.id).friends.isEmpty());
		Answer empty = new Answer();
		biz.queryFriendList(game, me.id, empty);
		assertEquals(BackEnum.OPERATION_FAILED, empty.get().getBackEnum());
	}

	@Test
	public void rewardsAreSavedForAGift() {
		GameServer.User me = loggedIn("Jack", 1, 1);
		// addGift(user, type, payload) returns a message whose msgId the save calls cite.
		String gold = server.addGift(me.id, "5", "100_0").msgId;
		String friendship = server.addGift(me.id, "6", "5_1").msgId;
		String diamonds = server.addGift(me.id, "7", "3_2").msgId;
		// All three requests start before any wait; waiting on c before a shows each listener
		// keeps its own reply whatever the order.
		Answer a = new Answer(), b = new Answer(), c = new Answer();
		biz.saveUserGold(game, me.id, "150", gold, a);
		biz.saveUserFriendlyNr(game, me.id, "7", friendship, b);
		biz.saveUserDiamond(game, me.id, "13", diamonds, 3, c);
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, c.get().getBackEnum());
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, a.get().getBackEnum());
		assertEquals(150, server.user(me.id).gold);
		assertEquals(7, server.user(me.id).friendlyNr);
		assertEquals(13, server.user(me.id).diamond);
		// Every gift message is removed once its reward is saved.
		assertTrue(server.messagesOf(me.id).isEmpty());

		Answer again = new Answer();
		// A consumed gift's msgId is refused, so each gift pays once.
		biz.saveUserGold(game, me.id, "250", gold, again);
		assertEquals(BackEnum.OPERATION_FAILED, again.get().getBackEnum());
	}

	@Test
	public void callsWorkOnAMobileNetworkWithoutExtraInfo() {
		// The active network is switched to mobile with no extra info; the call must still get its
		// reply.
		connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		GameServer.User me = server.addUser("Lars", 1, 1);
		Answer code = new Answer();
		biz.getAuthcode(game, me.id, code);
		assertEquals(me.authCode, code.get().getBackObject());
	}

	@Test
	public void orderChecks() {
		// Only order-1 is marked paid; order-2 is never marked, so its check fails.
		server.markPaid("order-1");
		Answer paid = new Answer();
		biz.getCheckWanDouJiaBillsUrl(game, "order-1", 1, "1", paid);
		assertEquals(BackEnum.OPERATION_SUCCESSFUL, paid.get().getBackEnum());
		Answer unpaid = new Answer();
		biz.getNinetyOneBillsUrl(game, "order-2", 1, unpaid);
		assertEquals(BackEnum.OPERATION_FAILED, unpaid.get().getBackEnum());
	}

	@Test
	public void versions() {
		loggedIn("Kim", 1, 1);
		// The dangle version has the form version#url, which ThirdPartyTest splits on '#'.
		server.latestVersion = "2.4.1";
		server.dangleVersion = "3.0#http://127.0.0.1/pkg.apk";
		Answer latest = new Answer();
		// This one goes through OnlineInfoProvider directly, not OnlineInfoBiz.
		OnlineInfoProvider.getInstance().getLatestResourceVersion(game, latest);
		assertEquals("2.4.1", latest.get().getBackObject());
		Answer dangle = new Answer();
		biz.getDangleVersion(game, dangle);
		assertEquals("3.0#http://127.0.0.1/pkg.apk", dangle.get().getBackObject());
	}
}
