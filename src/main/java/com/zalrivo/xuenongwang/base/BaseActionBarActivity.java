/*
 * Base activity that adds a standard title bar and ties a presenter to the activity's lifecycle.
 * onCreate gets the presenter from the subclass and attaches it before calling super.
 * BaseActivity.onCreate then runs initView, which builds this title bar through setMyActionBarView
 * and the subclass content through setMyContentView, so both can already use the presenter. Each
 * bar view sends its clicks to an overridable hook, and only the left image acts by default,
 * finishing the activity. onDestroy detaches the presenter.
 */
package com.zalrivo.xuenongwang.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;

/**
 *
 * 带有 ActionBar 的 Activity 的 BaseActivity
 *
 *  setTitle 是原生系统的
 *  setMyActionBarTitle 是自定义视图的
 *
 */
public abstract class BaseActionBarActivity<P extends BasePresenter> extends BaseUIActivity {

    protected P presenter;
    private RelativeLayout titleLayout;
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;
    private TextView textViewRight;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createPresenter is called twice, once for the null check and once for the kept value, so
        // an implementation that builds a new object on each call makes two and attaches only the
        // second.
        if (createPresenter() == null){
            throw new IllegalArgumentException("this presenter cant be null");
        } else {
            presenter = createPresenter();
            presenter.attachView(this);
        }
        // This must come after the attach, because super.onCreate builds the views, and subclass
        // view code may call the presenter.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected View setMyActionBarView() {
        // The view is inflated with no parent, and BaseUIActivity gives it layout params when it
        // adds the view under the root.
        View view = getLayoutInflater().inflate(R.layout.actionbar_normal_layout, null);
        imageViewLeft = view.findViewById(R.id.image_left);
        imageViewRight = view.findViewById(R.id.image_right);
        textViewRight = view.findViewById(R.id.text_right);
        textViewTitle = view.findViewById(R.id.textView_title);
        titleLayout=view.findViewById(R.id.title_layout);
        textViewTitle.setSelected(true);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActionBarActivity.this.clickMyLeftView();
            }
        });
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActionBarActivity.this.clickMyRightView();
            }
        });
        textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActionBarActivity.this.clickMyTitleView();
            }
        });
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActionBarActivity.this.clickMyTextViewRight();
            }
        });
        return view;
    }

    /**
     * 标题高度
     */
    public int getTitleTop() {
        // This returns 0 until the bar has been laid out, and it throws if called before
        // setMyActionBarView has run.
        return titleLayout.getHeight();
    }
    public void setTitleGone(){
        titleLayout.setVisibility(View.GONE);
    }
    public void setTitleVisible(){
        titleLayout.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A presenter that was never created here, for example because onCreate threw, is skipped.
        if (presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置标题
     */
    public void setMyActionBarTitle(String title) {
        // A null or empty title is ignored; otherwise the same text goes to the custom bar and to
        // the system title.
        if (textViewTitle != null && !TextUtils.isEmpty(title)) {
            textViewTitle.setText(title);
            setTitle(title);
        }
    }

    /**
     * 自定义右边 TextView 的显示内容
     */
    public void setTextViewRight(String text) {
        // Each call makes the right text visible, and nothing in this class hides it again.
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setText(text);
    }

    public void setImageViewRight(int resId) {
        imageViewRight.setVisibility(View.VISIBLE);
        imageViewRight.setImageResource(resId);
    }
    public void setTextViewRightColor(Integer color) {
        // The Integer is unboxed to a color int, so passing null throws a NullPointerException.
        textViewRight.setTextColor(color);
    }
    /**
     * 以下点击事件 除左侧返回外父类为空实现，如需要则子类重写。
     */
    public void clickMyLeftView(){ finish(); }

    public void clickMyRightView() {

    }

    public void clickMyTextViewRight() {

    }

    public void clickMyTitleView() {

    }

    /**
     *
     * 获取视图
     */
    protected ImageView getImageViewLeft() {
        return imageViewLeft;
    }

    protected ImageView getImageViewRight() {
        return imageViewRight;
    }

    protected TextView getTextViewTitle() {
        return textViewTitle;
    }

    protected TextView getTextViewRight() {
        return textViewRight;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
