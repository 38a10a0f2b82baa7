/*
 * Runs a started Android service that, on every minute tick and each timezone change, checks how
 * long ago the app was last opened and shows a notification once more than five days have passed.
 * onCreate registers the receiver and fetches the DateUtils and SPUtils singletons that the
 * receiver reads. onDestroy unregisters it and starts the service again.
 */
package cn.quateza.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.quateza.util.DateUtils;
import cn.quateza.util.LogUtils;
import cn.quateza.util.NotificationUtils;
import cn.quateza.util.SPUtils;

public class NotificationService extends Service {
	
	private LogUtils log = new LogUtils(this.getClass().getSimpleName());
	private DateUtils dateUtils = null;
	private SPUtils spUtils = null;
	@Override  
  public void onCreate()  
  {
      super.onCreate();
      
      log.i("onCreate");
      
      IntentFilter intentFilter = new IntentFilter();  
      intentFilter.addAction(Intent.ACTION_TIME_TICK);
      intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      // No handler is passed, so onReceive runs on the main thread and cannot fire before onCreate
      // returns and assigns the two fields below.
      this.registerReceiver(mTimerBroadcast, intentFilter, null, null);
      
      dateUtils = DateUtils.getInstance();
      spUtils = SPUtils.getInstance(this);
      
  }
	
  @Override  
  public void onStart(Intent intent,int startId)  
  {
    super.onStart(intent, startId);  
    
    log.i("onStart");
    
  }
  
  @Override  
  public void onDestroy()  
  {
      super.onDestroy();
      
      log.i("onDestroy");
      // Undoes the registration made in onCreate; the restarted instance registers its own
      // receiver.
      unregisterReceiver(mTimerBroadcast);
      
      // restart itself so the daily check keeps running
      Intent intent = new Intent();  
      intent.setClass(this, NotificationService.class);  
      startService(intent);
      
  }

  @Override  
  public IBinder onBind(Intent intent)  
  {
  	
  	log.i("onBind");
      return null;
  }

  @Override
  public int onStartCommand(final Intent intent,int flags,final int startId)  
  {  
  	
  	log.i("startCommand");
  	
      super.onStartCommand(intent, flags, startId);
      // If the process is killed, the system recreates the service and redelivers the last intent.
      return Service.START_REDELIVER_INTENT;
  }
  
  private BroadcastReceiver mTimerBroadcast = new BroadcastReceiver() {  
  	
  @Override  
  public void onReceive(Context context, Intent intent) {
  	
  	log.i(intent.getAction());
  	
  	String lastInApplicationTime = spUtils.getLastInApplicationDate();
  	
  	log.i("lastInApplicationTime:" + lastInApplicationTime);
  	
  	// A null date means no visit was stored, so nothing is shown.
  	if(lastInApplicationTime != null) {
  		
  		String currentTime = dateUtils.getTodayString();
  		
  		log.i("currentTime:" + currentTime);
  		
  		if(!lastInApplicationTime.equals(currentTime)) {
  			
  			int dayCount = dateUtils.twoDateTimeDifference(lastInApplicationTime, currentTime);
  			
  			log.i("dayCount:" + dayCount);
  			
    		// This runs on every tick, so showNotification is called again each minute while the
    		// gap stays above five; a gap of exactly 5 shows nothing.
    		if(dayCount > 5) {
    			NotificationUtils.getInstance(getApplicationContext()).showNotification(getApplicationContext());
    			
    		}
    		
  		}
  		
  	}
  	
  	
      }  
   };

}
