/*
 * Runs the background effect chosen by type: setType builds the matching spawner, update forwards
 * each frame to it, and dispose frees whichever spawner atlases were built.
 */
package com.game.app.effects;

import com.game.shooter.GameScene;

public final class EffectManager
{
    private CloudSpawner cloudSpawner;
    private PlanetSpawner planetSpawner;

    private GameScene context;

    private int type = -1;

    public EffectManager(GameScene context)
    {
        this.context = context;
    }

    public final void setType(int type)
    {
        this.type = type;

        // Only 0 (CloudSpawner) and 3 (PlanetSpawner) create a spawner; any other value leaves
        // update doing nothing.
        switch (this.type)
        {
            case 0:
                this.cloudSpawner = new CloudSpawner();
                break;
            case 3:
                this.planetSpawner = new PlanetSpawner();
                break;
        }
    }

    public final void update()
    {
        // Before setType is called the type is -1, and nothing runs.
        switch (this.type)
        {
            case 0:
                this.cloudSpawner.update(this.context);
                break;
            case 3:
                this.planetSpawner.update(this.context);
                break;
        }
    }

    public final void dispose()
    {
        if (this.cloudSpawner != null) this.cloudSpawner.atlas.dispose();
        if (this.planetSpawner != null) this.planetSpawner.atlas.dispose();
    }
}
