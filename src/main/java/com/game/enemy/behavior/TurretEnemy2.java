package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.core.sprite.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Body uses spriteKey; a second sprite, spriteKey + "-turret", is drawn over it and turned by an
 * angle from the offset between the player and the current position.
 */
public final class TurretEnemy2 extends EnemyBase {
	private AnimatedSprite aimSprite;
	/**
	 * Indices 0-3 idle, 4-7 move, 8-11 die, each group ordered dy>0, dy<0, dx<0, dx>0. Switch
	 * cases use them, so they must stay compile-time constants.
	 */
	private final int stateIdle0 = 0;
	private final int stateIdle1 = 1;
	private final int stateIdle2 = 2;
	private final int stateIdle3 = 3;
	private final int stateMove0 = 4;
	private final int stateMove1 = 5;
	private final int stateMove2 = 6;
	private final int stateMove3 = 7;
	private final int stateDie0 = 8;
	private final int stateDie1 = 9;
	private final int stateDie2 = 10;
	private final int stateDie3 = 11;
	private int lastState;

	public TurretEnemy2(String enemyName, TextureAtlas atlas, String spriteKey) {
		super(enemyName, atlas, spriteKey);
		aimSprite = new AnimatedSprite(enemyName, atlas, spriteKey + "-turret");
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		render(GameData.batch, getX(), getY() + GameData.offsetY);
		// Once onDeath sets stopped, only the body is drawn.
		if (!stopped) {
			double x2 = this.playerX;
			double y2 = this.playerY;
			double x1 = getX();
			double y1 = getY();
			double dx = x1 - x2;
			double dy = y1 - y2;
			// dx=10, dy=10 gives k=1, 45 degrees, then 315 because x1>=x2. dx=-10, dy=10 gives
			// -45, then 45. With dx=0, k is infinite (atan is ±90), or NaN when dy is also 0,
			// which casts to 0.
			double k = dy / dx;
			int angle = (int) (Math.atan(k) * 180 / Math.PI + 90);
			if (x1 >= x2) {
				angle = (int) (Math.atan(k) * 180 / Math.PI + 270);
			}
			aimSprite.turnTo(angle);
			aimSprite.render(GameData.batch, getX(), getY() + GameData.offsetY);
		}
	}

	@Override
	public final void onMove(int dx, int dy) {
		// Holds the index from before this call; the idle fallback reads it.
		lastState = this.animIndex;
		if (dx == 0 && dy > 0) {
			if (this.animIndex != stateMove0) {
				this.setAnimIndex(stateMove0);
			}
		} else if (dx == 0 && dy < 0) {
			if (this.animIndex != stateMove1) {
				this.setAnimIndex(stateMove1);
			}
		}

		// Vertical is checked only when dx is 0, so a diagonal shows the horizontal animation.
		if (dx < 0) {
			if (this.animIndex != stateMove2) {
				this.setAnimIndex(stateMove2);
			}
		} else if (dx > 0) {
			if (this.animIndex != stateMove3) {
				this.setAnimIndex(stateMove3);
			}
		}

		// A move animation falls back to its matching idle; an idle one stays.
		if (dx == 0 && dy == 0) {
			switch (lastState) {
			case stateMove0:
				if (this.animIndex != this.stateIdle0) {
					this.setAnimIndex(this.stateIdle0);
				}
				break;
			case stateMove1:
				if (this.animIndex != this.stateIdle1) {
					this.setAnimIndex(this.stateIdle1);
				}
				break;
			case stateMove2:
				if (this.animIndex != this.stateIdle2) {
					this.setAnimIndex(this.stateIdle2);
				}
				break;
			case stateMove3:
				if (this.animIndex != this.stateIdle3) {
					this.setAnimIndex(this.stateIdle3);
				}
				break;
			}
		}
	}

	@Override
	public final void onDeath() {
		this.stopped = true;
		// Death follows the current animation's direction, so an enemy that never moved (index 0)
		// uses stateDie0; a die index changes nothing.
		switch (this.animIndex) {
		case stateIdle0:
		case stateMove0:
			setAnimIndex(stateDie0);
			break;
		case stateIdle1:
		case stateMove1:
			setAnimIndex(stateDie1);
			break;
		case stateIdle2:
		case stateMove2:
			setAnimIndex(stateDie2);
			break;
		case stateIdle3:
		case stateMove3:
			setAnimIndex(stateDie3);
			break;
		}
	}
}
