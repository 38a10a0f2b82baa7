/*
 * Persists session values and pending payment serial lists in one private SharedPreferences file
 * through a lazily created, process-wide instance. getInstance binds that instance to the
 * application context of the first caller and opens one Editor that every setter reuses, putting a
 * value and committing it at once. Plain values use typed get/set pairs with fixed defaults. Each
 * payment key holds a list of "serial+paymentid+count" entries joined by "@". Matching add and
 * delete methods maintain each list by reading the whole string, rebuilding it and writing it back
 * through that key's setter.
 */
package cn.quateza.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * (SharedPreferences操作)
 * 
 */
public class SPUtils {

	/**
	 * Every key below lives in this one file, opened with MODE_PRIVATE so other apps cannot read
	 * it.
	 */
	private final static String SHARED_PREFERENCES_NAME = "SWITCH";
	/**
	 * Lazily created singleton, read and replaced only inside the synchronized static methods
	 * getInstance and deleteInstance.
	 */
	private static SPUtils spUtils = null;

	/**
	 * Both stay null when the constructor got a null context, and the accessors use them without a
	 * check, so the instance must first be created with a real context.
	 */
	private SharedPreferences sp = null;
	/**
	 * One Editor is shared by all setters, and each setter puts a single value and commits it
	 * straight away, so writes are never batched.
	 */
	private SharedPreferences.Editor editor = null;

	/**
	 * 上次登陆应用程序的时间
	 */
	private final String LAST_IN_APPLICATION_DATE = "LAST_IN_APPLICATION_DATE";

	/**
	 * 用户ID
	 */
	private final String USERID = "USERID";
	/**
	 * 唯一标识码
	 */
	private final String UIN = "UIN";
	/**
	 * 是否显示通知栏
	 */
	private final String NOTIFICATION_IS_SHOW = "NOTIFICATION_IS_SHOW";
	/**
	 * 第三方登陆类型
	 */
	private final String THIRD_PARTY_TYPE = "THIRD_PARTY_TYPE";

	/**
	 * 小米游戏UID
	 */
	private final String XIAOMIUID = "XIAOMIUID";
	/**
	 * 用户昵称
	 */
	private final String USER_NAME = "USER_NAME";
	/**
	 * 用户token
	 */
	private final String USER_TOKEN = "USER_TOKEN";
	/**
	 * 用户头像地址
	 */
	private final String USER_IMG_PATH = "USER_IMG_PATH";
	/**
	 * 用户坐标纬度
	 */
	private final String USER_LATITUDE = "USER_LATITUDE";
	/**
	 * 用户坐标经度
	 */
	private final String USER_LONGITUDE = "USER_LONGITUDE";
	/**
	 * 订单流水号
	 */
	private final String PAYMENT_SERIAL = "PAYMENT_SERIAL";
	/**
	 * 360accesstoken
	 */
	private final String QIHOO_ACCESS_TOKEN = "QIHOO_ACCESS_TOKEN";
	/**
	 * 360RefresHToken
	 */
	private final String QIHOO_REFRESH_TOKEN = "QIHOO_REFRESH_TOKEN";

	/**
	 * 
	 * 渠道
	 */

	private final String PAYMENT_SERIAL_THREESIXZERO = "PAYMENT_SERIAL_THREESIXZERO";
	/**
	 * Like the key above, each of these keys stores its own "@"-joined payment list in the same
	 * format as PAYMENT_SERIAL but separate from it, so entries from different channels never mix.
	 */
	private final String PAYMENT_SERIAL_WANDOUJIA = "PAYMENT_SERIAL_WANDOUJIA";
	private final String PAYMENT_SERIAL_BAIDU = "PAYMENT_SERIAL_BAIDU";
	private final String PAYMENT_SERIAL_UC = "PAYMENT_SERIAL_UC";
	private final String PAYMENT_SERIAL_XIAOMI = "PAYMENT_SERIAL_XIAOMI";
	private final String PAYMENT_SERIAL_LENOVO = "PAYMENT_SERIAL_LENOVO";
	private final String PAYMENT_SERIAL_ANZHI = "PAYMENT_SERIAL_ANZHI";
	private final String PAYMENT_SERIAL_DANGLE = "PAYMENT_SERIAL_DANGLE";

