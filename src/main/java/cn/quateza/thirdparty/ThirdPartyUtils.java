/*
 * Adapts the Downjoy SDK to the game's generic platform calls and adds a self-update downloader,
 * all through one lazily created instance. init must run before login, ndUniPayAsyn or ndLogout,
 * because they use the Downjoy object without a null check. Each SDK dialog reports back through
 * the caller's callback interfaces, tagging results with THIRD_PARTY_TYPE. The update path runs
 * checkUpdateInfo, a notice dialog and a progress dialog, then a background thread that streams
 * the package to storage and posts progress and completion to mHandler, which launches the
 * installer.
 */
package cn.quateza.thirdparty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ThirdPartyUtils {
	
	public interface PayCallBack {
		
		public void PaySuccess(String serial, int tmpPayType);
		
		public void PayFail(String productName, String serial,
				int tmpPayType);
		
	}

	public interface LoginCallBack {
		
		public void loginSuccess(String uin, String nickname, int tmpLoginType);
		
		public void loginFail(String errorcode);
		
	}
	
	public interface GuestRegistCallBack {
		
		public void registSuccess(String guestAccount);
		
		public void registFail(String errorcode);
		
	}
	
	public interface ExitCallBack {
		
		public void exit();
		
	}
	
	public interface InitCallBack {
		
		public void initSuccess();
		
		public void initFail();
		
	}
	
	public static String PAY_CALL_BACK_URL = "http:\\203.0.113.10:8080/CardGameProgram/PayNotifyServlet?";

	private static ThirdPartyUtils thirdPartyUtils = null;
	
	public final String merchantId = "YOUR_MERCHANT_ID"; // 商户ID（整数）
	public final String appId = "YOUR_APP_ID"; // 应用ID（整数）
	public final String serverSeqNum = "2"; // 服务器编号
	public final String appKey = "YOUR_APP_KEY"; // 应用密钥，长度为8
	
	private Downjoy downjoy = null; // 当乐的api对象
		
	public final int THIRD_PARTY_TYPE = 9;
	
	public String uid = null;
	
	public String userName = null;

	/**
	 * Synchronized so concurrent first calls share one object; destroy clears the static
	 * reference, so a later call builds a new instance that needs init again.
	 */
	public static synchronized ThirdPartyUtils getInstance() {

		if (thirdPartyUtils == null) {

			thirdPartyUtils = new ThirdPartyUtils();
		}

		return thirdPartyUtils;

	}
	
	public String getPlatform() {
		
		return "dangle";
		
	}
	
	private void logI(String message) {
		
		Log.i("dangle , shlt", message);
		
	}
	
	/**
	 * Appends a fixed servlet path to the given prefix, so the prefix must end with a slash; a
	 * prefix P gives P followed by CardGameProgram/InformDangle?.
	 */
	public static void updateUrl(String dominName) {
        
		PAY_CALL_BACK_URL = dominName + "CardGameProgram/InformDangle?";
		
	}
	
	/**
	 * Returns the three arguments joined with no separator and no digest, e.g. "a", "k", "9" gives
	 * "ak9".
	 */
	public String Sign(String appid, String appKey, String CurrentTime) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime); 
		String unSignValue = sb.toString();
		return unSignValue;
	}
	
	/**
	 * Same joining, with the user name and the numeric id appended in decimal, e.g.
	 * "a","k","9","u",42 gives "ak9u42".
	 */
	public String Sign_Login_Callback(String appid, String appKey, String CurrentTime, String userName, long userID) {
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(appKey).append(CurrentTime).append(userName).append(userID); 
		String unSignValue = sb.toString();
		return unSignValue;
	}
	
	public void init(Context context, final InitCallBack initCallBack) {
		
		// initSuccess is reported synchronously right after the Downjoy object is obtained; no
		// path here calls initFail.
		downjoy = Downjoy.getInstance(context, merchantId, appId, serverSeqNum, appKey);
		
		initCallBack.initSuccess();
		
		logI("注间1。。。。" + downjoy);
		
	}
	
	public void destroy(Context context) {
		
		logI("注间1。。。。" + downjoy);
		
		// The null check lets destroy run before init or twice.
		if(downjoy != null) {
			
			downjoy.destroy();
			
			downjoy = null;
			
		}
		
		thirdPartyUtils = null;
		
	}

	public void login(final Context context, final LoginCallBack loginCallBack) {
		
		logI("dangle-mid:downjoy" + downjoy);

		downjoy.openLoginDialog(context, new CallbackListener() {

			// The member id becomes uid and the nickname becomes userName before the caller is
			// told, so getLoginUin and getLoginNickName already return them inside loginSuccess.
			public void onLoginSuccess(Bundle loginBundle) {

				String memberId = loginBundle.getString("dj_mid");
				String username = loginBundle.getString("dj_username");
				String nickname = loginBundle.getString("dj_nickname");
				//返回memberId等信息，游戏需要保存好该信息，对账户关联提供依据
				uid = memberId;
				userName = nickname;
				logI("dangle-mid:" + memberId + "\nusername:" + username + "\nnickname:" + nickname);
				loginCallBack.loginSuccess(memberId, nickname, THIRD_PARTY_TYPE);
			}

			// Both SDK error paths send the same fixed message and leave uid and userName
			// unchanged.
			public void onLoginError(DownjoyError mError) {

				int errorCode = mError.getMErrorCode();
				String errorMsg = mError.getMErrorMessage();
				logI("dangle-onLoginError:" + errorCode + "|" + errorMsg);
				loginCallBack.loginFail("登录失败");
			}

			public void onError(Error mError) {

				String errorMessage = mError.getMessage();
				logI("dangle-onError:" + errorMessage);
				loginCallBack.loginFail("登录失败");
			}
		});

	}
	
	public String getLoginUin() {

		return uid;

	}
	
	public String getLoginNickName() {

		// Falls back to the member id when no nickname was stored, so this is null only when uid
		// is too.
		if (userName == null) {

			return getLoginUin();

		} else {

			return userName;

		}

	}
	
	/**
	 * This and ndEnterAccountManage both just reopen the Downjoy login dialog.
	 */
	public void ndLoginEx(Context context, LoginCallBack loginCallBack) {

		login(context, loginCallBack);

	}
	
	public void ndUniPayAsyn(final BuyInfo buyInfo, Context context, final PayCallBack payCallBack) {

		logI("dangle-mid:ndUniPayAsyn");

		// Divides the price by 100 into a float, e.g. 1250 becomes 12.5.
		float money = (float) (buyInfo.getProductPrice() / 100.0);
		String productName = buyInfo.getProductName();
		String extInfo = "android";
		downjoy.openPaymentDialog(context, money, productName, extInfo,
				new CallbackListener() {
					public void onPaymentSuccess(String orderNo) {
						logI("dangle-payment success! \n orderNo:" + orderNo);
						// Success is reported with the buyInfo serial; the SDK order number is
						// only logged.
						payCallBack.PaySuccess(buyInfo.getSerial(), THIRD_PARTY_TYPE);
					}

					public void onPaymentError(DownjoyError mError, String orderNo) {
						int errorCode = mError.getMErrorCode();
						String errorMsg = mError.getMErrorMessage();
						logI("dangle-onPaymentError:" + errorCode + "|" + errorMsg
								+ "\n orderNo:" + orderNo);
						logI("购买失败");
						payCallBack.PayFail("取消购买", buyInfo.getSerial(), THIRD_PARTY_TYPE);
					}

					public void onError(Error mError) {
						logI("dangle-onError:" + mError.getMessage());
						logI("购买失败");
						payCallBack.PayFail("购买失败", buyInfo.getSerial(), THIRD_PARTY_TYPE);
					}
				});

	}
	
	public boolean isLogined(Context context) {

		return true;

	}
	public void ndLogout(Context context) {

		logI("注销。。。。" + downjoy);
		// Logout results are only logged; nothing reaches the caller.
		downjoy.logout(context, new CallbackListener() {

			public void onLogoutSuccess() {
				logI("注销成功。。。。");
			}

			public void onLogoutError(DownjoyError mError) {
				int errorCode = mError.getMErrorCode();
				String errorMsg = mError.getMErrorMessage();
				logI("注销失败eee");
			}

			public void onError(Error mError) {
				logI("注销失败onError:" + mError.getMessage());
			}
		});

	}
	
	public void ndEnterAccountManage(Context context, LoginCallBack loginCallBack) {

		login(context, loginCallBack);

	}
	
	public void ndGuestRegist(Context context,
			GuestRegistCallBack guestRegistCallBack) {

		// Reports success at once, with a fixed message as the account string and no SDK call.
		guestRegistCallBack.registSuccess("转正成功");

	}
	
	public void toolBarCreateAndShow(Context context) {

	}

	public void toolBarRecycleAndClear() {
	}

	
	public void ndPause(Context context) {

	}

	public void ndExit(Context context, final ExitCallBack exitCallBack) {

		// The "ok" label sits on the negative button, the only one that calls exit; "cancle" has
		// no listener and just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("退出？")
		.setPositiveButton("cancle", null)
		.setNegativeButton("ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitCallBack.exit();
			}
		}).create().show();
		
	}
	
	public void onResume(Activity context) {
		if (downjoy != null) {
			downjoy.resume(context);
		}
	}

	public void onPause() {
		if (downjoy != null) {
			downjoy.pause();
		}
	}
	
	/* 下载包安装路径 */
	private static final String savePath = "/sdcard/_apk/";

	/**
	 * Static and read by the download thread and installApk; checkUpdateInfo rewrites it per
	 * package.
	 */
	private static String saveFileName = savePath + ".apk";

	/* 下载中 */
	private static final int DOWN_UPDATE = 1;

	/* 下载结束 */
	private static final int DOWN_OVER = 2;

	private String downURL;

	private ProgressBar mProgress;

	private Dialog downloadDialog;

	private Dialog noticeDialog;

	/**
	 * Written by the download thread and read on the handler's thread when DOWN_UPDATE arrives.
	 */
	private int progress;

	private Thread downLoadThread;

	private boolean interceptFlag = false;

	private Context mContext;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * progress updates and the install intent run there rather than on the download thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/* 检查更新信息 */
	public void checkUpdateInfo(Context context, String downUrl,
			String packageName) {
		// Must come first in the update path, because the dialogs, downloader and installer read
		// mContext, downURL and saveFileName set here; package "game" gives /sdcard/_apk/game.apk.
		downURL = downUrl;
		mContext = context;
		saveFileName = savePath + packageName + ".apk";
		showNoticeDialog();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("有最新的软件包哦，快下载吧〜");
		builder.setMessage("");
		// The dialog is not cancelable and the key listener ends the process on back, so the only
		// way forward is the download button.
		builder.setOnKeyListener(keyListener).setCancelable(false);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});

		noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);

		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// mProgress was set above before the thread starts, so every DOWN_UPDATE finds it.
		downloadApk();
	}

	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = false;
			System.out.println("keyCode" + keyCode);
			// Acts only on the first back event of a press and ignores repeats; other keys return
			// false and get default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				System.out.println("keyCode1" + keyCode);
				System.exit(0);
				result = true;
			} else {
				System.out.println("keyCode2" + keyCode);
			}
			return result;
		}
	};

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(downURL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				/* 显示的存储目录 */
				File file = new File(savePath);
				// mkdir creates only the last path component, so the parent directory must already
				// exist.
				if (!file.exists()) {
					file.mkdir();
				}

				/* apk最终存储路径 */
				String apkPath = saveFileName;

				File apkFile = new File(apkPath);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads up to 1024 bytes per pass and posts progress each time; interceptFlag is
				// checked after each write.
				do {

					int numread = is.read(buf);
					// read returns -1 at end of stream; clamping keeps the count from dropping on
					// that pass.
					count += Math.max(numread, 0);
					// Percentage of the reported length, e.g. 1024 of 4096 bytes gives 25; it is
					// meaningful only when the server sends a length.
					progress = (int) (((float) count / length) * 100);
					/* 更新进度 */
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// At end of stream, completion is posted and the loop exits before write,
					// which would reject a negative length.
					if (numread <= 0) {
						/* 下载完成通知安装 */
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					/* 写入文件 */
					fos.write(buf, 0, numread);
				} while (!interceptFlag);/* 点击取消就停止下载 */
				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/* 安装 */
	private void installApk() {
		System.out.println("filename:" + saveFileName);
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// A file URI with the package-archive MIME type hands the download to the system installer
		// through ACTION_VIEW.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);

	}

}
