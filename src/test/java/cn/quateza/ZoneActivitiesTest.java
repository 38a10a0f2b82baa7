/*
 * Tests SeeMyZoneInfoActivity and SeePlayerZoneActivity with zone info fetched from the server and
 * passed as an intent extra. Avatar downloads are awaited by polling the saved file or the path
 * stored in SPUtils. The Gallery provider answers a picked file path so the photo pick flow runs
 * on a test file. Cases: uploading sex, manifesto and picture; refusing sensitive words; closing
 * before a download ends; opening without info; and viewing another player.
 */
package cn.quateza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.constant.Constant;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.magicquiz.R;
import cn.quateza.util.SPUtils;
import cn.quateza.view.activity.SeeMyZoneInfoActivity;
import cn.quateza.view.activity.SeePlayerZoneActivity;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ZoneActivitiesTest extends TestSupport {
	/** The gallery: answers the picked picture's file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself; each test sets it before
		 * registering the provider.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// One row with one DATA column holding the path the test set.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Fetches zone info from the server the same way the screens receive it.
	 */
	private PlayerZoneInfo zoneOf(String userId) {
		Answer zone = new Answer();
		OnlineInfoBiz.getInstance().getPlayerZoneInfoByUserId(game, userId, zone);
		return (PlayerZoneInfo) zone.get().getBackObject();
	}

	private SeeMyZoneInfoActivity openMyZone(GameServer.User me) {
		// The activity reads its zone info from the extra "MyZoneInfoActivity".
		Intent intent = new Intent(game, SeeMyZoneInfoActivity.class).putExtra("MyZoneInfoActivity", zoneOf(me.id));
		return Robolectric.buildActivity(SeeMyZoneInfoActivity.class, intent).setup().get();
	}

	@Test
	public void myZoneShowsPicksAndUploadsTheProfile() throws Exception {
		GameServer.User me = loggedIn("Tom", 1, 3);
		// The picture name is set before the zone fetch so the fetched info names it.
		me.picture = "tom.png";
		server.addPicture("tom.png", png(80, 80));
		SeeMyZoneInfoActivity zone = openMyZone(me);
		assertEquals("Tom", ((EditText) zone.findViewById(R.id.user_name)).getText().toString());
		// For a player with sex 1 the man button shows the radio_down background.
		assertEquals(R.drawable.radio_down, shadowOf(zone.findViewById(R.id.man).getBackground()).getCreatedFromResId());
		// The downloaded avatar is expected as tom_1.png in the big-picture folder; the wait polls
		// the path stored in SPUtils, which is set once the file is saved.
		String avatar = Constant.getDownloadFolderBigPic() + "/tom_1.png";
		await(() -> avatar.equals(SPUtils.getInstance(game).getUserImgPath()));
		assertArrayEquals(png(80, 80), Files.readAllBytes(new File(avatar).toPath()));

		File picked = new File(game.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(png(400, 300));
		}
		Gallery.path = picked.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		zone.findViewById(R.id.photo_graph).performClick();
		Intent pick = shadowOf(zone).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back a result as if the user picked; the activity resolves the file path through
		// the provider's query.
		shadowOf(zone).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		String saved = SPUtils.getInstance(game).getUserImgPath();
		assertTrue(saved.startsWith(Constant.getDefaultImgSavePath() + "/" + me.id + "_"));
		// A 400x300 pick is saved 200 wide under the default save path, with the user id and an
		// underscore as prefix.
		assertEquals(200, BitmapFactory.decodeFile(saved).getWidth());

		// Upload then sends sex 2, the manifesto and the saved picture's file name, and flags
		// GameActivity.userHeadIconCallBack.
		zone.findViewById(R.id.woman).performClick();
		((EditText) zone.findViewById(R.id.user_manifesto)).setText("Hello all");
		zone.findViewById(R.id.upload).performClick();
		await(zone::isFinishing);
		// Expected success toast text, as the activity shows it.
		assertEquals("\u4e0a\u4f20\u5934\u50cf\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.user(me.id).sex);
		assertEquals("Hello all", server.user(me.id).manifesto);
		assertEquals(new File(saved).getName(), server.user(me.id).picture);
		assertTrue(game.userHeadIconCallBack);
	}

	@Test
	public void myZoneRefusesTheSensitiveWords() {
		GameServer.User me = loggedIn("Uma", 2, 3);
		SeeMyZoneInfoActivity zone = openMyZone(me);
		((EditText) zone.findViewById(R.id.user_name)).setText("a\u9493\u9c7c\u5c9b");
		zone.findViewById(R.id.upload).performClick();
		assertEquals("\u60a8\u8f93\u5165\u7684\u6709\u654f\u611f\u5b57\u7b26\uff0c\u8bf7\u4fee\u6539\uff01",
				ShadowToast.getTextOfLatestToast());
		((EditText) zone.findViewById(R.id.user_name)).setText("Uma");
		((EditText) zone.findViewById(R.id.user_manifesto)).setText("x\u5c16\u9601\u5217\u5c9b");
		// A manifesto with a listed word is refused too: the screen stays open and the server
		// manifesto stays empty.
		zone.findViewById(R.id.upload).performClick();
		assertFalse(zone.isFinishing());
		assertEquals("", server.user(me.id).manifesto);
	}

	@Test
	public void myZoneClosedBeforeTheAvatarArrives() throws Exception {
		GameServer.User me = loggedIn("Yann", 1, 3);
		me.picture = "yann.png";
		server.addPicture("yann.png", png(80, 80));
		Intent intent = new Intent(game, SeeMyZoneInfoActivity.class).putExtra("MyZoneInfoActivity", zoneOf(me.id));
		ActivityController<SeeMyZoneInfoActivity> zone = Robolectric.buildActivity(SeeMyZoneInfoActivity.class, intent)
				.create().start().resume();
		zone.get().findViewById(R.id.back).performClick();
		// The screen is destroyed before the avatar download finishes.
		zone.pause().stop().destroy();
		File avatar = new File(Constant.getDownloadFolderBigPic(), "yann_1.png");
		await(avatar::exists);
		// The sleep and idle let any late callback reach the main looper after destroy; the file
		// must still be written in full.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(png(80, 80), Files.readAllBytes(avatar.toPath()));
	}

	@Test
	public void myZoneWithoutInfoStaysUsable() throws Exception {
		// Without the extra the screen toasts that there is no info, yet stays usable.
		SeeMyZoneInfoActivity zone = Robolectric.buildActivity(SeeMyZoneInfoActivity.class,
				new Intent(game, SeeMyZoneInfoActivity.class)).setup().get();
		assertEquals(game.getString(R.string.see_my_zone_no_info), ShadowToast.getTextOfLatestToast());
		zone.findViewById(R.id.woman).performClick();
		assertEquals(R.drawable.radio_down, shadowOf(zone.findViewById(R.id.woman).getBackground()).getCreatedFromResId());
		// Reset so the next check sees only the toast that upload produces.
		ShadowToast.reset();
		zone.findViewById(R.id.upload).performClick();
		assertEquals(game.getString(R.string.see_my_zone_no_info), ShadowToast.getTextOfLatestToast());
		File picked = new File(game.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), png(40, 40));
		Gallery.path = picked.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		zone.findViewById(R.id.photo_graph).performClick();
		// Picking still works without info, and back still finishes the screen.
		shadowOf(zone).receiveResult(shadowOf(zone).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/1")));
		zone.findViewById(R.id.back).performClick();
		assertTrue(zone.isFinishing());
	}

	@Test
	public void playerZoneShowsTheProfileAndBigAvatar() throws Exception {
		GameServer.User friend = server.addUser("Vera", 2, 12);
		friend.manifesto = "Cards!";
		friend.picture = "vera.png";
		server.addPicture("vera.png", png(60, 60));
		loggedIn("Walt", 1, 1);
		// This screen reads its info from the extra "PlayerZoneInfo".
		Intent intent = new Intent(game, SeePlayerZoneActivity.class).putExtra("PlayerZoneInfo", zoneOf(friend.id));
		SeePlayerZoneActivity zone = Robolectric.buildActivity(SeePlayerZoneActivity.class, intent).setup().get();
		assertEquals("Vera", ((TextView) zone.findViewById(R.id.user_name)).getText().toString());
		assertEquals("Cards!", ((TextView) zone.findViewById(R.id.user_manifesto)).getText().toString());
		// Sex 2 shows the woman string, and level 12 is shown as text.
		assertEquals(zone.getString(R.string.woman), ((TextView) zone.findViewById(R.id.user_sex)).getText().toString());
		assertEquals("12", ((TextView) zone.findViewById(R.id.user_level)).getText().toString());
		File avatar = new File(Constant.getDownloadFolderBigPic(), "vera_1.png");
		ImageView img = (ImageView) zone.findViewById(R.id.img);
		// Waits for both the saved file and the image view's drawable, since the download and its
		// display happen at different times.
		await(() -> avatar.exists() && img.getDrawable() != null);
		assertArrayEquals(png(60, 60), Files.readAllBytes(avatar.toPath()));
	}
}
