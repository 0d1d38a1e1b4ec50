/*
 * Runs the libGDX application: it shows a splash screen with a progress bar while assets load,
 * then hands each frame to MasterClass. render acts as a three-stage state machine held in
 * inSplash. Stage 0 wires the 3D world and effect into the shared variables and queues the loads.
 * Stage 1 polls loading and draws the bar, and stage 2 runs the game and the ad and banner
 * requests. Every frame first checks window or app focus, pausing or resuming the game to match.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class Sokoban implements ApplicationListener {

    public static final String LOG = Sokoban.class.getSimpleName();

    long starttime, pausetime;

    int SH, SW;
    OrthographicCamera camera;
    ScalingViewport viewport;
    int inSplash;
    Stage splashStage;
    Image splashactor, splashbaractor;
    float sw, sh, progress;
    boolean showingbanner = false;
    boolean splashLoaded = false;
    /**
     * Background and bar tints for the splash, written as 0 to 255 channels divided by 255.
     */
    Color splashbackgroundcolor = new Color(8.0f / 255.0f, 8.0f / 255.0f,
            8.0f / 255.0f, 1.0f);
    Color splashbarcolor = new Color(160.0f / 255.0f, 174.0f / 255.0f,
            38.0f / 255.0f, 1.0f);
    private IActivityRequestHandler myRequestHandler;
    private INativeRequestHandler bannerRequestHandler;

    private World3D myworld;
    private AlienEffect alien;

    MasterClass MainLoop;
    int deviceID;

    /**
     * Builds the main loop and its shared variables before create runs, so var exists for
     * checkFocus on the first frame.
     */
    public Sokoban(ActionResolver actionresolver,
            IActivityRequestHandler handler, INativeRequestHandler bhandler, GameLang lang,
            int mydevice) {

        myRequestHandler = handler;
        bannerRequestHandler = bhandler;
        deviceID = mydevice;
        MainLoop = new MasterClass();
        MainLoop.setUpShared(mydevice);
        MainLoop.var.paused = false;
        MainLoop.var.lang = lang;
        MainLoop.var.gameservices = actionresolver;
    }

    @Override
    public void create() {
        myworld = new World3D();
        myworld.doOnCreate();
        alien = new AlienEffect();
        alien.doOnCreate();

        inSplash = 0;
        sw = Gdx.graphics.getWidth();
        sh = Gdx.graphics.getHeight();

        SW = (int) sw;
        SH = (int) sh;

        camera = new OrthographicCamera(sw, sh);

        viewport = new ScalingViewport(Scaling.stretch,
                Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);

        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        splashStage = new Stage();
        splashStage.getViewport().setCamera(camera);
        MainLoop.file.loadSplash();
        splashactor = new Image(MainLoop.file.splashregion);
        splashactor.setOrigin(0, 0);
        splashactor.setVisible(true);
        // Centres the splash image on the screen.
        splashactor.setX((SW / 2) - (splashactor.getWidth() / 2f));
        splashactor.setY((SH / 2) - (splashactor.getHeight() / 2f));
        splashStage.addActor(splashactor);

    }

    @Override
    public void dispose() {
        if (MainLoop != null) {
            MainLoop.CleanUp();
        }
        splashStage.dispose();
    }

    @Override
    public void render() {

        checkFocus();

        // Case 0 has no break, so on the first frame setup runs and loading is polled straight
        // away.
        switch (inSplash) {
            case 0:
                myworld.var = MainLoop.var;
                alien.var = MainLoop.var;
                MainLoop.var.world = myworld;
                MainLoop.var.alien = alien;
                MainLoop.Init();
                MainLoop.file.loadFiles();
                inSplash++;
            case 1:
                progress = MainLoop.file.checkProgress();
                // checkProgress returns more than 1 only when loading is done; the stage moves to
                // 2 and progress is clamped so the bar is drawn full.
                if (progress > 1f) {
                    inSplash++;
                    progress = 1f;
                }
                // A new bar image is created every frame, at progress times the splash width, and
                // the previous one is removed first.
                if (splashbaractor != null) {
                    splashbaractor.remove();
                }
                splashbaractor = new Image(MainLoop.file.splashbarregion);
                splashbaractor.setWidth(progress * splashactor.getWidth());
                splashbaractor.setVisible(true);
                splashbaractor.setColor(splashbarcolor);
                splashbaractor.setX((SW / 2) - (splashactor.getWidth() / 2f));
                splashbaractor.setY((SH / 2) - (splashactor.getHeight() / 2f)
                        - (splashbaractor.getHeight() * 2f));
                splashStage.addActor(splashbaractor);

                Gdx.gl.glClearColor(splashbackgroundcolor.r,
                        splashbackgroundcolor.g, splashbackgroundcolor.b,
                        splashbackgroundcolor.a);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                splashStage.act(Gdx.graphics.getDeltaTime());
                splashStage.draw();

                // After the last splash frame has been drawn, loaded assets are handed to the game
                // classes and the splash textures are freed, since only the splash used them.
                if (inSplash == 2) {
                    MainLoop.setupClasses();
                    MainLoop.file.splashregion.dispose();
                    MainLoop.file.splashbarregion.dispose();
                    MainLoop.var.world.loadModels();
                    MainLoop.var.alien.loadModel();
                    MainLoop.loadData();
                }
                break;

            case 2:
                if (MainLoop.showmyad == true) {
                    myRequestHandler.showAds(true);
                    MainLoop.showmyad = false;
                }

                // The native banner is only toggled when the requested state changes, not on every
                // frame.
                if (MainLoop.var.shownative != showingbanner) {
                    showingbanner = MainLoop.var.shownative;
                    bannerRequestHandler.showNative(showingbanner);
                }

                if (MainLoop.var.paused == false) {
                    MainLoop.Draw();
                }

                break;
        }
    }

    /**
     * Focus comes from the game services object on PC builds and from the language object
     * elsewhere. The game only pauses or resumes when focus and the paused flag disagree, so
     * repeated frames with the same focus do nothing.
     */
    private void checkFocus() {
        boolean myfocus;
        if (MainLoop.var.build.mydevice == GameBuild.PC) {
            myfocus = MainLoop.var.gameservices.haveFocus();
        } else {
            myfocus = MainLoop.var.lang.focus;
        }

        if ((myfocus == false) && (MainLoop.var.paused == false)) {
            setPaused();
        }

        if ((myfocus == true) && (MainLoop.var.paused == true)) {
            setResume();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        if (MainLoop != null) {
            setPaused();
        }
    }

    /**
     * The save, sound stop, music pause and ad hiding run only on the first pause; pausetime is
     * recorded on every call.
     */
    private void setPaused() {
        pausetime = System.currentTimeMillis();
        if ((MainLoop != null) && (MainLoop.var != null)) {
            if (MainLoop.var.paused == false) {
                MainLoop.var.savePrefs(true);
                MainLoop.file.stopAllSound();

                // Guarded because the current track is null until loading has filled
                // var.gametrack.
                if (MainLoop.var.gametrack[MainLoop.var.trackindex] != null) {
                    MainLoop.var.gametrack[MainLoop.var.trackindex].pause();
                }
                if (MainLoop.var.nativead != null) {
                    if (MainLoop.var.nativead.onscreen == true) {
                        MainLoop.var.nativead.setVisible(false);
                    }
                }
            }
            MainLoop.var.paused = true;
        }
    }

    @Override
    public void resume() {
        setResume();
    }

    /**
     * Applies the music volume again before playing, because the track may be resumed here after
     * settings changed.
     */
    public void setResume() {
        if ((MainLoop != null) && (MainLoop.var != null)) {
            MainLoop.var.paused = false;
            if (MainLoop.var.gametrack[MainLoop.var.trackindex] != null) {
                MainLoop.var.gametrack[MainLoop.var.trackindex].setVolume(MainLoop.var.file.musicvolume);
                MainLoop.var.gametrack[MainLoop.var.trackindex].play();
            }
        }
    }
}
