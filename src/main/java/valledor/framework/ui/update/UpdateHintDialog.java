/*
 * Shows a translucent full-screen dialog that hosts an UpdateHintView. A state code picks the
 * texts and the visible parts, and a position code picks the layout metrics. The constructor calls
 * showState, which copies one of eight 16-entry tables into currentConfig, builds a new view from
 * it, and adjusts its texts and visibility. It then sets the view as content and wires its buttons
 * to the confirm and cancel listener fields. An optional ActivityHolder makes the back key also
 * finish an UpdateHintActivity, and setProgress forwards to the current view.
 */
package valledor.framework.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import valledor.framework.ui.UpdateHintActivity;

public final class UpdateHintDialog extends Dialog {

  /**
   * Wraps the activity that the back key should finish once the holder is set through
   * setActivityHolder.
   */
  public static final class ActivityHolder {
    
    public final UpdateHintActivity activity;
    
    public ActivityHolder(final UpdateHintActivity activity) {
      this.activity = activity;
    }
  }


  /**
   * The wrappers installed by showState read these fields at click time; a null field makes that
   * click do nothing here.
   */
  UpdateHintView.ActionListener confirmListener = null;
  UpdateHintView.ActionListener cancelListener = null;
  private UpdateHintView view;
  /**
   * Filled by showState from one table; every table has 16 entries, so each copy overwrites every
   * slot.
   */
  private int[] currentConfig = new int[16];
  
  // Layout metrics handed to the view, one pair per state (position 33 / position 34)
  private int[] state17Primary = new int[] {17, 214, 66, 25, 10, 10, 45, 165, 71, 240, 22, 22, 22, 1, 49, 10};
  private int[] state17Secondary = new int[] {0x84, 30, 66, 25, 10, 10, 45, 165, 71, 235, 22, 17, 20, 1, 49, 10};
  private int[] state18Primary = new int[] {17, 214, 66, 25, 10, 10, 45, 165, 71, 120, 22, 27, 0, 0, 0, 0};
  private int[] state18Secondary = new int[] {0x84, 70, 66, 25, 10, 10, 45, 165, 71, 110, 22, 23, 0, 0, 0, 0};
  private int[] state19Primary = new int[] {17, 214, 66, 25, 10, 10, 45, 165, 71, 120, 22, 27, 0, 0, 0, 0};
  private int[] state19Secondary = new int[] {0x84, 70, 66, 25, 10, 10, 45, 165, 71, 110, 22, 23, 0, 0, 0, 0};
  private int[] state20Primary = new int[] {17, 214, 66, 25, 10, 10, 45, 165, 71, 220, 22, 27, 22, 0, 0, 0};
  private int[] state20Secondary = new int[] {0x84, 70, 66, 25, 10, 10, 45, 165, 71, 187, 22, 15, 22, 0, 0, 0};
  
  private Activity activity = null;
  private ActivityHolder activityHolder = null;
  
  /**
   * type is not read here; the dialog's content comes only from the showState call with state and
   * position.
   */
  public UpdateHintDialog(final Activity activity, final int type, final int state, final int position) {
    super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    this.setCancelable(true);
    this.setOnCancelListener(null);
    this.activity = activity;
    this.showState(state, position);
  }

  public final UpdateHintView getView() {
    return this.view;
  }
  
