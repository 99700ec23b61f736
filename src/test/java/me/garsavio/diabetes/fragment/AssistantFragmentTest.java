package me.garsavio.diabetes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.MainActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.model.AccountUser;
import me.garsavio.diabetes.model.UserBasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistantFragmentTest {
    /** The text of row i, as the adapter draws it. */
    static String row(AssistantFragment fragment, int i) {
        View v = fragment.adapter.getView(i, null, fragment.listView);
        TextView text = (TextView) (v.findViewById(R.id.robot_text) != null ? v.findViewById(R.id.robot_text) : v.findViewById(R.id.patient_text));
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void choiceEditsHeightOnServerAndArticleOpens() throws Exception {
        MainActivity main = Host.login();
        String phone = AccountUser.getInstance().username;
        AssistantFragment fragment = (AssistantFragment) main.getSupportFragmentManager().getFragments().get(0);
        LinearLayout choices = (LinearLayout) main.findViewById(R.id.assistant_choices);
        Host.waitFor(() -> choices.getVisibility() == View.VISIBLE);
        assertEquals("您好，我是您的控糖管家。今天想做点什么？", row(fragment, 0));
        TextView height = (TextView) choices.getChildAt(1);
        assertEquals("修改身高", height.getText().toString());
        height.performClick();
        Host.idle();

        View wheel = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wheel")).getView();
        assertEquals("身高", ((TextView) wheel.findViewById(R.id.wheel_title)).getText().toString());
        ((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(155);
        wheel.findViewById(R.id.wheel_confirm).performClick();
        Host.waitFor(() -> fragment.adapter.getCount() >= 3 && "已为您更新身高。".equals(row(fragment, 2)));
        assertEquals("175cm", row(fragment, 1));
        assertEquals(175, Host.server.user(phone).getJSONObject("profile").getInt("height"));
        assertEquals(175, new UserBasicInfo(main).height);

        // the next dialogue recommends an article; tapping it opens the article page
        Host.waitFor(() -> fragment.dialogs.size() == 2 && fragment.refreshTime != -1);
        fragment.adapter.getView(4, null, fragment.listView).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("低血糖的应对", article.getStringExtra("title"));
    }

    /** "换个话题" takes the choices away until the next dialogue brings its own. */
    @Test
    public void refreshHidesTheChoicesUntilTheNextDialogue() {
        MainActivity main = Host.login();
        LinearLayout choices = (LinearLayout) main.findViewById(R.id.assistant_choices);
        Host.waitFor(() -> choices.getVisibility() == View.VISIBLE);
        TextView refresh = (TextView) choices.getChildAt(8);
        assertEquals("换个话题", refresh.getText().toString());
        refresh.performClick();
        assertEquals(View.GONE, choices.getVisibility());
    }
}
