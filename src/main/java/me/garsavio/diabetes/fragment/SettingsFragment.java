/*
 * Shows the signed-in user's name, avatar and profile summary, opens other screens from the
 * settings entries, and handles changing the avatar and logging out. Changing the avatar is a
 * chain across callbacks. onClickHead chooses album or camera, onActivityResult passes the image
 * to startCrop, and the crop result comes back to onActivityResult. uploadCroppedAvatar then
 * writes the bitmap to a file and uploads it, and updateAvatarUrl reports the new URL to the
 * server before showing it. tempImagePath carries the camera file between these steps, and
 * refreshProfile rebuilds userInfo and the header on inflate, resume and re-show.
 */
package me.garsavio.diabetes.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import me.garsavio.base.g6g7.AlertDialog;
import me.garsavio.base.g6g7.AlertDialog$OnClickListener;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.base.os.MashupUtils;
import me.garsavio.base.toolkit.QiniuUploadPic;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.AboutActivity;
import me.garsavio.diabetes.activity.BasicInfoActivity;
import me.garsavio.diabetes.activity.BindHardwareActivity;
import me.garsavio.diabetes.activity.ControlGlucoseTargetActivity;
import me.garsavio.diabetes.activity.FeedbackActivity;
import me.garsavio.diabetes.activity.HealthRecordActivity;
import me.garsavio.diabetes.activity.LoginActivity;
import me.garsavio.diabetes.activity.SettingHelpActivity;
import me.garsavio.diabetes.chat.ChatHelper;
import me.garsavio.diabetes.chat.ChoiceDialog;
import me.garsavio.diabetes.chat.MessageHandler;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.PushReceiver;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.UserBasicInfo;
import me.garsavio.diabetes.pedometer.PedometerService;

public class SettingsFragment extends G7Fragment {

	NetImage headImage;

	TextView nameView;
	TextView detailView;
	/**
	 * Set only when the camera option is chosen. It is read back when the camera result arrives,
	 * so the crop works on the same file.
	 */
	String tempImagePath;
	UserBasicInfo userInfo;

