/*
 * Shows the splash screen and an optional startup event image, then sends the user to login or the
 * main screen. onCreate starts a 2-second timer, restores the last stored event from preferences
 * and shows its image file if present, then asks the server for the current event. hasEvent, set
 * only once an image is shown, decides at the first tick whether the image stays for eventSeconds.
 * Fetched data replaces the stored event when it differs. Tapping the image or skip clears active
 * so that pending timer messages do nothing.
 */
package me.garsavio.diabetes.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.base.toolkit.ImageViewLoader;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.DiabetesDb;

public class WelcomeActivity extends G7Activity {

    // bound by WelcomeActivity$$ViewInjector
    TextView bottomText;
    ImageView eventImageView;
    ViewGroup welcomeView;
    
    WelcomeActivity$EventHandler handler;
    
    String eventId;
    String eventPath;
    String eventImageUrl;
    String eventGotoUrl;
    String eventTitle;
    
    /**
     * When still false at the first tick, the handler enters the app directly without showing an
     * event.
     */
    boolean hasEvent = false;
    /**
     * Stays at 2 until saveEvent sets it or onCreate reads a stored value.
     */
    int eventSeconds = 2;
    /**
     * Cleared before leaving by tap, so that the handler ignores the messages still queued.
     */
    boolean active = true;

    /**
     * Downloads through Volley's image loader and saves the bitmap at the single event path before
     * showing it. The 0, 0 size limits mean no scaling. A failed request does nothing and leaves
     * hasEvent as it was.
     */
    private void downloadEventImage(final String id, final String imageUrl, final String gotoUrl, final int seconds, final String title) {
        final String path = FileConstants.getEventPath();
        WebScheduler.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley can first call back at once with no bitmap on a cache miss, and this
				// check waits for the later call that carries it.
				if (response.getBitmap() != null) {
					Utils.saveBitmap(path, response.getBitmap());
					
					hasEvent = true;
					eventImageView.setImageBitmap(response.getBitmap());
					saveEvent(id, imageUrl, gotoUrl, path, seconds, title);
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, 0, 0);
    }
    
