/*
 * Shows another player's profile read-only. onCreate reads a PlayerZoneInfo from the
 * "PlayerZoneInfo" Intent extra, binds the text views, fills them and starts a large-avatar
 * download. The download result is shown only while canUploadImg is true, and onDestroy clears
 * that flag so a completion arriving after the screen closes is ignored.
 */
package cn.quateza.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quateza.biz.DownloadBiz;
import cn.quateza.download.IDownloadManager;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.magicquiz.R;

public class SeePlayerZoneActivity extends BaseActivity {
	/** 玩家信息 */
	private PlayerZoneInfo	info				= null;

	private DownloadBiz		downloadBiz			= null;

	/** 返回按钮 */
	private ImageView		back				= null;
	/** 照片 */
	private ImageView		img					= null;
	/** 昵称填写 */
	private TextView		userName			= null;
	/** 宣言填写 */
	private TextView		userManifesto		= null;
	/** 性别填写 */
	private TextView		userSex				= null;
	/** 等级填写 */
	private TextView		userLevel			= null;

	/**
	 * False until onCreate sets it, and false again from onDestroy; only gates the download
	 * callback.
	 */
	private boolean			canUploadImg		= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_player_zone_layout);
		canUploadImg = true;
		// getResource must run before updateUi, which reads info and downloadBiz, and getView
		// before it too, since updateUi writes into the views.
		getResource();
		getView();
		updateUi();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		canUploadImg = false;
		info = null;
		downloadBiz = null;
	}

	/**
	 * 更新界面
	 * 
	 */
	private void updateUi() {
		if (info == null) {
			showToast(R.string.see_my_zone_no_info);
			return;
		}
		// Sex id 1 shows the man text, 2 the woman text, any other value the unknown text.
		switch (info.getSexId()) {
		case 1:// 1为男
			userSex.setText(getString(R.string.man));
			break;
		case 2:
			userSex.setText(getString(R.string.woman));
			break;
		default:
			userSex.setText(getString(R.string.unknown));
			break;
		}
		userName.setText(info.getUserName());
		userManifesto.setText(info.getUserManifesto());
		userLevel.setText(info.getUserLevel());
		// 显示用户头像
		String imgUrl = info.getImgBigUrl();
		// A null URL or one containing no-img-Small means no download, and img is left untouched.
		if (imgUrl != null && imgUrl.indexOf("no-img-Small") < 0) {
			downloadBiz.downloadBigPic(info.getImgName(), info.getImgBigUrl(), new IDownloadManager.IDownloadManagerListener() {
				@Override
				public void onWaiting(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onStart(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onProgress(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onPause(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onError(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onDelete(IDownloadManager.DownloadTaskResult taskInfo) {
				}

				@Override
				public void onComplete(IDownloadManager.DownloadTaskResult result) {
					if (canUploadImg) {
						img.setImageURI(Uri.parse(result.getDestPath()));
						// The downloaded path is kept only in this screen's info object; nothing
						// is stored through SPUtils here.
						info.setImgBigPath(result.getDestPath());
					}
				}
			});
		}

	}

	/** 获得界面的控件 */
	private void getView() {
		back = (ImageView) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		userName = (TextView) findViewById(R.id.user_name);
		userManifesto = (TextView) findViewById(R.id.user_manifesto);
		userSex = (TextView) findViewById(R.id.user_sex);
		userLevel = (TextView) findViewById(R.id.user_level);
	}

	private void getResource() {
		Intent intent = getIntent();
		info = (PlayerZoneInfo) intent.getSerializableExtra("PlayerZoneInfo");
		downloadBiz = DownloadBiz.getInstance();
	}

}
