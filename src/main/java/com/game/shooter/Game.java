package com.game.shooter;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.game.hud.Logo2Screen;
import com.game.hud.LogoScreen;
import com.game.hud.menu.MainMenuScreen;

/**
 * 抽象游戏基类。
 * 
 * <p>该类实现 LibGDX 的 {@link ApplicationListener} 接口，
 * 负责管理游戏屏幕（Screen）的生命周期和帧循环。</p>
 * 
 * <p>核心职责：</p>
 * <ul>
 *     <li>管理 Screen 的切换与生命周期</li>
 *     <li>控制游戏主循环（每帧目标耗时 27ms）</li>
 * </ul>
 */
public abstract class Game implements ApplicationListener {

    /** 当前激活的游戏屏幕对象 */
    LoadingTask screen;

    /** 目标帧耗时（毫秒）。27 ≈ 1000ms / 37fps */
    long frameIntervalMs = 27;
    
    /** 帧计数器 */
    public static int frameCount = 0;

    /**
     * 切换当前屏幕。
     * 
     * <p>切换流程：</p>
     * <ol>
     *     <li>暂停当前屏幕</li>
     *     <li>释放当前屏幕</li>
     *     <li>将传入的新屏幕作为当前屏幕</li>
     *     <li>若未加载则先加载</li>
     *     <li>显示新屏幕</li>
     * </ol>
     * 
     * @param screen 新的屏幕对象
     */
    public final void setScreen(LoadingTask screen) {
        // Needs a current screen, so create must have run first. The old screen is paused, then
        // disposed, before the reference is overwritten.
        this.screen.pause();
        this.screen.dispose();
        this.screen = screen;
        // A screen that is already loaded is shown without being loaded again.
        if (!this.screen.isLoaded()) {
            this.screen.load();
        }
        this.screen.show();
    }

    /**
     * 初始化游戏。
     * 
     * <p>根据配置选择不同的启动屏幕：</p>
     * <ul>
     *     <li>平台类型 0 → MainMenuScreen</li>
     *     <li>平台类型 1 → Logo2Screen</li>
     *     <li>平台类型 2 及其他 → LogoScreen</li>
     * </ul>
     */
    @Override
    public void create() {
        // Platform type 2 and any unknown type both start at LogoScreen.
        switch (Config.platformType) {
            case 0:
                screen = new MainMenuScreen(this);
                break;
            case 1:
                screen = new Logo2Screen(this);
                break;
            case 2:
                screen = new LogoScreen(this);
                break;
            default:
                screen = new LogoScreen(this);
                break;
        }
        if (!screen.isLoaded()) {
            screen.load();
        }
        screen.show();
    }

    /**
     * 尺寸变化监视。
     * 
     * <p>当前为空实现。</p>
     * 
     * @param width  新宽度
     * @param height 新高度
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        // Frame pacing: if update and draw take 10 ms, the thread sleeps 17 ms to reach 27 ms. If
        // they take 30 ms, it still sleeps 1 ms.
        long timeMillis = System.currentTimeMillis();
        // Screen entries, finished switches and the BACK key, before the screen's own frame.
        BaseScreen.frame(this);
        // Both calls see the same delta, since libGDX measures it once per frame.
        this.screen.update(Gdx.graphics.getDeltaTime());// run update 
        this.screen.render(Gdx.graphics.getDeltaTime());// run draw
        
        frameCount++;
        long elapsed = System.currentTimeMillis() - timeMillis;
        // 补足剩余的帧时间，至少休眠 1ms
        int IntervalTime = this.frameIntervalMs > elapsed ? 
        		(int) (this.frameIntervalMs - elapsed) : 1;
        if (IntervalTime > 0)
        	try {
        		Thread.sleep(IntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

 

    /**
     * 暂停游戏。
     * 
     * <p>使当前屏幕进入暂停状态。</p>
     */
    @Override
    public void pause() {
        this.screen.pause();
    }

    /**
     * 恢复游戏。
     * 
     * <p>使当前屏幕恢复运行。</p>
     */
    @Override
    public void resume() {
        this.screen.resume();
    }

    /**
     * 销毁游戏。
     * 
     * <p>释放当前屏幕。</p>
     */
    @Override
    public void dispose() {
        new Thread(new Runnable() {
        	@Override
            public final void run() {
            }
        }).start();
        this.screen.dispose();
    }

}
