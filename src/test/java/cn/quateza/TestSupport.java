package cn.quateza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import cn.quateza.biz.DownloadBiz;
import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.onlinetask.OnlineInfoProvider;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.onlinetask.ProtocalUrlProvider;
import cn.quateza.util.NotificationUtils;
import cn.quateza.util.SPUtils;
import cn.quateza.view.activity.GameActivity;

import com.downjoy.Downjoy;

import gameserver.GameServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

/** Each test starts as the game does: the server stand-in on loopback, then GameActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	protected GameServer server;
	protected ActivityController<GameActivity> gameController;
	protected GameActivity game;

	@Before
	public void startGame() throws Exception {
		// Singletons from the previous test are dropped before GameActivity is built, so no user,
		// token or cached state carries over.
		SPUtils.deleteInstance();
		NotificationUtils.deleteInstance();
		OnlineInfoBiz.deleteInstance();
		OnlineInfoProvider.deleteInstance();
		DownloadBiz.deleteInstance();
		// No account and no payment by default. Tests set these before the call that reads them.
		Downjoy.setAccount(null, null, null);
		Downjoy.setPaymentPaid(false);
		// the device is on Wi-Fi, has its storage mounted and free space on it
		connect(ConnectivityManager.TYPE_WIFI, "WIFI");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 blocks in total, of which 50000 are free and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		server = new GameServer();
		// Port 0 lets the system pick a free port. baseUrl reports the one chosen.
		server.start(0);
		gameController = Robolectric.buildActivity(GameActivity.class).setup();
		game = gameController.get();
		// Must run before any online call, or requests go to another address.
		ProtocalUrlProvider.updateIp(server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The device's active network: connected, of the given type, with no extra info. */
	protected static void connect(int type, String typeName) {
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// Set by reflection because newInstance takes no type name.
		ReflectionHelpers.setField(network, "mTypeName", typeName);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(network);
	}

	/** A player on the server, logged in on this device as the game does (the token is stored). */
	protected GameServer.User loggedIn(String name, int sex, int level) {
		GameServer.User user = server.addUser(name, sex, level);
		Answer login = new Answer();
		// Waits for the reply so the token is stored before the test goes on.
		OnlineInfoBiz.getInstance().getUserInfo(game, user.id, "", user.authCode, login);
		login.get();
		return user;
	}

	/** A PNG picture of the given size. */
	protected static byte[] png(int width, int height) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Runs the main looper until the condition holds. */
	protected static void await(BooleanSupplier done) {
		// A 30-second limit makes a missing callback fail the test instead of hanging it.
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			// Callbacks are posted to the main looper, so it is drained each round. The sleep
			// gives background threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A listener that keeps the answer, and a wait for it. */
	protected static class Answer implements BackListener {
		/**
		 * back may run on another thread than the waiting test, hence the atomic reference.
		 */
		private final AtomicReference<BackMessage> message = new AtomicReference<BackMessage>();

		@Override
		public void back(BackMessage backMessage) {
			message.set(backMessage);
		}

		public BackMessage get() {
			// Returns only after back has been called, so the result is never null.
			await(() -> message.get() != null);
			return message.get();
		}
	}
}
