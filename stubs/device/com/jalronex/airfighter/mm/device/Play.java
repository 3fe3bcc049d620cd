// Stands in for a person playing the game on a phone: runs PlayGame under Robolectric through the Driver and a script of steps (-Dplay=...), printing what shows after each step.
package com.jalronex.airfighter.mm.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * mvn -q test -Dtest=Play -Dplay="tap btn2; frames 150; tilt -3,0; back"
 * Steps, separated by ';' or new lines: frames N | tap ACTOR_NAME | tap X,Y (screen pixels, y down) | drag X1,Y1,X2,Y2 | back | tilt X,Y
 * | restart (PlayGame started again, as after the app ended: saved preferences stay, and so do the statics of this JVM)
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	/** Frames run before the script: the logo screens wait 1.6 s then fade out in 1.5 s, at 27 ms or more a frame. */
	static final int START_FRAMES = 180;

	@Test
	public void play() throws Exception {
		Driver driver = new Driver();
		driver.frames(START_FRAMES);
		System.out.print("== start (" + START_FRAMES + " frames)\n" + driver.report());
		String script = System.getProperty("play", "");
		if (script.equals("${play}"))
			script = "";
		for (String step : script.split("[;\n]")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			String[] words = step.split("\\s+", 2);
			String arg = words.length > 1 ? words[1].trim() : "";
			switch (words[0]) {
			case "frames":
				driver.frames(Integer.parseInt(arg));
				break;
			case "tap":
				if (arg.matches("-?[\\d.]+\\s*,\\s*-?[\\d.]+")) {
					String[] xy = arg.split(",");
					driver.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
				} else
					driver.tap(arg);
				break;
			case "back":
				driver.back();
				break;
			case "restart":
				driver = new Driver();
				driver.frames(START_FRAMES);
				break;
			case "drag": {
				String[] xy = arg.split(",");
				driver.drag(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()),
						Float.parseFloat(xy[2].trim()), Float.parseFloat(xy[3].trim()));
				break;
			}
			case "tilt": {
				String[] xy = arg.split(",");
				driver.tilt(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
				break;
			}
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.print("== " + step + "\n" + driver.report());
		}
	}
}
