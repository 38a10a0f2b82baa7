/*
 * Keeps every registered activity in a list, so that exitPro can finish them all, release the
 * third-party platform and end the process.
 */
package cn.quateza.magicquiz;

import android.app.Activity;
import android.app.Application;

import cn.quateza.thirdparty.ThirdPartyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录打开的界面，退出时全部关闭
 */
public class ClientApplication extends Application {
	private List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void deleteActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 退出程序：关闭所有界面，释放第三方平台，结束进程
	 */
	public void exitPro() {
		// The loop walks over a copy, so a finishing activity that calls deleteActivity does not
		// change the list while it is being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		ThirdPartyUtils.getInstance().destroy(this);
		// This ends the process at once, so no code after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
