/*
 * Posts and cancels one app notification with a fixed ID that opens GameActivity, and keeps a
 * shown flag through SPUtils so that showNotification does nothing while the flag is set. The
 * shared instance takes its NotificationManager and SPUtils from the context of the first
 * getInstance call; later contexts are ignored until deleteInstance clears it.
 */
package cn.quateza.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.quateza.magicquiz.R;
import cn.quateza.view.activity.GameActivity;

/**
 * 类 功能    : 通知工具类
 */

public class NotificationUtils {

	private NotificationManager notificationManager;
	private LogUtils log = new LogUtils(this.getClass().getSimpleName());
	// 通知ID
	private final int notificationId = 117898;

	private SPUtils spUtils = null;
	/**
	 * 单例模式要点
	 * 构造函数私有
	 * 提供一个全局的静态方法获取对象
	 */
	private NotificationUtils(Context context) {
		super();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		spUtils = SPUtils.getInstance(context);
	}

	private static NotificationUtils notificationUtils = null;

	public static synchronized NotificationUtils getInstance(Context context) {
		if (notificationUtils == null)
			notificationUtils = new NotificationUtils(context);
		return notificationUtils;
	}
	
	public static synchronized void deleteInstance() {
		if (notificationUtils != null) {
			notificationUtils = null;
		}
	}
    
	/** 
	 * 方法 功能    : 显示通知同时保存数据
	 */
	public void showNotification(Context context) { 
		// Runs only when the stored flag is false; a dismissNotification call is what clears the
		// flag so that another show can post again.
		if(!spUtils.getNotificationIsShow()){
			dismissNotification();
			// 跳转Intent 
			log.i("getNotificationIsShow:");
			Intent m_Intent = new Intent(context,GameActivity.class); 
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					m_Intent, 0); 
			Notification notification = new Notification(); 
			notification.icon = R.drawable.icon;  
			
			notification.setLatestEventInfo(context, context.getString(R.string.app_name),  
					context.getString(R.string.notification_content), pendingIntent); 
	  
			notificationManager.notify(notificationId, notification); 
			spUtils.setNotificationIsShow(true);
		}
	} 
  
	/**
	 * Clears the flag even if nothing was posted, so the next showNotification call always posts.
	 */
	public void dismissNotification() {
		notificationManager.cancel(notificationId);
		spUtils.setNotificationIsShow(false);
	}

}
