/*
 * Checks UpdateHintDialog built on a live UpdateHintActivity. The constructor takes the activity,
 * 0, a state and a position, and showState switches both later. The UpdateHintView from getView
 * exposes the title, buttons, progress and extra widgets that each state shows or hides.
 * Listeners, the BACK key with an ActivityHolder, and DrawableUtils are tested alongside. States
 * 17 to 20 and positions 33 and 34 are the values exercised; 21 and 35 are expected to be ignored.
 */
package valledor.framework.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valledor.framework.ui.UpdateHintActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateHintDialogTest {

    private UpdateHintActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start, resume and visible, so the activity has a window and a
        // display for the dialogs and for the scaling checks.
        activity = Robolectric.buildActivity(UpdateHintActivity.class).setup().get();
    }

    /**
     * Searches depth first for the first Button whose text equals text; contentEquals compares any
     * CharSequence, styled or not. It gives null when nothing matches.
     */
    private static Button findButton(final View v, final String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText()))
            return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        return null;
    }

    @Test
    public void eachStateShowsItsTextsAndWidgetsAtBothPositions() {
        for (int position : new int[] {33, 34}) {
            UpdateHintDialog dialog = new UpdateHintDialog(activity, 0, 17, position);
            UpdateHintView view = dialog.getView();
            // The view is ready straight after the constructor, with no showState call.
            assertTrue(dialog.isViewReady());
            assertEquals("中国移动话费支付服务", view.getTitleView().getText().toString());
            assertEquals(View.GONE, view.getProgressView().getVisibility());
            assertEquals(View.VISIBLE, view.getExtraView().getVisibility());

            dialog.showState(18, position);
            // The view is fetched again after each showState, so the checks read the view the
            // dialog holds after the switch.
            view = dialog.getView();
            assertEquals("下载出错", view.getTitleView().getText().toString());
            assertEquals("重试", view.getConfirmButton().getText().toString());
            assertEquals(View.GONE, view.getProgressView().getVisibility());
            assertEquals(View.GONE, view.getExtraHint().getVisibility());

            dialog.showState(19, position);
            assertEquals("安装", dialog.getView().getConfirmButton().getText().toString());
            assertEquals(View.GONE, dialog.getView().getExtraLabel().getVisibility());

            dialog.showState(20, position);
            view = dialog.getView();
            assertEquals("新版本下载中", view.getTitleView().getText().toString());
            assertEquals("后台下载", view.getConfirmButton().getText().toString());
            assertEquals(View.VISIBLE, view.getProgressView().getVisibility());
            assertEquals(View.VISIBLE, view.getProgressValue().getVisibility());
            // The value 42 is expected to appear as "42%" on the progress value of the state-20
            // view.
            dialog.setProgress(42);
            assertEquals("42%", view.getProgressValue().getText().toString());
        }
    }

    @Test
    public void unknownStateOrPositionLeavesTheDialogAsItWas() {
        UpdateHintDialog dialog = new UpdateHintDialog(activity, 0, 18, 33);
        UpdateHintView view = dialog.getView();
        // 21 is an unknown state and 35 an unknown position; the dialog is expected to keep the
        // same view and its state-18 title.
        dialog.showState(21, 33);
        dialog.showState(19, 35);
        assertSame(view, dialog.getView());
        assertEquals("下载出错", dialog.getView().getTitleView().getText().toString());
    }

    @Test
    public void confirmAndCancelReachListenersSetBeforeOrAfterShowState() {
        final int[] calls = new int[2];
        UpdateHintDialog dialog = new UpdateHintDialog(activity, 0, 19, 33);
        // The confirm listener is set before the switch to state 20 at position 34 and the cancel
        // listener after it, so both must reach the view shown after the switch.
        dialog.setConfirmListener(() -> calls[0]++);
        dialog.showState(20, 34);
        dialog.setCancelListener(() -> calls[1]++);
        dialog.getView().getConfirmButton().performClick();
        findButton(dialog.getView(), "取消").performClick();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void backFinishesTheHolderActivityOnlyWhenOneIsSet() {
        UpdateHintDialog dialog = new UpdateHintDialog(activity, 0, 17, 33);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // With no holder set, BACK up leaves the activity running; the same event after
        // setActivityHolder finishes it.
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        assertFalse(activity.isFinishing());
        dialog.setActivityHolder(new UpdateHintDialog.ActivityHolder(activity));
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawableUtilsPicksStatesAndScalesForBothOrientations() {
        // StateListDrawable uses the first entry whose states all hold, and the empty set always
        // holds, so it must come after the pressed entry.
        StateListDrawable d = DrawableUtils.createStateDrawable(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {0xff0000ff, 0xff00ff00});
        d.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(0xff0000ff, ((ColorDrawable) d.getCurrent()).getColor());
        d.setState(new int[0]);
        assertEquals(0xff00ff00, ((ColorDrawable) d.getCurrent()).getColor());

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape scales against 800 and portrait against 480, in integer arithmetic: with a
        // display 480 wide, 100 gives 60 in landscape and 100 in portrait.
        assertEquals(metric.widthPixels * 100 / 800, DrawableUtils.scaledWidth(wm, 100, config));
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        assertEquals(metric.widthPixels * 100 / 480, DrawableUtils.scaledWidth(wm, 100, config));
        config.orientation = Configuration.ORIENTATION_UNDEFINED;
        // Any other orientation gives -1.
        assertEquals(-1, DrawableUtils.scaledWidth(wm, 100, config));
    }
}
