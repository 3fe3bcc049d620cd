// Stands in for the device around the game under Robolectric: the GLSurfaceView's render thread (surface calls, frames), the touch screen, the BACK key and the accelerometer.
package com.jalronex.airfighter.mm.device;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts an AndroidApplication with Robolectric (inside a Robolectric test) and plays the device: a 480x800 GL
 * surface drawn frame by frame, touches in screen pixels (y down) and BACK on the game view, accelerometer events.
 */
public class Driver {

	public static final String GAME = "com.jalronex.airfighter.mm.PlayGame";
	public static final int WIDTH = 480, HEIGHT = 800;

	public final AndroidApplication activity;
	public final View view;
	private final AndroidGraphics graphics;
	private final GL10 gl = StandInGL.gl10();
	private final SensorManager sensors;
	private final Sensor accelerometer;
	private int toastsReported;
	/** Set when the game called System.exit during a frame: the process ended there, so no frame is drawn after it. */
	public boolean processEnded;

	/** Stands in for the end of the process: System.exit called by the game inside a frame ends that frame, not the JVM. */
	private static final class ProcessEnd extends SecurityException {
	}

	/** Whether the game's frame is running (only then is System.exit the game's). */
	private static boolean drawing;
	private static final SecurityManager EXIT_GUARD = new SecurityManager() {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			if (drawing)
				throw new ProcessEnd();
		}
	};

	/** Starts the game, PlayGame. */
	public Driver() throws ClassNotFoundException {
		this(Class.forName(GAME).asSubclass(AndroidApplication.class));
	}

	/** Starts the activity (create, start, resume, visible), then creates the surface: the listener's create and resize run. */
	public Driver(Class<? extends AndroidApplication> activityClass) {
		if (System.getSecurityManager() != EXIT_GUARD)
			System.setSecurityManager(EXIT_GUARD);
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer); // before resume, where libGDX registers its listener
		// Every music file plays as a day-long track, ready at once: at the end of a looping track ShadowMediaPlayer
		// restarts it without rewinding, which repeats without end inside one looper idle.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		activity = Robolectric.buildActivity(activityClass).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		// On a device, GLSurfaceView makes these calls on its own render thread with the EGLConfig
		// it chose. Here they run on the test thread with a null config and a fixed 480x800 size.
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		idle(0);
	}

	/** Draws n frames, letting the main looper run what is due between them (after System.exit: only the looper). */
	public Driver frames(int n) {
		for (int i = 0; i < n; i++) {
			long start = System.nanoTime();
			if (!processEnded)
				draw();
			idle(System.nanoTime() - start);
		}
		return this;
	}

	private void draw() {
		drawing = true;
		try {
			// Frames come only when frames is called, not from a render loop, and the main looper
			// then runs for just the time this frame took.
			graphics.onDrawFrame(gl);
		} catch (RuntimeException e) {
			for (Throwable cause = e; cause != null; cause = cause.getCause())
				if (cause instanceof ProcessEnd) {
					processEnded = true;
					return;
				}
			throw e;
		} finally {
			drawing = false;
		}
	}

	/** Taps the middle of the visible actor of that name. */
	public Driver tap(String actorName) {
		return tap(actorName, 0);
	}

	/** Taps the middle of the n-th (from 0, in drawing order) visible actor of that name. */
	public Driver tap(String actorName, int n) {
		List<Actor> found = all(actorName);
		if (found.size() <= n)
			throw new IllegalArgumentException("no visible actor named " + actorName + " #" + n);
		Actor actor = found.get(n);
		Vector2 at = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		return tap(at.x, at.y);
	}

	/** Taps at screen pixels (y down from the top): finger down, two frames, finger up, two frames. */
	public Driver tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(down, MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	/** Two taps at screen pixels, the second touch right after the first one's release: one frame between the touches. */
	public Driver doubleTap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(down, MotionEvent.ACTION_UP, x, y);
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(down, MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	/** Drags from one point to another in screen pixels, in 5 moves with a frame after each. */
	public Driver drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++) {
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		return frames(2);
	}

	/** Presses BACK on the game view; when the view does not take it, the activity gets it (onBackPressed). */
	public Driver back() {
		boolean taken = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(2);
		taken |= view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (!taken)
			activity.onBackPressed();
		return frames(2);
	}

	/** Sends an accelerometer event (m/s², z 0) and draws a frame. */
	public Driver tilt(float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, 0 })
						.setTimestamp(System.nanoTime()).build());
		return frames(1);
	}

	/** Class name of the game's current screen: the field named screen of the listener (com.game.shooter.Game's). */
	public String screen() {
		Object listener = activity.getApplicationListener();
		for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField("screen");
				field.setAccessible(true);
				Object screen = field.get(listener);
				return screen == null ? null : screen.getClass().getName();
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		return null;
	}

	/** The stages that take input: the input processor, or those held by an InputMultiplexer, or a Stage field of the processor. */
	public List<Stage> stages() {
		List<Stage> stages = new ArrayList<>();
		addStages(Gdx.input.getInputProcessor(), stages);
		return stages;
	}

	/** Each visible actor with a name (a hidden group hides its children), as "name x,y wxh" in stage coordinates. */
	public List<String> actors() {
		List<Actor> found = new ArrayList<>();
		for (Stage stage : stages())
			collect(stage.getRoot(), null, found);
		List<String> lines = new ArrayList<>();
		for (Actor actor : found) {
			Vector2 at = actor.localToStageCoordinates(new Vector2());
			lines.add(String.format("%s %.0f,%.0f %.0fx%.0f", actor.getName(), at.x, at.y, actor.getWidth(), actor.getHeight()));
		}
		return lines;
	}

	/** The visible actors of that name in the input stages, in drawing order. */
	public List<Actor> all(String name) {
		List<Actor> found = new ArrayList<>();
		for (Stage stage : stages())
			collect(stage.getRoot(), name, found);
		return found;
	}

	/** The first visible actor of that name in the input stages, or null. */
	public Actor actor(String name) {
		List<Actor> found = all(name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Text of the latest toast shown, or null. */
	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog while it shows: its class, title, message (or the texts it shows), else null. */
	public String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		StringBuilder text = new StringBuilder(dialog.getClass().getName());
		CharSequence title = shadowOf(dialog).getTitle(), message = null;
		if (dialog instanceof AlertDialog) {
			title = shadowOf((AlertDialog) dialog).getTitle();
			message = shadowOf((AlertDialog) dialog).getMessage();
		}
		if (title != null && title.length() > 0)
			text.append(" title=\"").append(title).append('"');
		if (message != null)
			text.append(" message=\"").append(message).append('"');
		else if (dialog.getWindow() != null) {
			List<String> texts = new ArrayList<>();
			texts(dialog.getWindow().getDecorView(), texts);
			text.append(" texts=").append(texts);
		}
		return text.toString();
	}

	/** Screen, visible named actors, a toast shown since the last report, the dialog showing. */
	public String report() {
		StringBuilder out = new StringBuilder("screen: ").append(screen()).append('\n');
		for (String actor : actors())
			out.append("  ").append(actor).append('\n');
		if (ShadowToast.shownToastCount() > toastsReported) {
			toastsReported = ShadowToast.shownToastCount();
			out.append("toast: ").append(toast()).append('\n');
		}
		String dialog = dialog();
		if (dialog != null)
			out.append("dialog: ").append(dialog).append('\n');
		if (activity.isFinishing())
			out.append("activity finishing\n");
		if (processEnded)
			out.append("process ended (System.exit)\n");
		return out.toString();
	}

	private void idle(long nanos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(nanos));
	}

	private void touch(long downTime, int action, float x, float y) {
		// Each event carries a single pointer with meta state 0, so multi-touch is never sent.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void addStages(InputProcessor processor, List<Stage> stages) {
		if (processor instanceof Stage)
			stages.add((Stage) processor);
		else if (processor instanceof InputMultiplexer) {
			Array<InputProcessor> held = ((InputMultiplexer) processor).getProcessors();
			for (int i = 0; i < held.size; i++)
				addStages(held.get(i), stages);
		} else if (processor != null)
			for (Class<?> type = processor.getClass(); type != null; type = type.getSuperclass())
				for (Field field : type.getDeclaredFields())
					if (Stage.class.isAssignableFrom(field.getType()))
						try {
							field.setAccessible(true);
							if (field.get(processor) != null)
								stages.add((Stage) field.get(processor));
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
	}

	/** Depth first, in drawing order: visible named actors (of that name when name is not null). */
	private static void collect(Group group, String name, List<Actor> found) {
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (!child.isVisible())
				continue;
			if (child.getName() != null && (name == null || name.equals(child.getName())))
				found.add(child);
			if (child instanceof Group)
				collect((Group) child, name, found);
		}
	}

	private static void texts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), texts);
	}
}
