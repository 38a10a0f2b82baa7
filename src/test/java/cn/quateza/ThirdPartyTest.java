/*
 * Checks ThirdPartyUtils against the Downjoy account and payment settings that TestSupport resets
 * before each test. Every callback is logged as a string in calls, so order and content are
 * asserted in one comparison. It also covers the payment serial list kept in SPUtils. The update
 * flow is traced from offer dialog to download dialog, saved package and install intent.
 */
package cn.quateza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import cn.quateza.magicquiz.R;
import cn.quateza.thirdparty.BuyInfo;
import cn.quateza.thirdparty.ThirdPartyUtils;
import cn.quateza.util.SPUtils;

import com.downjoy.Downjoy;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ThirdPartyTest extends TestSupport {
	/**
	 * Holds callback entries in order of arrival; a new list for each test instance.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final ThirdPartyUtils.LoginCallBack login = new ThirdPartyUtils.LoginCallBack() {
		@Override
		public void loginSuccess(String uin, String nickname, int tmpLoginType) {
			calls.add("login " + uin + " " + nickname + " " + tmpLoginType);
		}

		@Override
		public void loginFail(String errorcode) {
			calls.add("fail " + errorcode);
		}
	};

	private final ThirdPartyUtils.PayCallBack pay = new ThirdPartyUtils.PayCallBack() {
		@Override
		public void PaySuccess(String serial, int tmpPayType) {
			calls.add("paid " + serial);
		}

		@Override
		public void PayFail(String productName, String serial, int tmpPayType) {
			calls.add("unpaid " + serial + " " + productName);
		}
	};

	@Test
	public void accountLoginLogoutAndGuest() {
		ThirdPartyUtils sdk = ThirdPartyUtils.getInstance();
		// With no account set this login reports a failure; once the account is set, login reports
		// the uin, the nickname and login type 9.
		sdk.ndLoginEx(game, login);
		Downjoy.setAccount("m-42", "zoe", "Zoe");
		sdk.login(game, login);
		assertEquals("Zoe", sdk.getLoginNickName());
		sdk.ndLogout(game);
		sdk.ndGuestRegist(game, new ThirdPartyUtils.GuestRegistCallBack() {
			@Override
			public void registSuccess(String guestAccount) {
				calls.add("guest " + guestAccount);
			}

			@Override
			public void registFail(String errorcode) {
				calls.add("guest fail");
			}
		});
		// Expected order: the failure before an account exists, then the login, then the guest
		// registration.
		assertEquals("[fail 登录失败, login m-42 Zoe 9, guest 转正成功]", calls.toString());
	}

	@Test
	public void paymentAnswersUnpaidUnlessPaid() {
		// Before setPaymentPaid(true) the purchase reports unpaid with the product's text;
		// afterwards the next one reports paid with serial S-2.
		ThirdPartyUtils.getInstance().ndUniPayAsyn(new BuyInfo(600, "60 diamonds", "S-1"), game, pay);
		Downjoy.setPaymentPaid(true);
		ThirdPartyUtils.getInstance().ndUniPayAsyn(new BuyInfo(600, "60 diamonds", "S-2"), game, pay);
		assertEquals("[unpaid S-1 取消购买, paid S-2]", calls.toString());
	}

	@Test
	public void orderSerialsAreKeptAndDropped() {
		SPUtils sp = SPUtils.getInstance(game);
		sp.addPaymentSerial("S1", "P9", 3);
		sp.addPaymentSerial("S2", "P8", 1);
		// Entries are joined as serial+id+number, separated by '@', in insertion order; deleting
		// by serial removes that whole entry.
		assertEquals("S1+P9+3@S2+P8+1", sp.getPaymentSerial());
		sp.deletePaymentSerial("S1");
		assertEquals("S2+P8+1", sp.getPaymentSerial());
	}

	@Test
	public void updateOfferDownloadsAndInstallsThePackage() throws Exception {
		File sdcard = new File("/sdcard");
		// /sdcard is created only if missing, and removed in finally only when this test made it.
		boolean made = sdcard.mkdir();
		try {
			// PNG bytes serve as the package body; only a byte-for-byte copy is checked.
			server.addPicture("update.apk", png(30, 30));
			server.dangleVersion = "2.0#" + server.baseUrl() + "CardGameProgram/downPictrue?headportrait=update.apk";
			Answer version = new Answer();
			cn.quateza.biz.OnlineInfoBiz.getInstance().getDangleVersion(game, version);
			// The part after '#' is the download URL.
			String downUrl = ((String) version.get().getBackObject()).split("#")[1];

			ThirdPartyUtils.getInstance().checkUpdateInfo(game, downUrl, "magicquiz");
			AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// Accepting the offer opens a second dialog; the wait ends once the latest dialog is
			// no longer the offer.
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> ShadowAlertDialog.getLatestDialog() != offer);
			AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
			// The install intent starts only after the download ends, which is why progress must
			// read 100 by then.
			await(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent install = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(100, progress.getProgress());
			// The package is saved under /sdcard/_apk, named from the third argument of
			// checkUpdateInfo.
			assertArrayEquals(png(30, 30), Files.readAllBytes(new File("/sdcard/_apk/magicquiz.apk").toPath()));
		} finally {
			new File("/sdcard/_apk/magicquiz.apk").delete();
			new File("/sdcard/_apk").delete();
			if (made) {
				sdcard.delete();
			}
		}
	}
}
