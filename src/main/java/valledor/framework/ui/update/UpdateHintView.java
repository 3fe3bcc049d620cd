/*
 * Builds the update hint dialog's panel in code as one vertical stack: title and message, a
 * progress row, an option row with a check box, and a centred pair of buttons. The constructor
 * reads every size from the config table and turns only the width entries into pixels through
 * DrawableUtils.scaledWidth. Heights and text sizes are used as given. Clicks go to the
 * ActionListeners set afterwards, and setProgress updates the bar and its percent label together.
 */
package valledor.framework.ui.update;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The panel of the update hint dialog: title, message, a progress row, an extra option row and the
 * confirm / cancel buttons, sized from a 16-entry layout table.
 *
 * Table entries: 0 gravity of the panel, 1 top offset, 2 button height, 3 title text size,
 * 4 horizontal padding, 5 vertical padding, 6 progress bar height, 7 button width, 8 label width,
 * 9 panel height, 10 message text size, 11 message height, 12 progress / extra row height,
 * 13 extra option checked (1) or not, 14 extra hint width, 15 row spacing. Widths are given for an
 * 800 (landscape) or 480 (portrait) pixel wide screen and scaled by DrawableUtils.scaledWidth.
 */
public final class UpdateHintView extends LinearLayout {

    public interface ActionListener {
        void onAction();
    }

    /**
     * A state list takes the first entry that matches, so the pressed state must come before the
     * empty set, which matches any state; button() passes its colours in the same order, pressed
     * then normal.
     */
    private static final int[][] BUTTON_STATES = {{android.R.attr.state_pressed}, {}};

    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout progressView;
    private final ProgressBar progressBar;
    private final TextView progressLabel;
    private final TextView progressValue;
    private final CheckBox extraView;
    private final TextView extraLabel;
    private final TextView extraHint;
    private final Button confirmButton;
    private final Button cancelButton;
    /**
     * Both listeners are null until set, and a click is ignored until then. The click handlers
     * read these fields when the click happens, so a listener set after construction still takes
     * effect.
     */
    private ActionListener confirmListener;
    private ActionListener cancelListener;
    /**
     * Becomes true only as the constructor's last step, once every child view exists and both
     * click handlers are attached.
     */
    private boolean ready;

    public UpdateHintView(final WindowManager wm, final Context context, final int[] config) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(config[0]);
        final android.content.res.Configuration cf = context.getResources().getConfiguration();
        int pad = DrawableUtils.scaledWidth(wm, config[4], cf);
        // The top padding adds the top offset to the vertical padding. With config[1] = 20 and
        // config[5] = 10, for example, the panel gets 30 on top and 10 at the bottom. Only the
        // side padding goes through scaledWidth.
        setPadding(pad, config[1] + config[5], pad, config[5]);
        setBackgroundColor(Color.rgb(40, 40, 48));
        setMinimumHeight(config[9]);

        titleView = text(context, "中国移动话费支付服务", config[3], Color.WHITE);
        messageView = text(context, "需要下载中国移动话费支付服务，是否现在下载？", config[10], Color.LTGRAY);
        messageView.setMinHeight(config[11]);
        addView(titleView);
        addView(messageView);

        // The progress row and the option row share the row height config[12] and the spacing
        // config[15]. row() turns that spacing into top padding, so it separates each row from the
        // view above it.
        progressView = row(context, config[12], config[15]);
        progressLabel = text(context, "下载进度：", config[10], Color.LTGRAY);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setMinimumHeight(config[6]);
        progressValue = text(context, "0%", config[10], Color.WHITE);
        progressView.addView(progressLabel, new LayoutParams(DrawableUtils.scaledWidth(wm, config[8], cf), LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 makes the bar fill whatever the fixed-width label and the
        // percent text leave over.
        progressView.addView(progressBar, new LayoutParams(0, config[6], 1));
        progressView.addView(progressValue);
        addView(progressView);

        LinearLayout extraRow = row(context, config[12], config[15]);
        extraView = new CheckBox(context);
        // Only a value of exactly 1 checks the box; 0 or any other number leaves it unchecked.
        extraView.setChecked(config[13] == 1);
        extraLabel = text(context, "仅在WLAN下下载", config[10], Color.LTGRAY);
        extraHint = text(context, "下载完成后提示安装", config[10], Color.GRAY);
        extraRow.addView(extraView);
        extraRow.addView(extraLabel);
        extraRow.addView(extraHint, new LayoutParams(DrawableUtils.scaledWidth(wm, config[14], cf), LayoutParams.WRAP_CONTENT));
        addView(extraRow);

        // The button row uses config[2] both as its minimum height and as the height of each
        // button, while the width of each button comes from config[7] after scaling.
        LinearLayout buttons = row(context, config[2], config[15]);
        buttons.setGravity(Gravity.CENTER);
        int buttonWidth = DrawableUtils.scaledWidth(wm, config[7], cf);
        confirmButton = button(context, "下载", Color.rgb(30, 120, 200), Color.rgb(20, 70, 130));
        cancelButton = button(context, "取消", Color.rgb(110, 110, 110), Color.rgb(60, 60, 60));
        buttons.addView(confirmButton, new LayoutParams(buttonWidth, config[2]));
        buttons.addView(cancelButton, new LayoutParams(buttonWidth, config[2]));
        addView(buttons);

        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                if (confirmListener != null)
                    confirmListener.onAction();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                if (cancelListener != null)
                    cancelListener.onAction();
            }
        });
        ready = true;
    }

    /**
     * setTextSize with a bare number treats the size as scaled pixels, so config[3] and config[10]
     * follow the user's font scale.
     */
    private static TextView text(final Context context, final String text, final int size, final int color) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(size);
        t.setTextColor(color);
        return t;
    }

    /**
     * The spacing goes into the top padding only, so the rows have no gap on the left, the right
     * or below.
     */
    private static LinearLayout row(final Context context, final int height, final int spacing) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(height);
        row.setPadding(0, spacing, 0, 0);
        return row;
    }

    private static Button button(final Context context, final String text, final int normal, final int pressed) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        // The colours are given in the order pressed then normal, to pair one to one with
        // BUTTON_STATES.
        b.setBackgroundDrawable(DrawableUtils.createStateDrawable(BUTTON_STATES, new int[] {pressed, normal}));
        return b;
    }

    public boolean isReady() {
        return ready;
    }

    public void setConfirmListener(final ActionListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(final ActionListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The bar has a maximum of 100, so a progress of 45 fills 45 percent of it and the label reads
     * "45%". The label shows the number exactly as passed, even if it is beyond the bar's range.
     */
    public void setProgress(final int progress) {
        progressBar.setProgress(progress);
        progressValue.setText(progress + "%");
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public View getProgressView() {
        return progressView;
    }

    public TextView getProgressLabel() {
        return progressLabel;
    }

    public TextView getProgressValue() {
        return progressValue;
    }

    public CheckBox getExtraView() {
        return extraView;
    }

    public TextView getExtraLabel() {
        return extraLabel;
    }

    public TextView getExtraHint() {
        return extraHint;
    }
}
