/*
 * Turns a level's text file into parallel DataStore vectors once, then replays them as the map
 * scrolls. setLevel parses the file, reset builds one step track per record from the stored grids,
 * and update runs records in order as soon as GameScene.scrollY reaches their AT. next is the only
 * progress state, so reset must run before the first update and again to replay a level; each
 * record runs once between resets.
 */
package com.game.shooter;

import com.game.app.data.DataStore;
import com.game.app.data.Grid;
import com.game.enemy.behavior.EnemyBase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Arrays;
import java.util.Vector;

/**
 * Runs a stage from its level file, data/data/level&lt;n&gt;.txt (n = 0..6, 0 is the tutorial).
 *
 * <p>The file is plain text, one record per line, fields separated by blanks; '#' starts a
 * comment and blank lines are skipped. AT is the value of GameScene.scrollY at which a record
 * runs; records run in file order, each once scrollY has reached its AT, so AT never decreases
 * down the file.</p>
 * <pre>
 * enemy AT NAME X Y GROUP MOVEMODE ITEM
 *     Clones the template NAME (a role of role.bin) at X, Y and adds it to GameData.enemies&lt;GROUP&gt;
 *     (A, B, C or E). MOVEMODE goes to moveMode (0 scrolls with the map, 1 and 2 scroll with a
 *     random extra unit, 3 does not scroll; 3 in group E kills the player on contact). ITEM goes to
 *     dropItem: the item state dropped on death, -1 for none. Every enemy outside group B
 *     (which bullets and bombs never reach) adds one to GameScene.killMark.
 * K A B C D [E]
 *     A line of numbers is one step of the last enemy line, in EnemyBase's raw form:
 *     0 KIND LEN DX DY                          movement (the track needs at least one)
 *     1 DELAY BULLETTYPE PATTERN SPEED BURST    attack (PATTERN 999997..999999 picks at random)
 *     2 WAIT ANIM PLAYMODE LOOPS                animation
 * absorb AT TYPE       GameScene.setScenery(TYPE): 0 clouds, 3 planets
 * speedUp AT FRAMES SPEED   GameScene.speedUp(FRAMES, SPEED)
 * scroll AT ON         GameScene.scrollEnabled = ON != 0 (0 stops the map, e.g. for the boss)
 * </pre>
 * <p>A stage ends with a boss: a role whose flag in role.bin sets repeatPath, so its attack track
 * starts over forever and its death ends the stage (GameScene.endGame).</p>
 *
 * <p>setLevel keeps the file in DataStore, one entry per record at the same index in each vector:
 * intArrays {AT, CODE, fields...} (CODE 0 enemy {X, Y, GROUP, MOVEMODE, ITEM}, 1 absorb, 2 speedUp,
 * 3 scroll), strings (the enemy name, or the keyword), records (the steps as a Grid of 6 columns,
 * shorter steps padded with 0). names lists each enemy name once, for GameScene.loadRoles.</p>
 */
public final class LevelManager
{
	/** Index of the next record to run. */
	private int next;
	/** Step track of each record, built from DataStore.records by reset. */
	private Vector<Vector<int[]>> tracks;

	public LevelManager()
	{
		// Empty until reset fills it from DataStore.
		this.tracks = new Vector<Vector<int[]>>();
	}

