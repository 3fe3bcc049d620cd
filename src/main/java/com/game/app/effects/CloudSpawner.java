/*
 * Spawns drifting clouds on a timer and moves them. update counts calls, and at each interval it
 * spawns one or two clouds from the shared FloatingSprite pool, placing slow ones on the back
 * layer and faster ones on the front. It then moves every child of both layers and removes any
 * that have turned invisible.
 */
package com.game.app.effects;

import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.RandomUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class CloudSpawner
{
    TextureAtlas atlas;
    private TextureRegion cloudRegion;
    private TextureRegion cloud3Region;
    private TextureRegion cloud2Region;
    private int timer;
    private int interval;

    public CloudSpawner()
    {
        atlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "sceneEffect.atlas"), Gdx.files.internal(GameData.uiPath));
        this.cloudRegion = atlas.findRegion("cloud");
        this.cloud3Region = atlas.findRegion("cloud3");
        this.cloud2Region = atlas.findRegion("cloud2");

        // Narrower screens wait 400 updates between spawns instead of 250.
        if (Gdx.graphics.getWidth() < 480)
            this.interval = 400;
        else
            this.interval = 250;
    }

    private void spawnCloud()
    {
        int chance = RandomUtil.randomInt(0, 100);

        TextureRegion region;

        // A roll up to 30 picks cloud2, 31 to 60 picks cloud3, and anything higher picks cloud.
        if (chance <= 30)
        {
            region = this.cloud2Region;
        }
        else if (chance > 30 && chance <= 60)
        {
            region = this.cloud3Region;
        }
        else
        {
            region = this.cloudRegion;
        }


        // Starts half a region height above y 800, at an x up to a third of the region width
        // beyond 0..480 on either side.
        FloatingSprite cloud = FloatingSprite.obtain(region,
                RandomUtil.randomInt(-region.getRegionWidth() / 3, 480 + region.getRegionWidth() / 3),
                800 + region.getRegionHeight() / 2, RandomUtil.randomInt(1, 3));

        // type is 0 only for speed at most 1, so only those clouds go to the back layer.
        switch (cloud.type)
        {
            case 0:
            {
                GameData.backLayer.addActor(cloud);

                break;
            }
            case 1:
            {
                GameData.frontLayer.addActor(cloud);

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

            if (chance > 60) this.spawnCloud();
            else
            {
                this.spawnCloud();
                this.spawnCloud();
            }
        }
        else
        {
            this.timer++;
        }

        // Every child is cast to FloatingSprite, so these layers must hold nothing else; after a
        // removal i steps back because the later children shift down one place.
        for (int i = 0; i < GameData.backLayer.getChildren().size; i++)
        {
            FloatingSprite cloud = (FloatingSprite) GameData.backLayer.getChildren().get(i);
            cloud.move(scene);
            if (!cloud.visible)
            {
                GameData.backLayer.removeActor(cloud);
                i--;
            }
        }

        for (int i = 0; i < GameData.frontLayer.getChildren().size; i++)
        {
            FloatingSprite cloud = (FloatingSprite) GameData.frontLayer.getChildren().get(i);
            cloud.move(scene);
            if (!cloud.visible)
            {
                GameData.frontLayer.removeActor(cloud);
                i--;
            }
        }
    }
}
