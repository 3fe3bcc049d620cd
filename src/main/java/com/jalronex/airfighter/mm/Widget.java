/*
 * Makes the icon of every placed home-screen widget open this app's launch activity.
 */
package com.jalronex.airfighter.mm;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {

			// CLEAR_TOP with SINGLE_TOP brings a running instance forward instead of stacking a
			// new one.
			Intent launchAppIntent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			launchAppIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT means all widgets share one PendingIntent,
			// updated in place.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews remote = new RemoteViews(context.getPackageName(),
					R.layout.layout_widget);
			remote.setOnClickPendingIntent(R.id.app_icon, pendingIntent);
			int widgetID = appWidgetIds[i];

			appWidgetManager.updateAppWidget(widgetID, remote);

		}
	}

}
