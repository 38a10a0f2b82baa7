/*
 * Checks the device helper singletons: GPS distance in metres, cutting, combining and encoding
 * bitmaps, and reading app, screen and memory information.
 */
package cn.quateza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.quateza.util.BitmapUtils;
import cn.quateza.util.MapUtils;
import cn.quateza.util.SystemUtils;

import org.junit.Test;

public class DeviceHelpersTest extends TestSupport {
	@Test
	public void distanceBetweenTwoPoints() {
		// One degree of longitude along the equator must give exactly 111319.4908 m, since the
		// delta is 0. Identical points must give 0.
		assertEquals(111319.4908, MapUtils.getInstance().gps2m(0.0, 0.0, 0.0, 1.0), 0);
		assertEquals(0.0, MapUtils.getInstance().gps2m(31.2, 121.5, 31.2, 121.5), 0);
	}

	@Test
	public void bitmapsAreCutCombinedAndTurnedIntoBytes() {
		Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Cutting a 400x300 bitmap to 150x150 yields exactly the requested size.
		Bitmap cut = BitmapUtils.getInstance().cutBitmap(wide, 150, 150);
		assertEquals(150, cut.getWidth());
		assertEquals(150, cut.getHeight());
		// The combined bitmap keeps the first bitmap's width of 400, and decoding its bytes back
		// gives a height of 300.
		Bitmap combined = BitmapUtils.getInstance().combineBitmap(wide, cut);
		assertEquals(400, combined.getWidth());
		byte[] bytes = BitmapUtils.getInstance().BitmapToBytes(combined);
		assertEquals(300, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getHeight());
	}

	@Test
	public void appAndScreenInformation() {
		SystemUtils system = SystemUtils.getInstance();
		assertTrue(system.checkApkInstallByAppPackage(game, game.getPackageName()));
		// A package that is not installed must report false.
		assertFalse(system.checkApkInstallByAppPackage(game, "com.example.none"));
		assertEquals("1.0", system.getVersion(game));
		assertTrue(system.getScreenInfo(game).widthPixels > 0);
		// A null context must give null rather than throw.
		assertNull(system.getScreenInfo(null));
		assertTrue(system.getProcessMemoryInfo() != null);
	}
}
