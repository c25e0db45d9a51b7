package net.eldanex.yhl.core.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the policy text: a tap hands its index to the dialog's listener and leaves the
 * dialog open.
 */
public class PolicyClickSpan extends ClickableSpan {

    private final PolicyDialog dialog;
    private final int index;

    public PolicyClickSpan(PolicyDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        dialog.report(index);
    }
}
