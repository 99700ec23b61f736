/*
 * A layout that wraps a title, a text field and a delete icon and serves as the text, click and
 * focus listener for its children. Once the children are bound after inflation, the icon shows
 * only while the field holds text. Tapping the icon empties the field, and gaining or losing focus
 * swaps the layout's background when that is enabled. setup writes to the bound views, so it must
 * run after inflation.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.R;

public class DeletableEdittext extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    TextView mTitle;

    EditText mEditText;

    ImageView mDelete;

    /**
     * When false, focus changes leave the background as it is; it is set through setup.
     */
    boolean showFocusBackground = true;

    public DeletableEdittext(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeletableEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEdittext(Context context) {
        super(context);
    }

    private void bindViews() {
        // Binds from this layout's own children, so it can only run once inflation has added them.
        ButterKnife.inject(this);
        mDelete.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);
    }

    /**
     * make the input text as password
     */
    public void setPasswordMode() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The masking transformation hides the typed characters in addition to the password input
        // type.
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }


    /**
     * make the input text plain
     */
    public void setPlainTextMode() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setup(int titleId, int hintId, int maxLength, boolean showFocusBackground) {
        this.showFocusBackground = showFocusBackground;
        // A title id of 0 hides the title instead of setting text.
        if (titleId == 0) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(titleId);
        }
        mEditText.setHint(hintId);
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        InputFilter filters[] = {lengthFilter};
        // Replaces any filters already on the field; with maxLength 11, input past 11 characters
        // is cut off.
        mEditText.setFilters(filters);
    }

    public void addTextWatcher(TextWatcher watcher) {
        // Extra watchers run alongside this layout's own watcher, which keeps the delete icon in
        // step.
        mEditText.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the icon follows the field whether text comes from typing or from
        // setText.
        if (TextUtils.isEmpty(s)) {
            mDelete.setVisibility(View.GONE);
        } else {
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires onTextChanged, which hides the delete icon.
        mEditText.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * @return get the input text
     */
    public Editable getText() {
        // Returns the field's own Editable, so it reflects later edits.
        return mEditText.getText();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (showFocusBackground) {
            if (hasFocus) {
                setBackgroundResource(R.drawable.bg_focus);
            } else {
                setBackgroundResource(R.drawable.bg_normal);
            }

        }
    }
}
