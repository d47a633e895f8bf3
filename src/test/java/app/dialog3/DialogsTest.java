package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.view.PointRuleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import dialog.DialogItem;

/**
 * The dialogs built on BaseDialog: the points rules, and a single-choice list.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pointRulesShowAsHtmlAndCloseOnlyThroughOk() {
        PointRuleDialog rules = new PointRuleDialog(activity);
        rules.setMessage("Earn <b>10</b> points a day");
        rules.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Earn 10 points a day", ((TextView) shown.findViewById(R.id.tvMessage)).getText().toString());

        shown.onBackPressed();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.tv_ok).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void aTapMovesTheMarkAndAButtonWithoutActionCloses() {
        ChoiceDialog choice = new ChoiceDialog(activity);
        choice.setupDialog("Gender", "", "OK", "Cancel", null, null);
        int[] picked = {-1};
        choice.setItems(Arrays.asList(new DialogItem("Secret"), new DialogItem("Female"), new DialogItem("Male")),
                1, (view, position, item) -> picked[0] = position);
        boolean[] closed = {false};
        choice.setDismissListener(() -> closed[0] = true);
        choice.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.tvDialogMessage).getVisibility());

        LinearLayout rows = (LinearLayout) ((LinearLayout) shown.findViewById(R.id.layoutDialogContent)).getChildAt(0);
        assertTrue(((CheckedTextView) rows.getChildAt(1)).isChecked());
        rows.getChildAt(2).performClick();
        assertEquals(2, picked[0]);
        assertFalse(((CheckedTextView) rows.getChildAt(1)).isChecked());
        assertTrue(((CheckedTextView) rows.getChildAt(2)).isChecked());
        assertTrue(shown.isShowing());

        shown.findViewById(R.id.tvDialogNegative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
        assertTrue(closed[0]);
    }
}
