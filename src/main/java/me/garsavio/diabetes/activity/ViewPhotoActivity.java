/*
 * Shows one photo with pinch zoom. onCreate reads the url, native path, title and can-delete flag
 * from the intent, and records the display size that bounds image loading. It attaches the zoom
 * helper after layout and then loads the image. Choosing delete only returns RESULT_OK and
 * finishes; nothing is removed here.
 */
package me.garsavio.diabetes.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.File;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.base.toolkit.ImageViewLoader;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.LogUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPhotoActivity extends G7Activity {
	ImageView imageView;

	private String url; // online url
	private String nativePath; // native file url

	/**
	 * Display size in pixels, read in onCreate and passed to both loaders as the target image
	 * size.
	 */
	private int screenWidth;
	private int screenHeight;
	private PhotoViewAttacher attacher;

	private void loadNetworkImage(String url) {
		// The same default drawable is shown while loading and if the request fails.
		ImageListener listener = ImageLoader.getImageListener(imageView,
				R.drawable.default_image_big, R.drawable.default_image_big);
		WebScheduler.getInstance().getImageLoader().get(url, listener,
				this.screenWidth, this.screenHeight);
	}

	private void loadNativeImage(String nativeUrl) {
		LogUtil.logDebug("load native pic");
		this.imageView.setTag(ImageViewLoader.cacheKey(Uri
				.parse("file://" + nativeUrl), this.screenWidth,
				this.screenHeight));
		WebScheduler.getInstance()
				.getImageLoader()
				.loadImage(this, this.imageView, "file://" + nativeUrl,
						this.screenWidth, this.screenHeight,
						R.drawable.default_image_big, null);
	}

	/**
	 * A native_path that names an existing file wins over any url. Otherwise a url starting with
	 * "http" is fetched, and any other url is treated as a file path and loaded only if that file
	 * exists. When nothing matches, no load is started.
	 */
	private void loadImage() {
		if (!TextUtils.isEmpty(this.nativePath)
				&& new File(this.nativePath).exists()) {
			loadNativeImage(this.nativePath);
		} else if (!TextUtils.isEmpty(this.url)) {
			if (this.url.startsWith("http")) {
				loadNetworkImage(this.url);
			} else {
				if (new File(this.url).exists()) {
					loadNativeImage(this.url);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_photo);

		setHomeUpEnabled(true);

		this.url = getIntent().getStringExtra("url");
		this.nativePath = getIntent().getStringExtra("native_path");
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}

		WindowManager wm = getWindowManager();
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		this.screenHeight = wm.getDefaultDisplay().getHeight();

		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ViewTreeObserver observer = this.imageView.getViewTreeObserver();
		// The zoom attacher is created once layout has run, so it works on the view's measured
		// size. Later layout passes (the image loaded, a rotation) fit the image anew with it.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (attacher != null) {
					attacher.update();
					return;
				}
				// 初始化缩放组件
				attacher = new PhotoViewAttacher(
						ViewPhotoActivity.this.imageView);
				attacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		});

		loadImage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// can_delete defaults to false, so the delete item is hidden unless the caller asks for
		// it. The superclass must have inflated a menu containing menu_del.
		menu.findItem(R.id.menu_del).setVisible(getIntent().getBooleanExtra("can_delete", false));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_del) {
			// Leaves with RESULT_OK so the caller can tell delete was chosen.
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
