/*
 * Lets the user edit a nickname: setData fills the field from the "name" extra, the clear icon
 * empties it, and the top-bar confirm button checks the text and returns it as "editName" with
 * RESULT_OK. A text watcher warns while typing once the text passes 6 characters, but only the
 * confirm handler rejects a name. setData writes into mEditText, so it relies on initData having
 * looked the field up first.
 */
package com.zalrivo.xuenongwang.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.ui.base.BaseTitleActivity;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.util.UtilMethod;

public class EditNameActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Nickname input, assigned in initData and read by setData, the text watcher and the confirm
     * handler.
     */
    private EditText mEditText;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {

        mEditText = findViewById(R.id.et_edit_name);
        ImageView imageView = findViewById(R.id.iv_clear_nickname);
        imageView.setOnClickListener(this);
        //右上角按钮
        TextView tvSure = findViewById(R.id.tv_sure_topbar);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);

        //点击的触摸事件
        mEditText.setOnTouchListener((v, event) -> {
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally (focus, cursor placement) after the keyboard request.
            UtilMethod.getInstance().showKeyboard(mEditText);
            return false;
        });

        //editText文字改变监听事件
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each further keystroke past 6 characters (7, 8, ...)
                // shows the toast again.
                int len = UtilMethod.getInstance().getTextViewText(mEditText).length();
                // Over 6 characters only shows a toast and calls editTextFocusable; the confirm
                // button refuses such a name.
                if (len > 6) {
                    ToastUtils.getInstance().showToast("昵称最长6位");
                    UtilMethod.getInstance().editTextFocusable(mEditText);
                }
            }
        });


    }

    @Override
    protected void setData() {
        // The field is overwritten only when the extra is present; otherwise it keeps its layout
        // text.
        String nickName = getIntent().getStringExtra("name");
        if (nickName != null) {
            mEditText.setText(nickName);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_nickname:
                // Clearing fires afterTextChanged with length 0, which shows no toast.
                mEditText.setText("");
                break;
            case R.id.tv_sure_topbar:
                String editName = UtilMethod.getInstance().getTextViewText(mEditText);
                // An empty or over-long name is refused with a toast and the screen stays open,
                // so PersonalActivity never receives a blank or too long "editName".
                if (editName.isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入昵称");
                } else if (editName.length() > 6) {
                    ToastUtils.getInstance().showToast("昵称最长6位");
                } else {
                    // Only this intent's extras matter: PersonalActivity reads "editName" in
                    // onActivityResult under request code 1.
                    Intent intent = new Intent(EditNameActivity.this, PersonalActivity.class);
                    intent.putExtra("editName", editName);
                    EditNameActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_name;
    }

    @Override
    public String setTitle() {
        return "昵称";
    }
}
