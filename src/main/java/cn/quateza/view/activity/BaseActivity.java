/*
 * Base activity for the app's screens that sets up a full-screen window with no title, registers
 * itself with ClientApplication while alive, and offers toasts and a shared animated loading
 * dialog. onStop and onResume together track whether the whole app went to the background. onStop
 * asks ActivityManager and, if no foreground process of this package remains, clears
 * isAppForeground and pauses the Cocos2d-x background music. The next onResume sees the cleared
 * flag, resumes the music, calls ndPause and sets the flag again. The back key-up is always
 * reported consumed, and only a GameActivity starts the ThirdPartyUtils exit flow from it.
 */
package cn.quateza.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.quateza.magicquiz.ClientApplication;
import cn.quateza.magicquiz.R;
import cn.quateza.thirdparty.ThirdPartyUtils;
import cn.quateza.thirdparty.ThirdPartyUtils.ExitCallBack;
import cn.quateza.util.LogUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BaseActivity extends Activity {
	/**
	 * Tagged with the runtime subclass's simple name, so each subclass logs under its own class
	 * name.
	 */
	public LogUtils log = new LogUtils(getClass().getSimpleName());
	/**
	 * Starts true so the first onResume after creation skips the music-resume branch; only onStop
	 * or setIsAppForeground clears it.
	 */
	private boolean isAppForeground = true;
	/**
	 * True from onCreate until onDestroy; showWaitingDialog does nothing while it is false.
	 */
	private boolean isActivityAlive = false;
	private Dialog dialog = null;
	private AnimationDrawable topAnim = null;
	private AnimationDrawable buttomAnim = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log.i("onCreate");
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so subclasses have to
		// call super.onCreate before their setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

		isActivityAlive = true;

		ClientApplication app = (ClientApplication) this.getApplication();
		// Paired with deleteActivity in onDestroy, so the application's registry holds this
		// activity only while it is alive.
		app.addActivity(this);
	}

	@Override
	protected void onRestart() {
		log.i("onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		log.i("onResume");
		super.onResume();

		// Runs once per return from the background: the flag is set again here, so later resumes
		// within the app skip this block.
		if (!isAppForeground) {
			Cocos2dxHelper.sCocos2dMusic.resumeBackgroundMusic();
			ThirdPartyUtils.getInstance().ndPause(this);
			isAppForeground = true;
		}
	}

	@Override
	protected void onPause() {
		log.i("onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// onStop also fires when moving between this app's own activities; the process check keeps
		// the music playing then and pauses it only when no foreground process of the package is
		// left.
		if (!isAppOnForeground()) {
			isAppForeground = false;
			Cocos2dxHelper.sCocos2dMusic.pauseBackgroundMusic();
		}
	}

	@Override
	protected void onDestroy() {
		log.i("onDestroy");
		super.onDestroy();
		isActivityAlive = false;
		// The dialog is dismissed here so it does not outlive the activity's window.
		dismissWaitingDialog();

		ClientApplication app = (ClientApplication) this.getApplication();
		app.deleteActivity(this);
	}

	public void setIsAppForeground(boolean isForeground) {
		isAppForeground = isForeground;
	}

	/**
	 * Returns true only when a running process named exactly like the package has
	 * IMPORTANCE_FOREGROUND; a null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both loading images must have AnimationDrawable backgrounds, or the casts below throw
	 * ClassCastException.
	 */
	private synchronized void createLoadingDialog() {
		// 得到加载view
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		// 加载布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView topImage = (ImageView) v.findViewById(R.id.loading_top);
		ImageView buttomImage = (ImageView) v.findViewById(R.id.loading_buttom);

		topAnim = (AnimationDrawable) topImage.getBackground();
		buttomAnim = (AnimationDrawable) buttomImage.getBackground();
		// 开始播放
		topAnim.start();
		buttomAnim.start();
		// 创建自定义样式dialog
		dialog = new Dialog(this, R.style.loading_dialog);
		// 按键事件不拦截
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Returning false leaves every key, back included, to the dialog's default handling.
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return false;
			}
		});
		// 设置点击外部无效
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		Window dialogWindow = dialog.getWindow();
		// With BOTTOM gravity, the y offset set below is measured up from the bottom edge and x in
		// from the left edge.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		// 得到窗口的位置
		int dialogMarginLeft = (int) getResources().getDimension(
				R.dimen.loading_dialog_margin_left);
		// Bottom offset is main_height minus loading_dialog_margin_top; for example 720 and 120
		// pixels give y = 600.
		int dialogMarginTop = (int) (getResources().getDimension(
				R.dimen.main_height) - getResources().getDimension(
				R.dimen.loading_dialog_margin_top));
		log.i("dialogMarginLeft:" + dialogMarginLeft);
		log.i("dialogMarginTop:" + dialogMarginTop);

		// 移动窗口
		dialogWindow.getAttributes().x = dialogMarginLeft;
		dialogWindow.getAttributes().y = dialogMarginTop;
	}

	public synchronized void showWaitingDialog() {
		if (isActivityAlive) {
			if (dialog == null)
				createLoadingDialog();

			// Animations are restarted on every show because dismissWaitingDialog stops them,
			// while the dialog object itself is kept for reuse.
			if (this != null && !isFinishing() && !dialog.isShowing()) {
				topAnim.start();
				buttomAnim.start();
				dialog.show();
			}
		}
	}

	public synchronized void dismissWaitingDialog() {
		// Does nothing when no dialog was ever built or it is already hidden, so repeated calls
		// dismiss only once.
		if (this != null && dialog != null
				&& dialog.isShowing()) {
			dialog.dismiss();
			topAnim.stop();
			buttomAnim.stop();
		}
	}

	public void showToast(String message) {
		// Concatenating with "" turns a null message into the text "null" before it reaches
		// makeText.
		Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Other subclasses get no exit flow, yet their back key-up is still returned as
			// consumed without reaching super.onKeyUp.
			if (this instanceof GameActivity) {
				ThirdPartyUtils.getInstance().ndExit(this,
						new ExitCallBack() {
							@Override
							public void exit() {
								ClientApplication clientApp = (ClientApplication) BaseActivity.this
										.getApplication();
								clientApp.exitPro();
							}
						});
			}

			isConsumed = true;
			break;
		default:
			isConsumed = super.onKeyUp(keyCode, event);
			break;
		}
		return isConsumed;
	}
}
