/*
 * Spawns planet sprites on a timer and moves them. It follows the same timer, roll and pool steps
 * as the cloud spawner, but with two regions and only the back layer; sprites that turn invisible
 * are removed from the layer.
 */
package com.game.app.effects;

import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.RandomUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PlanetSpawner
{
    TextureAtlas atlas;
    private TextureRegion planet1Region;
    private TextureRegion planet2Region;

    private int timer;
    private int interval;

    public PlanetSpawner()
    {
        // Loads its own atlas instance from the same file the cloud spawner uses, so EffectManager
        // disposes each one separately.
        atlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "sceneEffect.atlas"), Gdx.files.internal(GameData.uiPath));
        this.planet1Region = atlas.findRegion("planet1");
        this.planet2Region = atlas.findRegion("planet2");

        if (Gdx.graphics.getWidth() < 480)
            this.interval = 400;
        else
            this.interval = 250;
    }

    private void spawnPlanet()
    {
        int chance = RandomUtil.randomInt(0, 100);

        TextureRegion region;

        // A roll up to 50 picks planet2, and a higher roll picks planet1.
        if (chance <= 50)
        {
            region = this.planet2Region;
        }
        else
        {
            region = this.planet1Region;
        }


        FloatingSprite planet = FloatingSprite.obtain(region,
                RandomUtil.randomInt(-region.getRegionWidth() / 3, 480 + region.getRegionWidth() / 3),
                800 + region.getRegionHeight() / 2, RandomUtil.randomInt(1, 3));

        // Both types go to the back layer, so speed only changes how fast a planet falls.
        switch (planet.type)
        {
            case 0:
            {
                GameData.backLayer.addActor(planet);
                break;
            }
            case 1:
            {
                GameData.backLayer.addActor(planet);
                break;
            }
        }
    }

    public final void update(GameScene scene)
    {
        if (this.timer >= this.interval)
        {
            this.timer = 0;

            int chance = RandomUtil.randomInt(0, 100);

            if (chance > 60) this.spawnPlanet();
            else
            {
                this.spawnPlanet();
                this.spawnPlanet();
            }
        }
        else
        {
            this.timer++;
        }

        // Children are cast to FloatingSprite, and i steps back after a removal so the shifted
        // next child is not skipped.
        for (int i = 0; i < GameData.backLayer.getChildren().size; i++)
        {
            FloatingSprite planet = (FloatingSprite) GameData.backLayer.getChildren().get(i);
            planet.move(scene);
            if (!planet.visible)
            {
                GameData.backLayer.removeActor(planet);
                i--;
            }
        }
    }
}
