/*
 * Runs a QR code scan screen that takes codes from the live camera or from a picked image, then
 * acts on the decoded text. The camera opens once the preview surface exists: onResume opens it at
 * once if the surface survived, or else waits for surfaceCreated. initCamera then builds the
 * camera-side handler, whose results arrive in handleDecodeResult. A picked image goes through
 * onActivityResult, which resolves its file path and starts DecodeRunnable on a new thread, and
 * showMessageDialog decodes that file. Both paths end in handleResultText, which opens URL-like
 * text in CodeScanActivity, saves a valid file code through CloudApi, or shows any other text in a
 * dialog.
 */
package com.galrotix.cloudmobilenew.main;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.codescan.BitmapLuminanceSource;
import com.galrotix.cloudmobilenew.codescan.CameraManager;
import com.galrotix.cloudmobilenew.codescan.CaptureHandler;
import com.galrotix.cloudmobilenew.codescan.InactivityTimer;
import com.galrotix.cloudmobilenew.codescan.ViewfinderView;
import com.galrotix.cloudmobilenew.lib.ConfirmListener;
import com.galrotix.cloudmobilenew.lib.CustomDialog;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.CloudApi;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Scans QR codes with the camera or from a picked image, drawing a viewfinder
 * to help the user place the code, and handles the decoded text.
 */
public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Camera-side handler; it is created in initCamera only while null and is cleared in onPause,
	 * so each resume builds a new one.
	 */
	private com.galrotix.cloudmobilenew.codescan.CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it to decide whether the
	 * camera can open now.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	ProgressDialog progressDialog;
	String imagePath;
	private Bitmap scanBitmap;
	/**
	 * Receives the reply to CloudApi.saveBarCode; it is a different class from the camera-side
	 * handler field.
	 */
	Handler resultHandler = new com.galrotix.cloudmobilenew.main.CaptureHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		Button mButtonBack = (Button) this.findViewById(R.id.button_back);
		mButtonBack.setOnClickListener(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		ImageButton photoButton = (ImageButton) findViewById(R.id.button_function);
		photoButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept across pause lets the camera reopen at once; otherwise the callback
		// defers opening to surfaceCreated.
		if (hasSurface) {
			// Activity重新打开时执行
			initCamera(surfaceHolder);
		} else {
			// 首次进入执行此处
			surfaceHolder.addCallback(this);
			// Older Android versions need this surface type for a camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = "UTF-8";
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// A player is built only when beeping is on and none exists yet, so later resumes reuse
		// the first one.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped and its handler dropped before the camera driver is released.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	final void handleResultText(String url) {
		if(TextUtils.isEmpty(url)){
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else if(Pattern.compile("https?://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*").matcher(url).find()){
			//是网址
			Intent resultIntent = new Intent(getApplicationContext(),
					CodeScanActivity.class);
			resultIntent.putExtra("url", url);
			startActivity(resultIntent);
			MipcaActivityCapture.this.overridePendingTransition(
					R.anim.push_left_in,
					R.anim.push_left_out);
			finish();
		}else{
			// 判断fileCode是否有效
			if (AppHelper.isValidFileCode(url)) {
				// 保存fileCode
				showLoadingDialog();
				// Code separators are stripped before the save request; the outcome comes back on
				// resultHandler.
				CloudApi.getInstance(this).saveBarCode(AppHelper.removeCodeSeparators(url), resultHandler);
			} else {
				// Text that is neither a URL nor a valid file code is shown as it is, and both
				// dialog buttons end the activity.
				CustomDialog adCode = new CustomDialog(this, false);
				String content = url;
				adCode.setListener(new ConfirmListener(){
					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onConfirm() {
						adCode.dismiss();
						finish();
					}
					
				});
				adCode.setMessage(content);
				adCode.setButtonTexts("取消", "我知道了");
				adCode.show();
			}
		}		
	}

	/**
	 * If opening the driver throws, the method returns before any capture handler exists, so no
	 * camera decoding starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation after a destroy opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * The hardware volume keys control the music stream while this screen is shown. The beep plays
	 * at 0.10 volume, and an IOException leaves mediaPlayer null, so playBeepAndVibrate then skips
	 * the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CaptureBeepListener(
			this);

	/**
	 * Vibrates for 200 ms because onResume always sets vibrate to true.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * Entry point for camera results: it notes activity on the inactivity timer and gives feedback
	 * before routing the text.
	 */
	public void handleDecodeResult(Result resultString) {
		inactivityTimer.onActivity();
		String result = resultString.getText();
		playBeepAndVibrate();
		handleResultText(result);
	}

	/**
	 * Decodes a QR code from an image file, returning null for an empty path, an unreadable image,
	 * or a failed decode. The first pass reads only the size. The second pass samples by
	 * height/200, so a 1000 px tall image gives 5, which BitmapFactory rounds down to 4, and a 150
	 * px tall image gives 0, which is raised to 1.
	 */
	public Result showMessageDialog(String imagePath) {
		Result result = null;
		if (TextUtils.isEmpty(imagePath)) {
			return result;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
		// 解码的参数
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 获取图片的大小
		// With inJustDecodeBounds set, this call fills only options.outHeight and outWidth and
		// returns no pixels.
		scanBitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(imagePath, options);
		if (scanBitmap == null) {
			return result;
		}
		BitmapLuminanceSource source2 = new BitmapLuminanceSource(scanBitmap);
		BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source2));
		QRCodeReader reader = new QRCodeReader();
		try {
			result = reader.decode(bitmap2, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick under request code 100, which onClick sends, is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				// If the cursor is null, has no DATA column or is empty, imagePath keeps its
				// earlier value.
				Cursor cursor = resolver.query(originalUri, null, null, null,
						null);
				if (cursor != null) {
					int dataIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (dataIndex != -1 && cursor.moveToFirst()) {
						imagePath = cursor.getString(dataIndex);
					}
					cursor.close();
				}
				// The non-cancelable dialog stays up while DecodeRunnable works off the UI thread.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在扫描...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new DecodeRunnable(this)).start();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_function:
			// 打开手机中的相册
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
			this.startActivityForResult(wrapperIntent, 100);
			break;
		default:
			break;
		}
	}

}