  @Override
  public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
    // Without a holder the back key gets only the default handling through super; with one, the
    // holder's activity is finished first and super still runs.
    if (this.activityHolder != null) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        this.activityHolder.activity.finish();
      }
    }
    
    return super.onKeyUp(keyCode, event);
  }
  
  public final void setActivityHolder(final ActivityHolder activityHolder) {
    this.activityHolder = activityHolder;
  }

  public final void setConfirmListener(final UpdateHintView.ActionListener listener) {
    this.confirmListener = listener;
  }

  public final void setCancelListener(final UpdateHintView.ActionListener listener) {
    this.cancelListener = listener;
  }

  /**
   * Needs a view built by a successful showState; until then view is null.
   */
  public final boolean isViewReady() {
    return view.isReady();
  }
  
  // States 17..20 select the texts shown; positions 33 and 34 select the layout metrics.
  // Unknown states or positions leave the dialog unchanged.
  public final void showState(final int state, final int position) {
    // The nested switches return before touching currentConfig or view unless both codes match, so
    // for example state 18 with position 35 changes nothing.
    switch (state) {
      case 17:
        switch (position) {
          case 33:
            for (int i = 0; i < this.state17Primary.length; i ++)
              this.currentConfig[i] = this.state17Primary[i];
            break;
          case 34:
            for (int i = 0; i < this.state17Secondary.length; i ++)
              this.currentConfig[i] = this.state17Secondary[i];
            break;
          default:
            return;
        }
        break;
      case 18:
        switch (position) {
          case 33:
            for (int i = 0; i < this.state18Primary.length; i ++)
              this.currentConfig[i] = this.state18Primary[i];
            break;
          case 34:
            for (int i = 0; i < this.state18Secondary.length; i ++)
              this.currentConfig[i] = this.state18Secondary[i];
            break;
          default:
            return;
        }
        break;
      case 19:
        switch (position) {
          case 33:
            for (int i = 0; i < this.state19Primary.length; i ++)
              this.currentConfig[i] = this.state19Primary[i];
            break;
          case 34:
            for (int i = 0; i < this.state19Secondary.length; i ++)
              this.currentConfig[i] = this.state19Secondary[i];
            break;
          default:
            return;
        }
        break;
      case 20:
        switch (position) {
          case 33:
            for (int i = 0; i < this.state20Primary.length; i ++)
              this.currentConfig[i] = this.state20Primary[i];
            break;
          case 34:
            for (int i = 0; i < this.state20Secondary.length; i ++)
              this.currentConfig[i] = this.state20Secondary[i];
            break;
          default:
            return;
        }
        break;
      default:
        return;
    }
    
    // Each successful call builds a new view, so texts, visibility and listeners set on an earlier
    // view are not carried over and are set again below.
    this.view = new UpdateHintView(this.activity.getWindowManager(), this.activity, this.currentConfig);
    
    switch (state) {
      case 17:
        // State 17 keeps the view's own default texts and only hides the progress view.
        this.view.getProgressView().setVisibility(View.GONE);
        break;
      case 18:
        // State 18 shows a download-error message with a retry button; states 18 and 19 both hide
        // the progress and extra views.
        this.view.getTitleView().setText("下载出错");
        this.view.getMessageView().setText("中国移动话费支付服务下载出错，请检查网络后重试。");
        this.view.getConfirmButton().setText("重试");
        this.view.getProgressView().setVisibility(View.GONE);
        this.view.getExtraView().setVisibility(View.GONE);
        this.view.getExtraLabel().setVisibility(View.GONE);
        this.view.getExtraHint().setVisibility(View.GONE);
        break;
      case 19:
        // State 19 asks whether to install a version that has finished downloading.
        this.view.getTitleView().setText("新版本可用");
        this.view.getMessageView().setText("中国移动话费支付服务新版本已经下载完毕，是否安装？");
        this.view.getConfirmButton().setText("安装");
        this.view.getProgressView().setVisibility(View.GONE);
        this.view.getExtraView().setVisibility(View.GONE);
        this.view.getExtraLabel().setVisibility(View.GONE);
        this.view.getExtraHint().setVisibility(View.GONE);
        break;
      case 20:
        // State 20 is the only state that makes the progress view, label and value visible, so
        // setProgress shows there; the confirm button offers a background download.
        this.view.getTitleView().setText("新版本下载中");
        this.view.getMessageView().setText("中国移动话费支付服务新版本正在下载，请稍候。");
        this.view.getConfirmButton().setText("后台下载");
        this.view.getExtraView().setVisibility(View.GONE);
        this.view.getExtraLabel().setVisibility(View.GONE);
        this.view.getExtraHint().setVisibility(View.GONE);
        this.view.getProgressView().setVisibility(View.VISIBLE);
        this.view.getProgressLabel().setVisibility(View.VISIBLE);
        this.view.getProgressValue().setVisibility(View.VISIBLE);
        break;
      default:
        return;
    }
    
    this.setContentView(this.view);
    // The wrapper reads confirmListener when clicked, so a listener set after showState still
    // takes effect.
    this.view.setConfirmListener(new UpdateHintView.ActionListener() {
      
      @Override
      public final void onAction() {
        if (confirmListener != null)
          confirmListener.onAction();
      }
    });
    
    this.view.setCancelListener(new UpdateHintView.ActionListener() {
      
      @Override
      public final void onAction() {
        if (cancelListener != null)
          cancelListener.onAction();
      }
    });
  }

  public final void setProgress(final int progress) {
    // Does nothing until a view exists; after a later showState it updates the new view.
    if (this.view != null)
      this.view.setProgress(progress);
  }
}
