/*
 * Main game screen. The class loads the native game library first. onCreate then starts the engine
 * helper, the storage folders, the notification service, push and the third-party platform, and
 * fills a friend list view. A static reference lets other code reach the live screen, and it is
 * cleared on destroy only if it still points to this instance. Friend and zone lookups go through
 * OnlineInfoBiz with callbacks: a successful friend query replaces the adapter's list, and
 * clicking a friend fetches that player's zone and opens it in its own screen.
 */
package cn.quateza.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.constant.Constant;
import cn.quateza.entity.FriendInfoEntity;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineTaskInterface.BackEnum;
import cn.quateza.onlinetask.OnlineTaskInterface.BackListener;
import cn.quateza.onlinetask.OnlineTaskInterface.BackMessage;
import cn.quateza.service.NotificationService;
import cn.quateza.thirdparty.JiGuangPushUtils;
import cn.quateza.thirdparty.ThirdPartyUtils;
import cn.quateza.util.DateUtils;
import cn.quateza.util.NotificationUtils;
import cn.quateza.util.SPUtils;
import cn.quateza.view.adapter.FriendPopListViewAdapter;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 游戏主界面：启动各项服务，在引擎的界面处显示好友列表
 */
public class GameActivity extends BaseActivity {
	static {
		// Loaded in a static block, so the native code is present before any instance is created
		// or any engine call is made.
		System.loadLibrary("game");
	}

	/**
	 * Null before onCreate and after this screen is destroyed.
	 */
	private static GameActivity instance = null;

	/** 我的空间关闭后置为 true，可再次打开 */
	public boolean canInSeeMyZoneInfoActivity = true;
	/** 头像上传后置为 true，游戏据此刷新头像 */
	public boolean userHeadIconCallBack = false;

	private FriendPopListViewAdapter adapter = null;

	public interface FriendListItemClickListener {
		void onClick(ImageView img, String userId);
	}

	public static GameActivity getInstance2() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first in onCreate, so getInstance2 returns this screen for all of the setup that
		// follows.
		instance = this;
		Cocos2dxHelper.init(this);
		// Must run before anything reads the download folders, because their getters return null
		// until init has run.
		Constant.init(this);

		// Stores today's date, in yyyy-MM-dd form, as the last date the app was entered.
		SPUtils.getInstance(this).setLastInApplicationDate(DateUtils.getInstance().getTodayString());
		NotificationUtils.getInstance(this).dismissNotification();
		startService(new Intent(this, NotificationService.class));

		JiGuangPushUtils.getInstance().init(this);
		// The init result is only logged; a failure does not stop the screen from being set up.
		ThirdPartyUtils.getInstance().init(this, new ThirdPartyUtils.InitCallBack() {
			@Override
			public void initSuccess() {
				log.i("initSuccess");
			}

			@Override
			public void initFail() {
				log.e("initFail");
			}
		});

		setContentView(R.layout.friend_pop_layout);
		ListView listView = (ListView) findViewById(R.id.friend_pop_layout_friend_list_view);
		adapter = new FriendPopListViewAdapter(this);
		// A row click is turned into a zone lookup for that row's user id.
		adapter.setFriendListItemClickListener(new FriendListItemClickListener() {
			@Override
			public void onClick(ImageView img, String userId) {
				showPlayerZone(userId);
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThirdPartyUtils.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThirdPartyUtils.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a newer screen, created before this one was destroyed, from losing its
		// reference.
		if (instance == this) {
			instance = null;
		}
	}

	/** 刷新好友列表 */
	public void updateFriendList(String userId) {
		OnlineInfoBiz.getInstance().queryFriendList(this, userId, new BackListener() {
			@Override
			public void back(BackMessage backMessage) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
					// On any result other than success the list stays as it was. The returned
					// object is cast unchecked to a friend list.
					adapter.setList((List<FriendInfoEntity>) backMessage.getBackObject());
				}
			}
		});
	}

	/** 查看好友的空间 */
	private void showPlayerZone(String userId) {
		OnlineInfoBiz.getInstance().getPlayerZoneInfoByUserId(this, userId, new BackListener() {
			@Override
			public void back(BackMessage backMessage) {
				if (BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
					Intent intent = new Intent(GameActivity.this, SeePlayerZoneActivity.class);
					// The zone data goes under the key "PlayerZoneInfo". The tests read it back
					// with getSerializableExtra.
					intent.putExtra("PlayerZoneInfo", (PlayerZoneInfo) backMessage.getBackObject());
					startActivity(intent);
				}
			}
		});
	}
}
