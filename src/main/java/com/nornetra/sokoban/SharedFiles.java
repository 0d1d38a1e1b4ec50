/*
 * Loads and hands out the game's assets through one libGDX AssetManager, and wraps sound playback
 * with an on/off switch and a fixed volume. The splash textures are loaded directly by loadSplash,
 * outside the manager, so they can be shown before anything else. loadFiles only queues the
 * assets. checkProgress must then be called repeatedly to pump the loader, and once everything is
 * in it copies the loaded objects into public fields, into the shared var.gametrack array and into
 * the private sound table. The play, loop, pan and stop methods look up sounds in that table by
 * short name, so they only find sounds after loading has finished.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;

public class SharedFiles {

    /**
     * Count of sound slots, matching the nine files queued in loadSoundAssets and filled in
     * loadSoundArray; findSound and stopAllSound scan exactly this many slots.
     */
    public static final int maxsounds = 9;
    /**
     * Tracks are named track0 to track2, so var.gametrack must have room for at least this many
     * entries.
     */
    public static final int maxtracks = 3;
    public AssetManager assets;
    public TextureAtlas gameatlas;
    public SharedVariables var;
    public Texture splashregion,
            splashbarregion;
    /**
     * Slots stay null until loadSoundArray runs; every reader skips null slots, so lookups before
     * then find nothing.
     */
    private SoundEntry[] gamesound = new SoundEntry[maxsounds];
    public float soundvolume = 0.5f, musicvolume = 0.7f;
    public TextureAtlas buttonfontatlas, smallscorefontatlas;
    public boolean donotload = false;

    /**
     * These textures are created outside the AssetManager, so cleanUp does not free them and the
     * caller has to dispose them itself.
     */
    public void loadSplash() {
        splashregion = new Texture(
                Gdx.files.internal("data/splash.png"));
        splashbarregion = new Texture(
                Gdx.files.internal("data/splashbar.png"));
    }

    /**
     * Only queues the loads; nothing is read until checkProgress drives assets.update(). It reads
     * var.screensize and var.lang, so both must be set first, and it replaces any earlier manager.
     */
    public void loadFiles() {

        assets = new AssetManager();

        // Used only for the jpg diffuse maps below; mipmaps must be generated because the
        // minifying filter samples them.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;

        int t;

        for (t = 0; t < maxtracks; t++) {
            assets.load("data/music/track" + t + ".mp3", Music.class);
        }

        loadSoundAssets();

        // The sprite atlas path depends on the screen size folder; copyFileData must build the
        // same string to fetch it.
        assets.load("data/images/" + var.screensize + "/pack",
                TextureAtlas.class);

        // One button font atlas for each language code 0 to 4; for any other code none is queued,
        // and copyFileData leaves buttonfontatlas unset.
        if (var.lang.standard == 0) {
            assets.load("data/buttonfont/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 1) {
            assets.load("data/buttonfont-vi/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 2) {
            assets.load("data/buttonfont-ru/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 3) {
            assets.load("data/buttonfont-ja/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 4) {
            assets.load("data/buttonfont-ko/pack.atlas", TextureAtlas.class);
        }

        if (var.lang.standard == 0) {
            assets.load("data/smallscorefont/pack.atlas", TextureAtlas.class);
        }
        // Codes 1 and 2 share one small score font atlas.
        if ((var.lang.standard == 2) || (var.lang.standard == 1)) {
            assets.load("data/smallscorefont-ru/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 3) {
            assets.load("data/smallscorefont-ja/pack.atlas", TextureAtlas.class);
        }
        if (var.lang.standard == 4) {
            assets.load("data/smallscorefont-ko/pack.atlas", TextureAtlas.class);
        }

        assets.load("data/player.g3db", Model.class);
        assets.load("data/box.g3db", Model.class);
        assets.load("data/boxongoaldiffuse.jpg", Texture.class, param);
        assets.load("data/plant1wobble.g3db", Model.class);
        assets.load("data/plant1small.g3db", Model.class);
        assets.load("data/plant2open.g3db", Model.class);
        assets.load("data/plant2small.g3db", Model.class);
        assets.load("data/flatstone.g3db", Model.class);
        assets.load("data/smallstone.g3db", Model.class);
        assets.load("data/rock.g3db", Model.class);
        assets.load("data/smallrock.g3db", Model.class);
        assets.load("data/floor.g3db", Model.class);

        // Runs for t = 1 and 2 only, queuing floordiffusemap1.jpg and floordiffusemap2.jpg.
        for (t = 1; t < 3; t++) {
            assets.load("data/floordiffusemap" + t + ".jpg", Texture.class, param);
        }

        assets.load("data/goaldiffusemap.jpg", Texture.class, param);
        assets.load("data/edgediffusemap.jpg", Texture.class, param);

    }

    /**
     * Each call advances the loader by one step. While loading it returns a fraction from 0 to 1,
     * and once everything is loaded it returns 1.1, a value above 1 so the caller can tell
     * "finished" apart from "at 100%". Every call after completion runs copyFileData again.
     */
    public float checkProgress() {
        float returnValue;
        if (assets.update()) {

            copyFileData();

            returnValue = 1.1f;

        } else {

            returnValue = assets.getProgress();

        }
        return returnValue;
    }

    /**
     * Each get call must use exactly the path and type that loadFiles queued, because
     * AssetManager.get fails for an asset it has not loaded.
     */
    private void copyFileData() {

        gameatlas = assets.get("data/images/" + var.screensize + "/pack",
                TextureAtlas.class);

        if (var.lang.standard == 0) {
            buttonfontatlas = assets.get("data/buttonfont/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 1) {
            buttonfontatlas = assets.get("data/buttonfont-vi/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 2) {
            buttonfontatlas = assets.get("data/buttonfont-ru/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 3) {
            buttonfontatlas = assets.get("data/buttonfont-ja/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 4) {
            buttonfontatlas = assets.get("data/buttonfont-ko/pack.atlas",
                    TextureAtlas.class);
        }

        if (var.lang.standard == 0) {
            smallscorefontatlas = assets.get("data/smallscorefont/pack.atlas",
                    TextureAtlas.class);
        }
        if ((var.lang.standard == 2) || (var.lang.standard == 1)) {
            smallscorefontatlas = assets.get(
                    "data/smallscorefont-ru/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 3) {
            smallscorefontatlas = assets.get(
                    "data/smallscorefont-ja/pack.atlas",
                    TextureAtlas.class);
        }
        if (var.lang.standard == 4) {
            smallscorefontatlas = assets.get(
                    "data/smallscorefont-ko/pack.atlas",
                    TextureAtlas.class);
        }

        int t;

        for (t = 0; t < maxtracks; t++) {
            var.gametrack[t] = assets.get("data/music/track" + t + ".mp3",
                    Music.class);
            // Music volume is applied once here. Later changes to musicvolume do not reach the
            // tracks until something sets it again.
            var.gametrack[t].setVolume(musicvolume);
            // Looping is off, so each track plays through once and stops.
            var.gametrack[t].setLooping(false);
        }

        loadSoundArray();

    }

    public void loadSoundAssets() {
        assets.load("data/sounds/boxes.mp3", Sound.class);
        assets.load("data/sounds/boxmove.mp3", Sound.class);
        assets.load("data/sounds/button.mp3", Sound.class);
        assets.load("data/sounds/buy.mp3", Sound.class);
        assets.load("data/sounds/goal.mp3", Sound.class);
        assets.load("data/sounds/intro.mp3", Sound.class);
        assets.load("data/sounds/player.mp3", Sound.class);
        assets.load("data/sounds/stardown.mp3", Sound.class);
        assets.load("data/sounds/starfly.mp3", Sound.class);
    }

    /**
     * Fills slot 0 to slot 8 in order, pairing each lookup name with its loaded Sound; the names
     * are the keys findSound compares against.
     */
    public void loadSoundArray() {

        int i = 0;

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "boxes";
        gamesound[i++].sample = assets.get("data/sounds/boxes.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "boxmove";
        gamesound[i++].sample = assets.get("data/sounds/boxmove.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "button";
        gamesound[i++].sample = assets.get("data/sounds/button.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "buy";
        gamesound[i++].sample = assets.get("data/sounds/buy.mp3", Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "goal";
        gamesound[i++].sample = assets.get("data/sounds/goal.mp3", Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "intro";
        gamesound[i++].sample = assets.get("data/sounds/intro.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "player";
        gamesound[i++].sample = assets.get("data/sounds/player.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "stardown";
        gamesound[i++].sample = assets.get("data/sounds/stardown.mp3",
                Sound.class);

        gamesound[i] = new SoundEntry();
        gamesound[i].name = "starfly";
        gamesound[i++].sample = assets.get("data/sounds/starfly.mp3",
                Sound.class);

    }

    /**
     * Scans slots from 0 and stops at the first slot whose name equals the argument. It returns
     * null when no name matches, when the table is not filled yet, or when that slot has no
     * sample.
     */
    public Sound findSound(String soundstring) {
        Sound mysound = null;
        int soundi = 0;
        boolean foundsound = false;
        while ((soundi < maxsounds) && (foundsound == false)) {
            if (gamesound[soundi] != null) {
                if (gamesound[soundi].name.equals(soundstring)) {
                    if (gamesound[soundi].sample != null) {
                        mysound = gamesound[soundi].sample;
                    }
                    foundsound = true;
                } else {
                    soundi++;
                }
            } else {
                soundi++;
            }
        }
        return mysound;
    }

    /**
     * Does nothing if sound is switched off in var or the name is unknown; otherwise it plays at
     * the shared soundvolume.
     */
    public void playSound(String soundstring) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.play(soundvolume);
            }
        }
    }

    public void loopSound(String soundstring) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.loop(soundvolume);
            }
        }
    }

    public void playSound(String soundstring, float volume) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.play(volume);
            }
        }
    }

    /**
     * The pan is set on the instance id that play just returned; setPan also takes a volume, so
     * soundvolume is passed again.
     */
    public void playSoundPan(String soundstring, float pan) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                long panid = msound.play(soundvolume);
                msound.setPan(panid, pan, soundvolume);
            }
        }
    }

    /**
     * Returns 0 when nothing was played; panSoundID treats 0 as "no instance" and skips it.
     */
    public long playSoundID(String soundstring) {
        long soundid = 0;
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                soundid = msound.play(soundvolume);
            }
        }
        return soundid;
    }

    public long playSoundID(String soundstring, float myvolume, float mypan) {
        long soundid = 0;
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                soundid = msound.play(myvolume);
                msound.setPan(soundid, mypan, myvolume);
            }
        }
        return soundid;
    }

    public void panSoundID(String soundstring, long soundid, float pan) {
        if ((var.enablesound) && (soundid != 0)) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.setPan(soundid, pan, soundvolume);
            }
        }
    }

    /**
     * Unlike stopSound, this does not check enablesound, so it silences everything even after
     * sound has been switched off.
     */
    public void stopAllSound() {
        for (int si = 0; si < maxsounds; si++) {
            if (gamesound[si] != null) {
                if (gamesound[si].sample != null) {
                    gamesound[si].sample.stop();
                }
            }
        }
    }

    public void stopSound(String soundstring) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.stop();
            }
        }
    }

    public void stopSoundID(String soundstring, long soundid) {
        if (var.enablesound) {
            Sound msound = findSound(soundstring);
            if (msound != null) {
                msound.stop(soundid);
            }
        }
    }

    /**
     * Frees everything the manager loaded, including the music in var.gametrack and the samples in
     * the sound table; none of them may be used after this.
     */
    public void cleanUp() {
        assets.dispose();
    }

}