    /**
     * Shows the image already saved on disk. With no stored path or no file, it returns and
     * hasEvent stays false.
     */
    private void loadEventImage(final String id, final String imageUrl, final String gotoUrl, final String path, final int seconds, final String title) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        
        int[] screenSize = Utils.getScreenSize(this);
        // The tag is the cache key for the same file URI and screen size that are passed to the
        // load below.
        eventImageView.setTag(ImageViewLoader.cacheKey(Uri.parse("file://" + path), screenSize[0], screenSize[1]));
        WebScheduler.getInstance().getImageLoader().loadFileImage(
                this, eventImageView, "file://" + path, screenSize[0], screenSize[1], R.drawable.event_default, new ImageViewLoader.NativeFileResponse() {
            @Override
            public void onResult(boolean isSuc, Bitmap originBitmap) {
                if (isSuc) {
                    hasEvent = true;
                    eventImageView.setImageBitmap(originBitmap);
                    // Stores the same values it was given, so the fields match what preferences
                    // hold.
                    saveEvent(id, imageUrl, gotoUrl, path, seconds, title);
                }
            }
        });
    }
    
    /**
     * Static so that the handler can call it with the activity. A logged-in user first gets the
     * chat client and their database opened, and only then the main screen.
     */
    public static void enterApp(G7Activity activity){
		if(!AccountUser.getInstance().logged){
			activity.launchActivity(LoginActivity.class);	
    	}else{
    		ChatHelper.openClient();
    		DiabetesDb.openForUser(AccountUser.getInstance().username);
    		activity.launchActivity(MainActivity.class);
    	}
		// Finishes in both branches, so Back does not return to the splash.
		activity.finish();	
	}

	/**
	 * Mirrors every stored value into the fields, which fetchEvent compares against on its next
	 * response.
	 */
	final void saveEvent(String id, String image, String gotoUrl, String path, int seconds, String title) {
        PreferenceUtils.putDefaultValues(this, "event_id", id,
                "event_image", image, "event_goto_url", gotoUrl, 
                "event_path", path, "event_seconds", seconds,
                "event_title", title);
        eventSeconds = seconds;
        eventId = id;
        eventImageUrl = image;
        eventGotoUrl = gotoUrl;
        eventPath = path;
        eventTitle = title;
    }

	private void fetchEvent() {
        sendRequest(new Operation(UrlHelper.startupAdUrl(), new OperationCallback() {
			
			@Override
			public void handleJsonObject(JSONObject obj) {
				// An empty object means no current event. The stored event and its file are
				// removed, but an image already on screen still stays on screen.
				if (obj.length() == 0) {
                    hasEvent = false;
                    clearEvent();
                } else {
                	String id = Utils.optStringOrNull(obj, "id");
                	String image = Utils.optStringOrNull(obj, "image");
                	// A missing link or title reads as "", as the stored event does.
                	String url = Utils.getString(obj, "url");
                	String title = Utils.getString(obj, "title");
                	
                	int seconds = Utils.optIntOrDefault(obj, "seconds");
                	// A value of -1 falls back to 2 seconds, the same default that onCreate uses.
                	if (seconds == -1) seconds = 2;
                	
                    // A new id, or the same id with a changed image, link or title: delete the
                    // old copy and download again.
                    if (!id.equals(eventId) || !image.equals(eventImageUrl) || !url.equals(eventGotoUrl) || !title.equals(eventTitle)) {
                        clearEvent();
                        downloadEventImage(id, image, url, seconds, title);
                    } else {
                        // check whether file exists
                        File file = new File(eventPath);
                        // Same event, but its file is gone, so it is downloaded again without
                        // clearing.
                        if (!file.exists()) {
                            downloadEventImage(id, image, url, seconds, title);
                        }
                    }
                }
			}
			
			@Override
			public void handleError(VolleyError error) {
			}
		}));
    }

    /**
     * Removes all six stored keys and the file at the fixed event path. The in-memory fields keep
     * their values.
     */
    final void clearEvent() {
        PreferenceUtils.removeValues(this, "event_id", "event_image", "event_goto_url", "event_path", "event_seconds", "event_title");

        File file = new File(FileConstants.getEventPath());
        if (file.exists()) {
            LogUtil.logDebug("advertisement file delete");
            file.delete();
        }
    }
    
    public void onClickEvent(View v) {
        MobclickAgent.onEvent(this, "click_event");
        // With no link, a tap only records the analytics event and the timer carries on.
        if (!TextUtils.isEmpty(eventGotoUrl)) {
            active = false;
            // The web view is launched after enterApp's screen, so it opens above login or main.
            enterApp(this);
            if (!TextUtils.isEmpty(eventTitle)) {
            	launchActivity(WebViewActivity.class, "url", eventGotoUrl, "title", eventTitle);
            } else {
            	launchActivity(WebViewActivity.class, "url", eventGotoUrl);
            }
        }
    }
    
    public void onClickSkip(View v) {
		active = false;
		enterApp(this);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		handler = new WelcomeActivity$EventHandler(this);
		Message message = handler.obtainMessage();
        message.what = 1;
        // This first tick gives a stored image or a fast download 2000 ms to set hasEvent.
        handler.sendMessageDelayed(message, 2000);
        
        // fetch event info and image
        eventId = (String) PreferenceUtils.getDefaultValue(this, "event_id", "");
        eventPath = (String) PreferenceUtils.getDefaultValue(this, "event_path", "");
        eventImageUrl = (String) PreferenceUtils.getDefaultValue(this, "event_image", "");
        eventGotoUrl = (String) PreferenceUtils.getDefaultValue(this, "event_goto_url", "");
        eventSeconds = (Integer) PreferenceUtils.getDefaultValue(this, "event_seconds", 2);
        eventTitle = (String) PreferenceUtils.getDefaultValue(this, "event_title", "");

        // The cached image loads before the network request, so it can be ready by the first tick.
        loadEventImage(eventId, eventImageUrl, eventGotoUrl, eventPath, eventSeconds, eventTitle);
        
        fetchEvent();
	}

    /**
     * Drops the timer messages still queued, so leaving the splash (Back) does not enter the app.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
