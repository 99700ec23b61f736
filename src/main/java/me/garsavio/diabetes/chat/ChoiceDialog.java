/*
 * Shows a centred dialog with a title and a vertical list of tappable choices, and reports the
 * tapped index to a listener. show packs the title and choices into the fragment arguments.
 * onCreateView reads them back and builds one divider plus one text row per choice, tagging each
 * row with its index for onClick.
 */
package me.garsavio.diabetes.chat;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class ChoiceDialog extends G7Dialog implements View.OnClickListener {

    public interface OnChoiceClickListener {
        void onChoiceClick(int idx);
    }

    TextView titleView;
    LinearLayout choiceContainer;
    String title;
    String[] choices;
    private OnChoiceClickListener listener;

    /**
     * An empty choices array gives a dialog with only the title, since the loop in onCreateView
     * adds no rows.
     */
    public static void show(G7Activity activity, String title, String[] choices, OnChoiceClickListener listener) {
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.setOnChoiceClickListener(listener);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("content", choices);
        dialog.setArguments(args);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "choice");
    }

    public void setOnChoiceClickListener(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = inflater.inflate(R.layout.dlg_choice, container);
        // Must come before the arguments are applied, since it assigns titleView and
        // choiceContainer, which are used just below.
        ButterKnife.inject(this, root);
        choices = getArguments().getStringArray("content");
        title = getArguments().getString("title");
        titleView.setText(title);
        // For choices {"Yes","No"}, the container gets four children: divider, Yes tagged 0,
        // divider, No tagged 1.
        for (int i = 0; i < choices.length; i++) {
            View splitter = new View(getActivity());
            // A full-width divider 1 dp high through Utils.dipToPx, in the line colour, goes above
            // every row, including the first.
            splitter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dipToPx(getActivity(), 1)));
            splitter.setBackgroundColor(getResources().getColor(R.color.line));
            choiceContainer.addView(splitter);
            TextView choiceItem = new TextView(getActivity());
            choiceItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) Utils.dipToPx(getActivity(), 15);
            choiceItem.setPadding(padding, padding, padding, padding);
            choiceItem.setTextColor(getResources().getColor(R.color.black));
            choiceItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            choiceItem.setGravity(Gravity.CENTER);
            choiceItem.setText(choices[i]);
            choiceItem.setOnClickListener(this);
            choiceItem.setTag(i);
            choiceContainer.addView(choiceItem);
        }
        return choiceContainer;
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap does nothing and the dialog stays open; otherwise the index from
        // the row's tag is reported before dismissing.
        if (listener != null) {
            listener.onChoiceClick((Integer) v.getTag());
            this.dismiss();
        }
    }
}
