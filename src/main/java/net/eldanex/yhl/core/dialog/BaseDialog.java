package net.eldanex.yhl.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.eldanex.yhl.core.R;

/**
 * A dialog sized by its subclass, whose clicks reach the caller's listener.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /** the screen's width in px **/
    protected int screenWidth;
    /** the height in px that the layouts give their buttons **/
    protected int buttonHeight;
    private DialogInterface.OnClickListener listener;

    public BaseDialog(Context context) {
        super(context);
        screenWidth = getRes().getDisplayMetrics().widthPixels;
        buttonHeight = getRes().getDimensionPixelSize(R.dimen.d_btn_height);
    }

    protected abstract int getDialogWidth();

    protected abstract int getDialogHeight();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    protected void initListener() {
    }

    /** The listener gets the tag of a view that bindClick registered, or a link's index. **/
    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /** hands which to the listener, if one is set **/
    void report(int which) {
        if (listener != null) listener.onClick(this, which);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void bindClick(int id) {
        findView(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A registered view closes the dialog and reports its tag.
        dismiss();
        report((Integer) v.getTag());
    }

    protected void setDialogBackground(Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
    }

    protected Resources getRes() {
        return getContext().getResources();
    }
}
