/*
 * Shows the consent dialog at 80% of the screen width, with its height wrapping the layout_d_argu
 * content. initView gives the dialog a white rounded background and colours the two bracketed
 * titles in the consent line, making them clickable through PolicyClickSpan. It also styles the
 * disagree and agree buttons, and initListener registers both buttons with bindClick.
 */
package net.eldanex.yhl.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import net.eldanex.yhl.core.R;

import org.jetbrains.annotations.NotNull;

/**
 * 描述： 隐私政策
 */
public class PolicyDialog extends BaseDialog {

    private TextView policyView, contentView, disagreeView, agreeView;

    public PolicyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogWidth() {
        // The cast truncates, so a screenWidth of 1080 gives 864.
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_argu;
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindClick(R.id.d_argu_disagree);
        bindClick(R.id.d_argu_agree);
    }

    @Override
    protected void initView() {
        super.initView();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(20.0f);
        // setCornerRadius takes pixels, so the 20-pixel rounding does not scale with screen
        // density.
        setDialogBackground(drawable);

        policyView = (TextView) findView(R.id.d_argu_policy);
        String fullText = "我已阅读并同意《用户协议》和《隐私政策》";
        SpannableString spannable = new SpannableString(fullText);
        // Two separate span objects are needed because one span instance occupies only one range;
        // setting it again would move it.
        ForegroundColorSpan blueColor1 = new ForegroundColorSpan(getRes().getColor(R.color.blueb));
        ForegroundColorSpan blueColor2 = new ForegroundColorSpan(getRes().getColor(R.color.blueb));
        // The spans are end-exclusive, so 8 to 12 covers the four characters inside the first 《》
        // and 15 to 19 the four inside the second, leaving the brackets uncoloured.
        spannable.setSpan(blueColor1, 8, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(blueColor2, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(createSpan(0), 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(createSpan(1), 15, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach them.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setText(spannable);

        contentView = (TextView) findView(R.id.d_argu_content);

        disagreeView = (TextView) findView(R.id.d_argu_disagree);
        disagreeView.setText("不同意");
        GradientDrawable shape = new GradientDrawable();
        // A radius of half buttonHeight gives semicircular ends; this button gets a 3-pixel gray
        // outline, while the agree button below is filled green.
        shape.setCornerRadius(buttonHeight / 2);
        shape.setStroke(3, getRes().getColor(R.color.gray));
        disagreeView.setBackground(shape);
        disagreeView.setTag(2);

        agreeView = (TextView) findView(R.id.d_argu_agree);
        agreeView.setText("同意");
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setCornerRadius(buttonHeight / 2);
        shape2.setColor(getRes().getColor(R.color.green));
        agreeView.setBackground(shape2);
        agreeView.setTag(3);
    }

    @NotNull
    private ClickableSpan createSpan(int index) {
        return new PolicyClickSpan(this, index);
    }
}