	/**
	 * These codes let onActivityResult tell apart the album pick, the camera shot and the crop
	 * result, which all return to the same method.
	 */
	private static final int REQUEST_CODE_ALBUM = 1;
	private static final int REQUEST_CODE_CAMERA = 2;
	private static final int REQUEST_CODE_CROP = 200;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_universal_settings, parent,
				false);
	}

	/**
	 * The bitmap comes from the "data" extra, which is present because startCrop asks for
	 * return-data. It is written as PNG to the temp path with the current millisecond time
	 * appended, so each attempt gets a new file name. The progress dialog opened in
	 * onActivityResult is closed on every failure path here, or by updateAvatarUrl once the upload
	 * is done.
	 */
	private void uploadCroppedAvatar(Intent data) {
		Bitmap pic = data.getParcelableExtra("data");
		boolean ok = false;
		String file = FileConstants.getUserFilePath("temp")
				+ System.currentTimeMillis();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			ok = true;
			// PNG is lossless, so Android ignores the quality argument of 100.
			pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ok = false;
		} finally {
			// fos is null only when the constructor threw, so the stream is closed whenever it was
			// opened.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a file that opened for writing is uploaded. Otherwise the user sees the same
		// network-failure toast as for a failed upload, and the dialog is closed.
		if ((ok))
			QiniuUploadPic.uploadPic(getActivity(), file, new QiniuUploadPic.OnUploadListener() {
				@Override
				public void onUploadResult(boolean success,
						final String qiniuImageUrl) {

					if (!success) {
						ToastHelper.getInstance().showToastById(
								R.string.weibo_user_name_alert_network_fail);
						dismissProgressDialog();
						return;
					}

					updateAvatarUrl(qiniuImageUrl);
				}
			});
		else {
			ToastHelper.getInstance().showToastById(
					R.string.weibo_user_name_alert_network_fail);
			dismissProgressDialog();
			return;
		}
	}

	/**
	 * Asks a system crop activity for a square crop scaled to 100 by 100 pixels. The result
	 * returns under REQUEST_CODE_CROP.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// return-data puts the cropped bitmap straight into the result intent's "data" extra,
		// which uploadCroppedAvatar reads instead of a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);

	}

	/**
	 * Sends the uploaded image URL to the server as "image_url". On success the URL is saved into
	 * userInfo and shown in the header at 60 by 60 dp.
	 */
	private void updateAvatarUrl(final String qiniuImageUrl) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("image_url", qiniuImageUrl);
		sendRequest(new Operation(UrlHelper.imageUrlEndpoint(), params,
				new OperationCallback((G7Activity) getActivity()) {

					@Override
					public void handleError(VolleyError error) {
						
						ToastHelper.getInstance().showToastById(
								R.string.weibo_user_name_alert_network_fail);
						dismissProgressDialog();
						return;
					}

					@Override
					public void handleJsonObject(JSONObject uploadJson) {

						// A reply without a true "success" flag goes through handleError(null).
						// Server refusals and network errors therefore show the same toast and
						// both close the dialog.
						if (!uploadJson.optBoolean("success")) {
							handleError(null);
							return;
						}
						userInfo.setPortrait(getActivity(), qiniuImageUrl);
						LogUtil.logDebug("upload head url", qiniuImageUrl);
						headImage.loadImage(qiniuImageUrl,
								(int) Utils.dipToPx(getActivity(), 60.0f),
								(int) Utils.dipToPx(getActivity(), 60.0f), false);
						dismissProgressDialog();

					}
				}));

	}

	/**
	 * Both callbacks are empty, so the logout reply and any error are ignored. The Operation is
	 * built without the activity and queued on the shared WebScheduler.
	 */
	final void sendLogout() {
		Operation op = new Operation(UrlHelper.logoutUrl(),
				new OperationCallback() {

					@Override
					public void handleError(VolleyError error) {

					}

					@Override
					public void handleJsonObject(JSONObject jsonObject) {

					}
				});
		WebScheduler.getInstance().addRequest(op);
	}

	final void disablePush() {
		// getActivity() is read here while the request is built. This is why onClickLogout calls
		// disablePush before finishing the activity. The account is logged out only when a reply
		// parses as JSON; errors are ignored.
		Operation operation = new Operation(UrlHelper.setPushInfoUrl(),
				Utils.buildRequestParams(getActivity(), 0),
				new OperationCallback() {

					@Override
					public void handleError(VolleyError error) {

					}

					@Override
					public void handleJsonObject(JSONObject json) {

						AccountUser.getInstance().logout();
					}
				});
		operation.setTag(false);
		WebScheduler.getInstance().addRequest(operation);
	}

	/**
	 * userInfo is reloaded from the activity on every call, so edits made on other screens appear
	 * when this fragment is shown again.
	 */
	private void refreshProfile() {
		userInfo = new UserBasicInfo(getActivity());

		// A stored portrait is loaded as a 60 by 60 thumbnail URL. An empty one falls back to the
		// default head drawable.
		if (!TextUtils.isEmpty(userInfo.portrait)) {

			headImage.loadImage(Utils.buildQiniuThumbnailUrl(getActivity(),
					userInfo.portrait, 60, 60), (int) Utils.dipToPx(
					getActivity(), 60.0f), (int) Utils.dipToPx(getActivity(), 60.0f),
					false);

		} else {
			headImage.setImageResource(R.drawable.ic_home_head);
		}

		nameView.setText(AccountUser.getInstance().alias);

		// -1 means no gender is set and clears the icon. A value of 1 gives the male icon at the
		// right end, and any other value, such as 0, gives the female icon.
		if (userInfo.gender != -1) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					userInfo.gender == 1 ? R.drawable.ic_male
							: R.drawable.ic_female, 0);
		} else {
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// The summary line needs both weight and diabetes type to be set. The format result is
		// rendered as HTML, and GONE removes the line from the layout when either value is -1.
		if (userInfo.weight != -1 && userInfo.diabetesType != -1) {
			String description = String.format(
					getString(R.string.profile_format), userInfo.weight,
					userInfo.diabetesType);
			detailView.setVisibility(View.VISIBLE);
			detailView.setText(Html.fromHtml(description));
		} else {
			detailView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onInflated(LayoutInflater inflater) {
		refreshProfile();
	}

	/**
	 * Choice 0 picks from the album. Any other choice takes a photo into a file under the temp
	 * path, and the shot is then cropped from that file.
	 */
	public void onClickHead(View v) {

		ChoiceDialog.show((G7Activity) getActivity(), "设置头像", new String[] {
				"从相册中选择", "拍照" }, new ChoiceDialog.OnChoiceClickListener() {
			@Override
			public void onChoiceClick(int which) {
				if (which == 0) {
					MashupUtils.pickImage(SettingsFragment.this, REQUEST_CODE_ALBUM);
				} else {
					tempImagePath = FileConstants.getUserFilePath("temp");

					MashupUtils.takePhoto(SettingsFragment.this, REQUEST_CODE_CAMERA,
							Uri.fromFile(new File(tempImagePath)));
				}
			}
		});

	}

	public void onClickUserHeader(View v) {
		launchActivity(BasicInfoActivity.class);
	}

	public void onClickGlucoseControlTarget(View v) {
		launchActivity(ControlGlucoseTargetActivity.class);
	}

	public void onClickFeedback(View v) {
		launchActivity(FeedbackActivity.class);
	}

	public void onClickAbout(View v) {
		launchActivity(AboutActivity.class);
	}

	/**
	 * The analytics event is sent before the health record screen opens.
	 */
	public void onClickHealthRecord(View v) {

		UmengManager.healthRecordClick(getActivity());
		launchActivity(HealthRecordActivity.class);
	}

	public void onClickSettingAndHelp(View v) {
		launchActivity(SettingHelpActivity.class);
	}

	/**
	 * Only button 0 of the confirm dialog logs out; the other button just closes it.
	 */
	public void onClickLogout(View v) {

		AlertDialog dialog = new AlertDialog();
		dialog.setTitle("是否退出登录");
		dialog.setButtonTexts("是", "否");
		dialog.setOnClickListener(new AlertDialog$OnClickListener() {
			@Override
			public void onButtonClick(AlertDialog dialog, int whichButton) {
				if (whichButton == 0) {

					// The local services are stopped first: the pedometer service is told to
					// delete its receiver, then the chat client and database are closed and
					// notifications are cancelled.
					Intent intent = new Intent(getActivity(),PedometerService.class);
					intent.setAction("delete_receiver");
					getActivity().startService(intent);
					ChatHelper.closeClient();
					DiabetesDb.closeInstance();
					PushReceiver.cancelPedometerNotification(getActivity());
					MessageHandler.clearNotifications(getActivity(), -1);
					// disablePush needs the activity to build its parameters, so it must run
					// before finish().
					disablePush();
					getActivity().finish();
					sendLogout();
					AccountUser.clearInstance();

					// The login screen opens last, after the activity has finished and the account
					// instance has been cleared.
					launchActivity(LoginActivity.class);

				}
			}
		});
		dialog.show(getFragmentManager(), "logout");
	}

	public void onClickHardWareConnection(View v) {

		MobclickAgent.onEvent(getActivity(), "click_hardware");
		launchActivity(BindHardwareActivity.class);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);

		// Cancelled picks, shots and crops are ignored.
		if (resultCode == Activity.RESULT_OK) {
			// An album pick is cropped from the returned data Uri. A camera shot is cropped from
			// tempImagePath, because the image was written to that file.
			switch (requestCode) {
			case REQUEST_CODE_ALBUM:
				startCrop(imageReturnIntent.getData());
				break;
			case REQUEST_CODE_CAMERA:
				startCrop(Uri.fromFile(new File(tempImagePath)));
				break;
			case REQUEST_CODE_CROP:
				// The progress dialog opened here stays up until one of the upload chain's success
				// or failure paths closes it.
				showProgressDialog(R.string.wait_for_adding_head);
				uploadCroppedAvatar(imageReturnIntent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// onResume does not run when a fragment is only shown again, so the profile is refreshed
		// here too.
		if (!hidden) {
			refreshProfile();
		}
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshing on resume picks up changes made in screens this fragment launched, such as
		// the basic info screen.
		refreshProfile();

	}

}
