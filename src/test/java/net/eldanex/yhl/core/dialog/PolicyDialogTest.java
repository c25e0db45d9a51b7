package net.eldanex.yhl.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.eldanex.yhl.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyDialogTest {

    private final List<Integer> reported = new ArrayList<>();
    private PolicyDialog dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PolicyDialog(activity);
        dialog.setListener((d, which) -> reported.add(which));
        dialog.show();
    }

    @Test
    public void linksReportTheirIndexAndKeepTheDialogOpen() {
        TextView policy = dialog.findViewById(R.id.d_argu_policy);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(policy);
        links[0].onClick(policy);
        assertEquals(List.of(1, 0), reported);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buttonsReportTheirTagAndClose() {
        dialog.findViewById(R.id.d_argu_disagree).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        TextView agree = dialog.findViewById(R.id.d_argu_agree);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        assertEquals(List.of(2, 3), reported);
        assertFalse(dialog.isShowing());
    }
}
