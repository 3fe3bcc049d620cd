package valledor.framework.ui;

import android.app.Activity;

/**
 * The activity that hosts an update hint dialog; the dialog's holder finishes it on BACK.
 */
public class UpdateHintActivity extends Activity {
}
