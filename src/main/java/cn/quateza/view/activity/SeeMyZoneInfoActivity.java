/*
 * Shows the signed-in player's own profile for editing and sends the edits to the server. onCreate
 * reads a PlayerZoneInfo from the launching Intent, binds the views, fills them from that object
 * and then sets the listeners. The gender radios, the gallery result and the upload click all
 * write into that same info object, and the upload click then sends it through
 * OnlineInfoBiz.pictureupload. The canUploadImg flag is shared by the avatar download callback,
 * the photo-pick click and onDestroy, so a late download cannot replace a picked photo or touch a
 * closed screen. On leaving, GameActivity is started if no instance of it is reported, and flags
 * on it are set.
 */
package cn.quateza.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.quateza.biz.DownloadBiz;
import cn.quateza.biz.OnlineInfoBiz;
import cn.quateza.constant.Constant;
import cn.quateza.download.IDownloadManager;
import cn.quateza.entity.PlayerZoneInfo;
import cn.quateza.magicquiz.R;
import cn.quateza.onlinetask.OnlineTaskInterface;
import cn.quateza.util.BitmapUtils;
import cn.quateza.util.FileUtils;
import cn.quateza.util.SPUtils;

public class SeeMyZoneInfoActivity extends BaseActivity {
	/**
	 * Assigned in onCreate and handed out by getInstance(), which the listeners here also use to
	 * start GameActivity.
	 */
	private static SeeMyZoneInfoActivity		instance					= null;
	/** 玩家信息 */
	private PlayerZoneInfo						info						= null;
	/** 远程业务操作 */
	private OnlineInfoBiz						biz							= null;

	/** 返回按钮 */
	private ImageView							back						= null;
	/** 照片 */
	private ImageView							img							= null;
	/** 拍照上传 */
	private ImageView							photoGraph					= null;
	/** 男 */
	private ImageView							man							= null;
	/** 女 */
	private ImageView							woman						= null;
	/** 昵称填写 */
	private EditText							userName					= null;
	/** 宣言填写 */
	private EditText							userManifesto				= null;
	/** 邀请码填写 */
	private EditText							userInvitationCode			= null;

	/** 上传 */
	private ImageView							upload						= null;

	/** 为 false 时不再用下载完成的头像覆盖新选择的图片 */
	private boolean								canUploadImg				= true;

	/** 跳转到系统的图片查看界面的code */
	private final int							requestCode					= 117898;