	/**
	 * Reads level&lt;level&gt;.txt into DataStore, replacing what it held.
	 */
	public static void setLevel(int level)
	{
		// Clearing first keeps records of a previous level from staying at the front of the
		// vectors.
		DataStore.clear();
		// A file with "\r\n" endings leaves a '\r' on each line, which the trim below removes.
		String[] lines = Gdx.files.internal(GameData.dataDir + "level" + level + ".txt").readString("UTF-8").split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			// Everything from the first '#' on is dropped, so a comment can follow a record on the
			// same line.
			if (line.indexOf('#') >= 0)
				line = line.substring(0, line.indexOf('#'));
			line = line.trim();
			if (line.length() == 0)
				continue;
			String[] f = line.split("\\s+");
			// A leading digit marks a step line. "1 20 3 5 4 2" is an attack step, while "enemy
			// ..." is a record.
			char c = f[0].charAt(0);
			if ((c >= '0') && (c <= '9'))
			{
				// A step of the last enemy: one more row of its grid.
				Grid grid = DataStore.records.lastElement();
				// Arrays.copyOf grows the grid by one zero-filled row: from height 2 and width 6
				// to 18 cells. A step of 4 fields keeps its last two cells at 0.
				grid.cells = Arrays.copyOf(grid.cells, (grid.height + 1) * grid.width);
				for (int j = 0; j < f.length; j++)
					grid.cells[grid.height * grid.width + j] = Integer.parseInt(f[j]);
				grid.height += 1;
				continue;
			}
			// Every keyword has AT as its second field.
			int at = Integer.parseInt(f[1]);
			int[] record;
			String name = f[0];
			if (f[0].equals("enemy"))
			{
				name = f[2];
				// The group letter is stored as its char code ('A' is 65), which spawn compares
				// with char literals.
				record = new int[] { at, 0, Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5].charAt(0), Integer.parseInt(f[6]), Integer.parseInt(f[7]) };
				// Each name is listed once, however many enemies use it.
				if (!DataStore.names.contains(name))
					DataStore.names.add(name);
			}
			else if (f[0].equals("absorb"))
				record = new int[] { at, 1, Integer.parseInt(f[2]) };
			else if (f[0].equals("speedUp"))
				record = new int[] { at, 2, Integer.parseInt(f[2]), Integer.parseInt(f[3]) };
			else if (f[0].equals("scroll"))
				record = new int[] { at, 3, Integer.parseInt(f[2]) };
			else
				continue;
			// One entry goes into each of the three vectors, so index i means the same record in
			// all of them. The empty grid, 6 wide and 0 high, is what the following step lines
			// extend.
			DataStore.intArrays.add(record);
			DataStore.strings.add(name);
			DataStore.records.add(new Grid(6, 0, new int[0]));
		}
	}

	/**
	 * Starts the level over: the next record is the first, and each step track is rebuilt from
	 * DataStore.
	 */
	public final void reset()
	{
		// Rewinding next makes the whole level run again from its first record.
		this.next = 0;
		this.tracks.clear();
		for (int i = 0; i < DataStore.records.size(); i++)
		{
			Grid grid = DataStore.records.elementAt(i);
			Vector<int[]> steps = new Vector<int[]>();
			for (int j = 0; j < grid.height; j++)
				steps.add(Arrays.copyOfRange(grid.cells, j * grid.width, (j + 1) * grid.width));
			this.tracks.add(steps);
		}
	}

	/**
	 * Runs every record whose AT the scroll position has reached.
	 */
	public final void update(GameScene scene)
	{
		// Records sharing one AT all run in the same update. The loop stops at the first record
		// still ahead, which is why AT must not decrease down the file.
		while ((this.next < DataStore.intArrays.size()) && (DataStore.getIntArray(this.next)[0] <= scene.scrollY))
		{
			int[] record = DataStore.getIntArray(this.next);
			switch (record[1])
			{
			case 0:
				spawn(scene, this.next, record);
				break;
			case 1:
				scene.setScenery(record[2]);
				break;
			case 2:
				scene.speedUp(record[2], record[3]);
				break;
			case 3:
				scene.scrollEnabled = (record[2] != 0);
				break;
			}
			// Non-enemy codes also advance, and an unknown code is skipped without effect.
			this.next += 1;
		}
	}

	/**
	 * The clone shares the template's sprite data and atlas; its step track, move mode and dropped
	 * item come from the record. recordIndex is set to the record's index, which the debug label
	 * shows.
	 */
	private void spawn(GameScene scene, int index, int[] record)
	{
		// The template is looked up by the record's enemy name, which must be among the loaded
		// templates.
		EnemyBase enemy = (EnemyBase) GameData.enemyTemplates.get(DataStore.getString(index)).clone();
		enemy.placeAt(record[2], record[3]);
		enemy.moveMode = (byte) record[5];
		enemy.dropItem = record[6];
		enemy.recordIndex = index;
		// Tracks share the record index, so each spawn gets the steps written under its own enemy
		// line.
		enemy.loadSteps(this.tracks.elementAt(index));
		Group group;
		switch (record[4])
		{
		case 'A':
			group = GameData.enemiesA;
			break;
		case 'B':
			group = GameData.enemiesB;
			break;
		case 'C':
			group = GameData.enemiesC;
			break;
		// Any letter other than A, B or C lands in group E.
		default:
			group = GameData.enemiesE;
			break;
		}
		group.addActor(enemy);
		// Every enemy outside group B is counted, including group E.
		if (record[4] != 'B')
			scene.killMark += 1;
	}

	/**
	 * Drops the step tracks. The records themselves stay in DataStore, which GameScene.dispose
	 * clears.
	 */
	public final void dispose()
	{
		// update must not run again until reset rebuilds the tracks, since spawn reads them by
		// record index.
		this.tracks.clear();
	}
}
