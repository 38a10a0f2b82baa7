/*
 * Captures the screen, encodes bitmaps as PNG, overlays one bitmap on another and crops to a
 * centered scaled square, all through one lazily created shared instance. screenShotToBytes chains
 * screenShotToBitmap into BitmapToBytes, while combineBitmap and cutBitmap each return a bitmap
 * built from their inputs.
 */
package cn.quateza.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 类 功能    : 处理图片有关的工具类
 */

public class BitmapUtils {

	private LogUtils log = new LogUtils(this.getClass().getSimpleName());
	
	/**
	 * 单例模式要点
	 * 构造函数私有
	 * 提供一个全局的静态方法获取对象
	 */
	private BitmapUtils() {
		super();
	}

	private static BitmapUtils bitmapUtils = null;

	/**
	 * Creates the instance on the first call; the class-level lock keeps two threads from each
	 * building one.
	 */
	public static synchronized BitmapUtils getInstance() {
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils();
		return bitmapUtils;
	}
	
	/**
	 * Only drops the shared reference, so the next getInstance call builds a fresh object.
	 */
	public static synchronized void deleteInstance() {
		if (bitmapUtils != null) {
			bitmapUtils = null;
		}
	}

	/**
	 * 方法 功能    : 截取屏幕图片
	 */
	public byte[] screenShotToBytes(Activity cxt){
		Bitmap bitmap = screenShotToBitmap(cxt);
		return BitmapToBytes(bitmap);
	}
	
	/**
	 * Turns on the decor view's drawing cache and returns that cache, which holds the image of the
	 * whole window's view tree.
	 */
	public Bitmap screenShotToBitmap(Activity cxt){

		WindowManager windowManager = cxt.getWindowManager();
		// 获取屏幕
		View decorview = cxt.getWindow().getDecorView();

		Display display = windowManager.getDefaultDisplay();

		// 获取屏幕信息
		int w = display.getWidth();
		int h = display.getHeight();

		Bitmap bmp = Bitmap
				.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		decorview.setDrawingCacheEnabled(true);

		Bitmap b = decorview.getDrawingCache();
		return b;
	}
	/**
	 * 方法 功能    : bitmap转化为byte数组
	 */
	public byte[] BitmapToBytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 方法 功能    : 合成图片
	 */
	public Bitmap combineBitmap(Bitmap down,Bitmap up) {

		 int downWidth = down.getWidth();
		 int downHeight = down.getHeight();
		 int upWidth = up.getWidth();
		 int upHeight = up.getHeight();
		
		 // The result takes the size of down, and any part of up that falls outside it is clipped
		 // by the canvas.
		 Bitmap cs = Bitmap.createBitmap(downWidth, downHeight, Bitmap.Config.ARGB_8888); 
		 Canvas comboImage = new Canvas(cs); 
		 comboImage.drawBitmap(down, 0, 0, null); 
		 comboImage.drawBitmap(up, upWidth / downWidth, upHeight / downHeight, null); 
		 return cs;

	}
	
	public Bitmap cutBitmap(Bitmap bitmap,int width,int height){

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		// The crop is the largest centered square: a 400x300 bitmap gives side 300, x = 50 and y =
		// 0.
		int widthHeight = bitmapWidth > bitmapHeight ? bitmapHeight : bitmapWidth;
		
		int x = bitmapWidth > bitmapHeight ? (bitmapWidth - bitmapHeight)/2 : 0;
		int y = bitmapWidth <= bitmapHeight ? (bitmapHeight - bitmapWidth)/2 : 0;
		
		// 缩放图片的尺寸
		float scaleWidth = (float) width *1.0f / (float) widthHeight;
		// Each scale maps the square side to the requested size, so width 100 and height 100 on
		// side 300 give 0.333 each and a 100x100 result; unequal width and height stretch the
		// square.
		float scaleHeight = (float) height*1.0f / (float) widthHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, x, y,widthHeight, widthHeight, matrix, true);
		return resizeBitmap;

	}
}