	/**
	 * Returns the most recently created screen, or null before any onCreate has run.
	 */
	public static SeeMyZoneInfoActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored first so getInstance() already returns this screen for the rest of creation.
		instance = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_my_zone_layout);
		// Order matters: getResource sets info and biz, getView binds the widgets, and updateUI
		// needs both; setListener comes last.
		getResource();
		getView();
		updateUI();
		setListener();
	}

	@Override
	protected void onStop() {
		super.onStop();

		setIsAppForeground(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a download that completes after the screen closes no longer touches the image or info
		canUploadImg = false;
		info = null;
		biz = null;

		// If GameActivity reports no live instance, it is started from this screen; otherwise its
		// canInSeeMyZoneInfoActivity flag is set to true.
		if (GameActivity.getInstance2() == null) {
			Intent intent = new Intent(getInstance(), GameActivity.class);
			getInstance().startActivity(intent);
		}
		if (GameActivity.getInstance2() != null) {
			GameActivity.getInstance2().canInSeeMyZoneInfoActivity = true;
		}
	}

	/** 获得资源 */
	private void getResource() {
		Intent intent = getIntent();
		// Yields null when the extra is absent; updateUI and the upload click then show the
		// no-info toast instead of using info.
		info = (PlayerZoneInfo) intent.getSerializableExtra("MyZoneInfoActivity");
		biz = OnlineInfoBiz.getInstance();
	}

	/** 获得界面的控件 */
	private void getView() {
		back = (ImageView) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);
		photoGraph = (ImageView) findViewById(R.id.photo_graph);
		man = (ImageView) findViewById(R.id.man);
		woman = (ImageView) findViewById(R.id.woman);
		userName = (EditText) findViewById(R.id.user_name);
		userManifesto = (EditText) findViewById(R.id.user_manifesto);
		userInvitationCode = (EditText) findViewById(R.id.invitation_code);

		upload = (ImageView) findViewById(R.id.upload);
	}

	/** 更新界面内容 */
	private void updateUI() {
		if (info == null) {
			showToast(R.string.see_my_zone_no_info);
			return;
		}

		// Sex id 1 marks the man radio and 2 the woman radio; any other value leaves both in the
		// radio_up look.
		switch (info.getSexId()) {
			case 1: {
				man.setBackgroundResource(R.drawable.radio_down);
				woman.setBackgroundResource(R.drawable.radio_up);
				break;
			}
			case 2: {
				woman.setBackgroundResource(R.drawable.radio_down);
				man.setBackgroundResource(R.drawable.radio_up);
				break;
			}
			default: {
				woman.setBackgroundResource(R.drawable.radio_up);
				man.setBackgroundResource(R.drawable.radio_up);
				break;
			}
		}
		userName.setText(info.getUserName());
		// The name from info is also stored through SPUtils each time the screen fills.
		SPUtils.getInstance(this).setUserName(info.getUserName());

		// 显示用户头像
		if (info.getImgName().indexOf("no-img-Small") < 0) {
			DownloadBiz.getInstance().downloadBigPic(info.getImgName(), info.getImgBigUrl(), new IDownloadManager.IDownloadManagerListener() {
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
					// A null result is ignored; while canUploadImg is still true the file is shown
					// and its path becomes info's big image path, which the upload click later
					// sends.
					if (result != null) {
						log.i("canUploadImg:" + canUploadImg);
						if (canUploadImg) {
							img.setImageURI(Uri.parse(result.getDestPath()));
							info.setImgBigPath(result.getDestPath());
							// Only while no photo was picked, so a late download keeps the
							// stored image path that onActivityResult saved.
							SPUtils.getInstance(SeeMyZoneInfoActivity.this).setUserImgPath(result.getDestPath());
						}
					}
				}
			});
		}
	}

	/** 设置各个控件的监听 */
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is finished first; GameActivity is then started only if no instance
				// is reported, and onDestroy repeats this check.
				SeeMyZoneInfoActivity.this.finish();
				if (GameActivity.getInstance2() == null) {
					Intent intent = new Intent(getInstance(), GameActivity.class);
					getInstance().startActivity(intent);
				}
			}
		});

		photoGraph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before opening the gallery so a download that finishes while the picker
				// is open leaves the image and paths alone; nothing here sets it back to true.
				canUploadImg = false;
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, requestCode);
			}
		});
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				man.setBackgroundResource(R.drawable.radio_down);
				woman.setBackgroundResource(R.drawable.radio_up);
				// The radio look always changes, but info is updated only when it exists.
				if (info != null) info.setSexId(1);
			}
		});
		woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				woman.setBackgroundResource(R.drawable.radio_down);
				man.setBackgroundResource(R.drawable.radio_up);
				if (info != null) info.setSexId(2);
			}
		});

		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info == null) {
					showToast(R.string.see_my_zone_no_info);
					return;
				}
				// An empty trimmed name keeps the old name, while the manifesto is always
				// overwritten, even with an empty string.
				String un = userName.getText().toString().trim();
				if (!un.isEmpty()) {
					info.setUserName(un);
				}
				info.setUserManifesto(userManifesto.getText().toString().trim());
				// Empty text or the literal text null becomes null, which checkString accepts; the
				// code is not trimmed.
				String invitationCode = userInvitationCode.getText().toString();
				if (invitationCode == null || "".equals(invitationCode) || "null".equals(invitationCode)) {
					invitationCode = null;
				}

				//    （玩家ID、玩家昵称、图像名、玩家宣言、性别标识（1为男，2为女）、图像临时路径，邀请码）,返回成功与否
				SPUtils.getInstance(SeeMyZoneInfoActivity.this).setUserName(info.getUserName());
				// All three texts must pass checkString; otherwise nothing is sent and a warning
				// toast is shown.
				if (checkString(info.getUserName()) && checkString(info.getUserManifesto()) && checkString(invitationCode)) {
					showWaitingDialog();
					System.out.println(info.getUserId() + ":" + info.getUserName() + ":" + info.getImgName() + ":"
							+ info.getUserManifesto() + ":" + info.getSexId() + ":" + info.getImgBigPath() + ":"
							+ invitationCode);
					// The sex id is sent as text, so 2 becomes "2"; imgBigPath is either the
					// downloaded avatar path or the file saved in onActivityResult.
					biz.pictureupload(SeeMyZoneInfoActivity.this, info.getUserId(), info.getUserName(), info.getImgName(),
							info.getUserManifesto(), info.getSexId() + "", info.getImgBigPath(), invitationCode,
							new OnlineTaskInterface.BackListener() {
								@Override
								public void back(OnlineTaskInterface.BackMessage backMessage) {
									dismissWaitingDialog();
									if (OnlineTaskInterface.BackEnum.OPERATION_SUCCESSFUL.equals(backMessage.getBackEnum())) {
										// The reply object's text is read as flag characters,
										// where '1' at a position marks a failure.
										String code = backMessage.getBackObject().toString();
										log.i("code = " + code);
										String uploadSucceeded = "\u4e0a\u4f20\u5934\u50cf\u6210\u529f";
										String uploadFailed = "\u4e0a\u4f20\u5934\u50cf\u5931\u8d25";
										String invitationLimitReached = ", \u9080\u8bf7\u7801\u4e0a\u4f20\u6b21\u6570\u8d85\u8fc7\u4e0a\u9650";
										String invitationFailed = ", \u4f7f\u7528\u9080\u8bf7\u7801\u5931\u8d25";
										String tips = uploadSucceeded;
										// With three or more characters, position 0 marks the
										// avatar, 1 the code use and 2 the code limit; with two
										// only position 0 counts, for code use; with one, position
										// 0 is the limit. For "011" the tip is uploadSucceeded
										// plus invitationFailed plus invitationLimitReached; for
										// "1" it is uploadSucceeded plus invitationLimitReached.
										if (code.length() > 2) {
											if ('1' == code.charAt(0)) {
												// 上传头像失败
												tips = uploadFailed;
											}
											if ('1' == code.charAt(1)) {
												// 使用邀请码失败
												tips += invitationFailed;
											}
											if ('1' == code.charAt(2)) {
												// 邀请码上传次数超过上限
												tips += invitationLimitReached;
											}
										} else if (code.length() > 1) {
											// 上传头像成功
											if ('1' == code.charAt(0)) {
												// 使用邀请码失败
												tips += invitationFailed;
											}
										} else if (code.length() == 1) {
											// 上传头像成功
											if ('1' == code.charAt(0)) {
												// 邀请码上传次数超过上限
												tips += invitationLimitReached;
											}
										}
										showToast(tips);

										// The screen stays open only when a code of three or more
										// characters starts with '1', e.g. "100"; "010" or "10"
										// close it, bring back GameActivity if needed and set its
										// userHeadIconCallBack.
										if (code.length() > 2) {
											if ('1' != code.charAt(0)) {
												SeeMyZoneInfoActivity.this.finish();
												if (GameActivity.getInstance2() == null) {
													Intent intent = new Intent(getInstance(), GameActivity.class);
													getInstance().startActivity(intent);
												}
												if (GameActivity.getInstance2() != null) {
													GameActivity.getInstance2().userHeadIconCallBack = true;
												}
											}
										} else {
											SeeMyZoneInfoActivity.this.finish();
											if (GameActivity.getInstance2() == null) {
												Intent intent = new Intent(getInstance(), GameActivity.class);
												getInstance().startActivity(intent);
											}
											if (GameActivity.getInstance2() != null) {
												GameActivity.getInstance2().userHeadIconCallBack = true;
											}
										}
										// The friend list refresh runs on every successful reply,
										// whether or not the screen closed.
										if (GameActivity.getInstance2() != null) {
											GameActivity.getInstance2().updateFriendList(info.getUserId());
										}
									} else {
										showToast("\u64cd\u4f5c\u5931\u8d25");
									}
								}
							});
				} else {
					showToast("\u60a8\u8f93\u5165\u7684\u6709\u654f\u611f\u5b57\u7b26\uff0c\u8bf7\u4fee\u6539\uff01");
				}
			}
		});
	}

	/**
	 * Returns false when s contains either of two fixed substrings and true otherwise; null
	 * passes, which lets a missing invitation code through.
	 */
	private boolean checkString(String s) {
		if (s == null) {
			return true;
		}
		if (s.indexOf("\u9493\u9c7c\u5c9b") > -1) {
			return false;
		}
		if (s.indexOf("\u5c16\u9601\u5217\u5c9b") > -1) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only this screen's own gallery request with a confirmed pick and data, and only
		// while info exists.
		if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null && info != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Finds the picked image's file path through the media DATA column; if the query
			// returns null the bitmap stays null and nothing changes.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			Bitmap bitmap = null;
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				bitmap = BitmapFactory.decodeFile(picturePath);
			}
			if (bitmap != null) {
				log.i("bitmap != null");
				// The picture is cut to 200 by 200 before it is saved and shown.
				bitmap = BitmapUtils.getInstance().cutBitmap(bitmap, 200, 200);

				String userId = info.getUserId();
				// The name is the user id, an underscore, a number from 0 to 999999 and .jpg; user
				// "42" with random 5031 gives 42_5031.jpg.
				String imgName = userId + "_" + getRandom() + ".jpg";
				boolean b = FileUtils.getInstance().saveBitmap(Constant.getDefaultImgSavePath(), imgName, bitmap);
				// Only a successful save updates the view, info's image name and both paths, and
				// the stored image path; a failed save just logs.
				if (b) {
					log.i("imgName :" + imgName);
					img.setImageBitmap(bitmap);
					info.setImgName(imgName);
					info.setImgBigPath(Constant.getDefaultImgSavePath() + "/" + imgName);
					info.setImgSmallPath(Constant.getDefaultImgSavePath() + "/" + imgName);
					SPUtils.getInstance(this).setUserImgPath(Constant.getDefaultImgSavePath() + "/" + imgName);
				} else {
					log.e("保存用户头像失败！");
				}
				log.i("b:" + b);
			}
		}
	}

	private int getRandom() {
		// Math.random() lies in [0, 1), so the cast gives 0 to 999999; 0.1234567 gives 123456.
		return (int) (Math.random() * 1000000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 捕获横竖屏切换事件的处理.
		super.onConfigurationChanged(newConfig);
	}

}
