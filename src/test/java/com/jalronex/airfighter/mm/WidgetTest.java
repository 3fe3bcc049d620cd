/*
 * Creates two home-screen widgets through Robolectric's ShadowAppWidgetManager and runs the
 * provider's onUpdate on them directly. It then checks that clicking app_icon in each widget's
 * view starts PlayGame with CLEAR_TOP and SINGLE_TOP set.
 */
package com.jalronex.airfighter.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void everyWidgetGetsTheLayoutAndTheIconStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int[] ids = shadow.createWidgets(Widget.class, R.layout.layout_widget, 2);

        new Widget().onUpdate(app, manager, ids);

        for (int id : ids) {
            View view = shadow.getViewFor(id);
            View icon = view.findViewById(R.id.app_icon);
            assertNotNull(icon);
            icon.performClick();
            // getNextStartedActivity takes the oldest recorded start and removes it, so each pass
            // checks the intent from its own click.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(new ComponentName(app, "com.jalronex.airfighter.mm.PlayGame"), started.getComponent());
            // Masking keeps any other flags on the intent from failing the check; only these two
            // must be present.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    started.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
