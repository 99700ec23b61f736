/*
 * Shows an article or picture message as a row with a title, a digest and a 65 dp square image,
 * and opens it on tap. bind copies these fields from the message content and installs a new click
 * listener each time, so a reused row acts on the message bound last.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ViewPhotoActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.AssistantDialogStruct;

public class AssistantAdapter$NewsHolder extends AssistantAdapter$Holder {
	public TextView title;
	public NetImage image;
	public TextView digest;
	public String url;
	final AssistantAdapter adapter;
	Context context;

	public AssistantAdapter$NewsHolder(AssistantAdapter adapter, ViewGroup parent) {
		super(adapter, parent);
		this.adapter = adapter;
		// Kept because the click handler casts this context to G7Activity to launch screens, so
		// the list must live in such an activity.
		context = parent.getContext();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_assistant_news;
	}

	@Override
	public void bind(final AssistantDialogStruct struct) {
		this.title.setText(struct.content.optString("title"));
		this.digest.setText(struct.content.optString("digest"));
		this.image
				.loadImage(struct.content.optString("picUrl"), (int) Utils.dipToPx(context, 65.0F),
						(int) Utils.dipToPx(context, 65.0F), true);
		this.url = struct.content.optString("url");
		getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Articles open in the web view with the stored url and the title as shown, and
				// pictures open the photo viewer with picUrl. Other types ignore the tap.
				if (struct.type == AssistantDialogStruct.Type.ARTICLE) {
					((G7Activity) context).launchActivity(
							WebViewActivity.class,
							new Object[] { "url", url, "title", title.getText().toString() });
				} else if (struct.type == AssistantDialogStruct.Type.PICTURE) {
					((G7Activity) context).launchActivity(
							ViewPhotoActivity.class,
							new Object[] { "url",
									struct.content.optString("picUrl") });
				}
			}
		});
	}
}
