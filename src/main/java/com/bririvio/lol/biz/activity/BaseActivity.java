/*
 * Supplies shared behavior to the screens that extend it. The single ProgressDialog is created on
 * first use, then reused, and is dismissed in onDestroy. Picking an image takes three steps:
 * imageChooseItem starts a picker for a result, onActivityResult copies the returned content into
 * a new cache file, and only after thisLarge is set does showChooseImage run, so overrides can
 * read thisLarge directly.
 */
package com.bririvio.lol.biz.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bririvio.lol.application.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the app's screens: toasts, one progress dialog, the back button, the application
 * object, and the image picker (imageChooseItem) whose result lands in thisLarge before
 * showChooseImage() runs.
 */
public class BaseActivity extends FragmentActivity {

	/** 图片来源：相册 / 文件 */
	protected static final int REQUEST_PICK = 1001;
	/**
	 * onActivityResult checks both codes together; a subclass with its own request codes should
	 * use other values, or its results would be taken for image picks.
	 */
	protected static final int REQUEST_GET_CONTENT = 1002;

	/** 选择图片对话框的选项，依次对应 REQUEST_PICK、REQUEST_GET_CONTENT */
	protected final String[] imageChooseItems = { "从相册选择", "从文件选择" };

	/** 最近选中的图片在本地的路径；未选时为 "" */
	protected String thisLarge = "";

	/**
	 * Null until the first showProgressDialog call; dismissProgressDialog checks for null, so it
	 * can be called at any time.
	 */
	protected ProgressDialog progressDialog;

	public void showShortToast(int pResId) {
		showShortToast(getString(pResId));
	}

	public void showShortToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
	}

	/** Shows the screen's progress dialog with message; a dialog already shown only changes text. */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Indeterminate and not closed by a touch outside it; back still cancels it, since
			// setCancelable is left at its default.
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving its window, which
		// would otherwise log a leaked-window error.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * The cast holds only if the manifest names MainApplication as the application class;
	 * otherwise it throws ClassCastException.
	 */
	protected MainApplication getMyApp() {
		return (MainApplication) getApplication();
	}

	/** 返回：关闭本页 */
	public void back(View v) {
		// Public with a View parameter so that a layout's onClick attribute can call it.
		finish();
	}

	/**
	 * Asks where the picture comes from (items: the gallery, then any image file) and opens that
	 * picker. The picked picture is copied into the app's cache; its path goes to thisLarge and
	 * showChooseImage() is called.
	 */
	protected void imageChooseItem(String[] items) {
		new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// which is the index of the tapped item, so the first item always opens
						// the gallery and any other index opens the file chooser, whatever the
						// items' text says.
						if (which == 0) {
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_PICK);
						} else {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							// CATEGORY_OPENABLE limits results to content that can be opened as a
							// stream, which copyToCache needs.
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_GET_CONTENT);
						}
					}
				}).show();
	}

	/** Called once thisLarge holds a newly picked picture; screens that pick pictures override it. */
	protected void showChooseImage() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other codes, a cancel, or no URI pass straight to super; thisLarge then
		// keeps its previous value.
		if ((requestCode == REQUEST_PICK || requestCode == REQUEST_GET_CONTENT)
				&& resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// thisLarge changes only after a full copy; if the copy throws, it keeps the old
				// path and showChooseImage is not called.
				thisLarge = copyToCache(data.getData()).getPath();
				showChooseImage();
			} catch (IOException e) {
				showShortToast("图片读取失败");
			}
		}
		// super runs for every result, so fragments hosted by this activity still receive theirs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Copies the picture behind uri to a new file in the cache folder. */
	private File copyToCache(Uri uri) throws IOException {
		// The name comes from the current time in milliseconds; the .jpg suffix is fixed whatever
		// the picture's real format.
		File file = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		// openInputStream can return null for some providers; turning that into an IOException
		// sends it to onActivityResult's failure toast.
		if (in == null) {
			throw new IOException("no data: " + uri);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			// Reads up to 8 KB at a time until read returns -1; a 20 000-byte picture read in full
			// chunks takes 8192, 8192 and then 3616 bytes.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Both streams are closed in finally even when a write fails; the cache file may then
			// be left partly written.
			out.close();
			in.close();
		}
		return file;
	}
}
