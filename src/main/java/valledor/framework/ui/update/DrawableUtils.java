/*
 * Provides two UI helpers: a drawable that maps view states to solid colors, and a width scaled to
 * the current screen width by orientation.
 */
package valledor.framework.ui.update;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import valledor.framework.util.LibraryLoader;

public final class DrawableUtils {
  
    static {
        // Runs once, when the class is first used, so the first call to either helper triggers the
        // library load.
        LibraryLoader.loadLibrary("SafRes");
    }

    public static StateListDrawable createStateDrawable(final int[][] states, final int[] colors) {
        StateListDrawable d = new StateListDrawable();
        // Only the first two state/color pairs are added, in order, so both arrays need at least
        // two entries; a StateListDrawable uses the first listed state set that matches.
        for (int i = 0; i < 2; i++) {
            ColorDrawable color = new ColorDrawable(colors[i]);
            d.addState(states[i], color);
        }
        return d;
    }
    
    // Scales a width given for an 800 (landscape) or 480 (portrait) pixel wide screen
    public static int scaledWidth(final WindowManager wm, final int width, final Configuration config) {
      int orientation = config.orientation;
      DisplayMetrics metric = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(metric);
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Example: a 1080-pixel-wide landscape screen and width 100 give 1080*100/800 = 135; the
        // product is taken before the integer division, which truncates.
        return metric.widthPixels * width / 800;
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        return metric.widthPixels * width / 480;
      }
      // Any other orientation, such as undefined, yields -1 rather than a width.
      return -1;
    }
}