	/**
	 * Uses the application context rather than the one passed in, so the singleton does not keep
	 * an Activity alive.
	 */
	private SPUtils(Context context) {
		if (context != null) {
			sp = context.getApplicationContext().getSharedPreferences(
					SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
			editor = sp.edit();
		}
	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument until deleteInstance clears it.
	 */
	public synchronized static SPUtils getInstance(Context context) {
		if (spUtils == null)
			spUtils = new SPUtils(context);
		return spUtils;
	}

	/**
	 * Only drops the static reference; the next getInstance builds a new object over the same
	 * file, so stored values survive.
	 */
	public synchronized static void deleteInstance() {
		if (spUtils != null)
			spUtils = null;
	}

	// 上次登陆应用程序的时间
	public String getLastInApplicationDate() {
		return sp.getString(LAST_IN_APPLICATION_DATE, null);
	}

	public void setLastInApplicationDate(String LastInApplicationTime) {
		editor.putString(LAST_IN_APPLICATION_DATE, LastInApplicationTime);
		// commit writes to storage synchronously on the calling thread before returning, unlike
		// apply.
		editor.commit();
	}

	public String getUSERID() {
		return sp.getString(USERID, null);
	}

	public void setUSERID(String userid) {
		editor.putString(USERID, userid);
		editor.commit();
	}

	public String getUIN() {
		return sp.getString(UIN, null);
	}

	public void setUIN(String uin) {
		editor.putString(UIN, uin);
		editor.commit();
	}

	public boolean getNotificationIsShow() {
		// Returns false when the key has never been written.
		return sp.getBoolean(NOTIFICATION_IS_SHOW, false);
	}

	public void setNotificationIsShow(boolean IsShow) {
		editor.putBoolean(NOTIFICATION_IS_SHOW, IsShow);
		editor.commit();
	}

	public int getThirdPartyType() {
		// Returns -1 when the key has never been written.
		return sp.getInt(THIRD_PARTY_TYPE, -1);
	}

	public void setThirdPartyType(int thirdPartyType) {
		editor.putInt(THIRD_PARTY_TYPE, thirdPartyType);
		editor.commit();
	}

	public String getXiaomiUid() {
		// This getter and the user name and token getters default to "" rather than null, so
		// callers get an empty string when nothing was saved.
		return sp.getString(XIAOMIUID, "");
	}

	public void setXiaomiUid(String uid) {
		editor.putString(XIAOMIUID, uid);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	public void setUserName(String username) {
		editor.putString(USER_NAME, username);
		editor.commit();
	}

	public String getUserToken() {
		return sp.getString(USER_TOKEN, "");
	}

	public void setUserToken(String usertoken) {
		editor.putString(USER_TOKEN, usertoken);
		editor.commit();
	}

	public String getUserImgPath() {
		return sp.getString(USER_IMG_PATH, null);
	}

	public void setUserImgPath(String userimgpath) {
		editor.putString(USER_IMG_PATH, userimgpath);
		editor.commit();
	}

	/**
	 * Coordinates are kept as strings, and no parsing or range check happens here or in the
	 * matching setter.
	 */
	public String getUserLatitude() {
		return sp.getString(USER_LATITUDE, null);
	}

	public void setUserLatitude(String userlatitude) {
		editor.putString(USER_LATITUDE, userlatitude);
		editor.commit();
	}

	public String getUserLongitude() {
		return sp.getString(USER_LONGITUDE, null);
	}

	public void setUserLongitude(String userlongitude) {
		editor.putString(USER_LONGITUDE, userlongitude);
		editor.commit();
	}

	/**
	 * Returns the raw "@"-joined list: null when nothing was ever stored, and an empty string once
	 * every entry has been deleted.
	 */
	public String getPaymentSerial() {
		return sp.getString(PAYMENT_SERIAL, null);
	}

	public void setPaymentSerial(String serial) {
		editor.putString(PAYMENT_SERIAL, serial);
		editor.commit();
	}

	/**
	 * Appends one entry built as serial+paymentid+megasCount. For example, "S1", "P9" and 3 give
	 * "S1+P9+3", and an existing list "S0+P1+1" becomes "S0+P1+1@S1+P9+3". A null argument is
	 * concatenated as the text "null".
	 */
	public void addPaymentSerial(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerial();
		// A missing key, an empty list or the literal text "null" each start a fresh list, so no
		// leading "@" is written.
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerial(serialAdd);
		} else {
			setPaymentSerial(serials + "@" + serialAdd);
		}
	}

	/**
	 * Rebuilds the list without every entry that contains serial anywhere in its text, not only in
	 * the leading serial field. A null serial or a missing list leaves storage untouched.
	 */
	public void deletePaymentSerial(String serial) {
		if (serial != null) {
			String serials = getPaymentSerial();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				// Trace: for "A+p1+1@B+p2+2@C+p3+3" and serial "B", the loop keeps "A+p1+1"
				// followed by "@", skips the middle entry, then adds "C+p3+3" with no separator,
				// giving "A+p1+1@C+p3+3".
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						// The separator depends on the entry's index in the original array, not on
						// how many entries were kept.
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				// Commits even when nothing matched; in that case the same list is written back.
				setPaymentSerial(serialssss);
			}
		}
	}

	// 360SDK
	public String getQihooAccessToken() {
		// Both token keys are plain string slots that default to null.
		return sp.getString(QIHOO_ACCESS_TOKEN, null);
	}

	public void setQihooAccessToken(String serial) {
		editor.putString(QIHOO_ACCESS_TOKEN, serial);
		editor.commit();
	}

	public String getQihooRefreShToken() {
		return sp.getString(QIHOO_REFRESH_TOKEN, null);
	}

	public void setQihooRefreShToken(String serial) {
		editor.putString(QIHOO_REFRESH_TOKEN, serial);
		editor.commit();
	}

	/**
	 * From here on, each channel repeats the PAYMENT_SERIAL pattern on its own key: get returns
	 * the raw list or null, set commits it, add appends with "@", and delete drops the entries
	 * that contain the serial.
	 */
	public String getPaymentSerialThreesixzero() {
		return sp.getString(PAYMENT_SERIAL_THREESIXZERO, null);
	}

	public void setPaymentSerialThreesixzero(String serial) {
		editor.putString(PAYMENT_SERIAL_THREESIXZERO, serial);
		editor.commit();
	}

	public void addPaymentSerialThreesixzero(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialThreesixzero();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialThreesixzero(serialAdd);
		} else {
			setPaymentSerialThreesixzero(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialThreesixzero(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialThreesixzero();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialThreesixzero(serialssss);
			}
		}
	}

	// 豌豆荚
	public String getPaymentSerialWanDouJia() {
		// The same list format and null default as above, kept under this channel's key.
		return sp.getString(PAYMENT_SERIAL_WANDOUJIA, null);
	}

	public void setPaymentSerialWanDouJia(String serial) {
		editor.putString(PAYMENT_SERIAL_WANDOUJIA, serial);
		editor.commit();
	}

	public void addPaymentSerialWanDouJia(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialWanDouJia();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialWanDouJia(serialAdd);
		} else {
			setPaymentSerialWanDouJia(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialWanDouJia(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialWanDouJia();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialWanDouJia(serialssss);
			}
		}
	}

	// 百度
	public String getPaymentSerialBaiDu() {
		// The same pattern again, under this channel's key.
		return sp.getString(PAYMENT_SERIAL_BAIDU, null);
	}

	public void setPaymentSerialBaiDu(String serial) {
		editor.putString(PAYMENT_SERIAL_BAIDU, serial);
		editor.commit();
	}

	public void addPaymentSerialBaiDu(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialBaiDu();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialBaiDu(serialAdd);
		} else {
			setPaymentSerialBaiDu(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialBaiDu(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialBaiDu();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialBaiDu(serialssss);
			}
		}
	}

	// UC
	public String getPaymentSerialUC() {
		// The same pattern again, under this channel's key.
		return sp.getString(PAYMENT_SERIAL_UC, null);
	}

	public void setPaymentSerialUC(String serial) {
		editor.putString(PAYMENT_SERIAL_UC, serial);
		editor.commit();
	}

	public void addPaymentSerialUC(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialUC();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialUC(serialAdd);
		} else {
			setPaymentSerialUC(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialUC(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialUC();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialUC(serialssss);
			}
		}
	}

	// 小米
	public String getPaymentSerialXiaoMi() {
		// The same pattern again, under this channel's key.
		return sp.getString(PAYMENT_SERIAL_XIAOMI, null);
	}

	public void setPaymentSerialXiaoMi(String serial) {
		editor.putString(PAYMENT_SERIAL_XIAOMI, serial);
		editor.commit();
	}

	public void addPaymentSerialXiaoMi(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialXiaoMi();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialXiaoMi(serialAdd);
		} else {
			setPaymentSerialXiaoMi(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialXiaoMi(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialXiaoMi();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialXiaoMi(serialssss);
			}
		}
	}

	// 联想
	public String getPaymentSerialLenovo() {
		// The same pattern again, under this channel's key.
		return sp.getString(PAYMENT_SERIAL_LENOVO, null);
	}

	public void setPaymentSerialLenovo(String serial) {
		editor.putString(PAYMENT_SERIAL_LENOVO, serial);
		editor.commit();
	}

	public void addPaymentSerialLenovo(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialLenovo();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialLenovo(serialAdd);
		} else {
			setPaymentSerialLenovo(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialLenovo(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialLenovo();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialLenovo(serialssss);
			}
		}
	}

	// 安智
	public String getPaymentSerialAnzhi() {
		System.out.println("11111" + sp.getString(PAYMENT_SERIAL_ANZHI, null));
		return sp.getString(PAYMENT_SERIAL_ANZHI, null);
	}

	public void setPaymentSerialAnzhi(String serial) {
		System.out.println("111112" + serial);
		editor.putString(PAYMENT_SERIAL_ANZHI, serial);
		editor.commit();
	}

	public void addPaymentSerialAnzhi(String serial, String paymentid,
			int megasCount) {
		System.out.println("111113" + serial);
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialAnzhi();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialAnzhi(serialAdd);
		} else {
			setPaymentSerialAnzhi(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialAnzhi(String serial) {
		System.out.println("111115" + serial);
		if (serial != null) {
			String serials = getPaymentSerialAnzhi();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialAnzhi(serialssss);
			}
		}
	}

	// 当乐
	public String getPaymentSerialDangle() {
		// The last channel list, which follows the same add and delete rules as PAYMENT_SERIAL.
		return sp.getString(PAYMENT_SERIAL_DANGLE, null);
	}

	public void setPaymentSerialDangle(String serial) {
		editor.putString(PAYMENT_SERIAL_DANGLE, serial);
		editor.commit();
	}

	public void addPaymentSerialDangle(String serial, String paymentid,
			int megasCount) {
		String serialAdd = serial + "+" + paymentid + "+" + megasCount;
		String serials = getPaymentSerialDangle();
		if (serials == null || "".equals(serials) || "null".equals(serials)) {
			setPaymentSerialDangle(serialAdd);
		} else {
			setPaymentSerialDangle(serials + "@" + serialAdd);
		}
	}

	public void deletePaymentSerialDangle(String serial) {
		if (serial != null) {
			String serials = getPaymentSerialDangle();
			if (serials != null) {
				String[] serialss = serials.split("\\@");
				String serialssss = "";
				for (int i = 0; i < serialss.length; i++) {
					if (serialss[i].indexOf(serial) < 0) {
						serialssss = serialssss + serialss[i];
						if (i != serialss.length - 1) {
							serialssss = serialssss + "@";
						}
					}
				}
				setPaymentSerialDangle(serialssss);
			}
		}
	}
}
