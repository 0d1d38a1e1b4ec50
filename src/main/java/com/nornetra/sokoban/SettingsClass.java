/*
 * Builds a settings overlay: a full-screen shade behind a centred panel holding two volume
 * sliders, a close button, two link labels and "0%"/"100%" captions at each slider's ends. The
 * constructor adds every actor to two groups on the given stage, positions them relative to the
 * panel, and leaves the overlay hidden. check() is meant to be polled while the overlay is up. It
 * writes slider values into the saved volumes in var.file, keeps the music tracks in step, and
 * handles the close and link taps. setVisible() shows or hides every actor and uses the onscreen
 * flag to switch the input processor only when visibility actually changes.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SettingsClass {
  private SharedVariables var;
  /**
   * The shade gets its own group, added to the stage before the panel group, so it always draws
   * under the panel whatever z-indices the panel's actors hold.
   */
  private Group shadegroup;
  private Group group;
  private Image shade;
  private Image background;
  public SliderClass sound,music;
  private TouchImage xout;
  private ShadowLabel policy,moregames;
  private ShadowLabel mmin,mmax,smin,smax;

  /**
   * Records whether the overlay is showing; setVisible() compares against it so the input
   * processor is switched only on a real change.
   */
  public boolean onscreen;
  

  public SettingsClass(SharedVariables mvar,Stage mstage){

    onscreen=false;
    
    var=mvar;
    
    shadegroup=new Group();
    mstage.addActor(shadegroup);

    group=new Group();
    mstage.addActor(group);

    shade=new Image(var.file.gameatlas.findRegion("shade"));
    shadegroup.addActor(shade);

    // The shade is a square twice the larger screen side, e.g. 800x480 gives 1600x1600, so it
    // covers the screen in either orientation.
    if (var.width>var.height){
      shade.setWidth(2*var.width);
      shade.setHeight(2*var.width);
    } else {
      shade.setWidth(2*var.height);
      shade.setHeight(2*var.height);
    }

    background=new Image(var.file.gameatlas.findRegion("settingsbg"));
    // Centres the panel; an 800-wide screen and a 600-wide panel give x = 100.
    background.setX((var.width-background.getWidth())/2);
    background.setY((var.height-background.getHeight())/2);
    group.addActor(background);

    sound=new SliderClass(var,group,var.file.gameatlas.findRegion("soundvolume"));
    sound.setX((int) (background.getX()+(background.getWidth()-sound.getWidth())/2));
    sound.setVolume(var.file.soundvolume);
    sound.setY((int)(background.getY()+background.getHeight()*0.7f));
    
    music=new SliderClass(var,group,var.file.gameatlas.findRegion("musicvolume"));
    music.setX((int) (background.getX()+(background.getWidth()-music.getWidth())/2));
    music.setVolume(var.file.musicvolume);
    music.setY((int)(background.getY()+background.getHeight()*0.45f));

    xout=new TouchImage(var.file.gameatlas.findRegion("x"),var.file.gameatlas.findRegion("white"),group,var.cursor);
    // Puts the close button in the panel's top-right corner, inset 1.75 button widths from the
    // right edge and 1.65 heights from the top.
    xout.setX((int) (background.getX()+background.getWidth()-xout.getWidth()*1.75f));
    xout.setY((int) (background.getY()+background.getHeight()-xout.getHeight()*1.65f));
    
    policy=new ShadowLabel(var.lang.policy,var.file.buttonfontatlas,group);
    // These chains shrink the policy label for the listed language codes; any other code keeps
    // scale 1.
    if (var.lang.lang.equals("ru")||var.lang.lang.equals("fr")){
      policy.setScale(.6f,.6f);
    }
    if (var.lang.lang.equals("pt-br")||var.lang.lang.equals("ms")){
      policy.setScale(.7f,.7f);
    }
    if (var.lang.lang.equals("es")||var.lang.lang.equals("pt")||var.lang.lang.equals("de")){
      policy.setScale(.8f,.8f);
    }
    if (var.lang.lang.equals("it")||var.lang.lang.equals("fi")||var.lang.lang.equals("es-es")){
      policy.setScale(.9f,.9f);
    }
    policy.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    policy.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    policy.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    policy.setX((int)(background.getX()+(background.getWidth()-policy.getWidth())/2));
    policy.setY(background.getY()+background.getHeight()*.15f);
    // For some languages the policy label moves up from 15% to 22.5% or 18.75% of the panel
    // height, overriding the y set just above.
    if (var.lang.lang.equals("ru")||var.lang.lang.equals("fr")){
      policy.setY(background.getY()+background.getHeight()*.225f);
    }
    if (var.lang.lang.equals("pt-br")||var.lang.lang.equals("ms")){
      policy.setY(background.getY()+background.getHeight()*.1875f);
    }
    policy.setVisible(true);

    moregames=new ShadowLabel(var.lang.moregames,var.file.buttonfontatlas,group);
    if (var.lang.lang.equals("ms")){
      moregames.setScale(.7f,.7f);
    }
    moregames.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    moregames.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    moregames.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    moregames.setX((int)(background.getX()+(background.getWidth()-moregames.getWidth())/2));
    // Stacks this label above the policy label, using a language-dependent multiple of the policy
    // label's height as the gap.
    moregames.setY(policy.getY()+policy.getHeight()*1.375f);
    if (var.lang.lang.equals("ru")||var.lang.lang.equals("fr")){
      moregames.setY(policy.getY()+policy.getHeight()*1f);
    }
    if (var.lang.lang.equals("ms")){
      moregames.setY(policy.getY()+policy.getHeight()*1.75f);
    }
    moregames.setVisible(true);

    float minmaxscale=.8f;

    
    mmin=new ShadowLabel("0%",var.file.smallscorefontatlas,group);
    // The inset is read before setScale is applied to mmin, so it comes from the unscaled caption
    // height.
    float adjustx=mmin.getHeight()*.25f;
    float adjusty=mmin.getHeight()*.25f;
    mmin.setScale(minmaxscale,minmaxscale);
    mmin.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    mmin.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    mmin.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    mmin.setX(music.leftgetX()+adjustx);
    mmin.setY(music.barTop()+adjusty);
    mmin.setVisible(true);

    mmax=new ShadowLabel("100%",var.file.smallscorefontatlas,group);
    mmax.setScale(minmaxscale,minmaxscale);
    mmax.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    mmax.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    mmax.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    // Right-aligns the caption against the slider's right end, mirroring the inset used for the
    // left caption.
    mmax.setX(music.getMaxX()-mmax.getWidth()-adjustx);
    mmax.setY(music.barTop()+adjusty);
    mmax.setVisible(true);
    
    smin=new ShadowLabel("0%",var.file.smallscorefontatlas,group);
    smin.setScale(minmaxscale,minmaxscale);
    smin.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    smin.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    smin.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    smin.setX(sound.leftgetX()+adjustx);
    smin.setY(sound.barTop()+adjusty);
    smin.setVisible(true);

    smax=new ShadowLabel("100%",var.file.smallscorefontatlas,group);
    smax.setScale(minmaxscale,minmaxscale);
    smax.setColor(0.20392157f,0.17254902f,0.12941177f,1);
    smax.setShadowColor(0.84705883f,0.81960785f,0.74509805f,1);
    smax.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
    smax.setX(sound.getMaxX()-smax.getWidth()-adjustx);
    smax.setY(sound.barTop()+adjusty);
    smax.setVisible(true);

    shade.setZIndex(0);
    background.setZIndex(5);
    xout.setZIndex(10);
    moregames.setZIndex(15);
    policy.setZIndex(15);
    smin.setZIndex(15);smax.setZIndex(15);mmin.setZIndex(15);mmax.setZIndex(15);
    // The sliders get the highest z-index so they draw above every label in the panel group.
    music.setZIndex(150);sound.setZIndex(150);
    // With onscreen still false, this call only hides the actors and leaves the input processor
    // alone.
    setVisible(false);
  }

  /**
   * Returns true when a slider or a link label was touched; closing through the back key or the
   * close button does not set the result.
   */
  public boolean check(){
    boolean touched=false;
    if (var.backbutton||xout.touched()){
      var.file.playSound("boxes");var.backbutton=false;
      setVisible(false);
    }
    
    if (sound.check()){
      touched=true;
      if (var.file.soundvolume!=sound.v){
        var.file.soundvolume=sound.v;
      }
    }
    if (music.check()){
      touched=true;
      if (var.file.musicvolume!=music.v){
        // On a change from silent to audible, the current track is started again; the loop below
        // then sets its volume to the new value.
        if (var.file.musicvolume==0&&music.v!=0){
          var.gametrack[var.trackindex].setVolume(var.file.musicvolume);
          var.gametrack[var.trackindex].play();
        }
        var.file.musicvolume=music.v;
        // Every track follows the music volume, not just the one playing.
        for (int t=0;t<SharedFiles.maxtracks;t++){
          var.gametrack[t].setVolume(var.file.musicvolume);
        }
        // At zero the current track is paused, so a later rise above zero goes through the restart
        // branch above.
        if (music.v==0){
          var.gametrack[var.trackindex].pause();
        }
      }
    }

    if (moregames.touched()){
      touched=true;
      Gdx.net.openURI(var.lang.url);
      var.gameservices.setScreenName( "Web Site");
    }
    if (policy.touched()){
      touched=true;
      Gdx.net.openURI("http://www.gamestudio.example/privacy/");
      var.gameservices.setScreenName( "Privacy Policy");
    }

    // A slider at zero has its icon drawn at half brightness and half alpha; any other value
    // restores full colour.
    float d=0.5f;
    if (music.v==0){
      music.icon.setColor(d,d,d,d);
    } else {
      music.icon.setColor(1,1,1,1);
    }
    if (sound.v==0){
      sound.icon.setColor(d,d,d,d);
    } else {
      sound.icon.setColor(1,1,1,1);
    }
     
    return touched;
  }
  
  public void setVisible(boolean seeme){
    shade.setVisible(seeme);
    background.setVisible(seeme);
    music.setVisible(seeme);
    sound.setVisible(seeme);
    xout.setVisible(seeme);
    smin.setVisible(seeme);smax.setVisible(seeme);mmin.setVisible(seeme);mmax.setVisible(seeme);
    policy.setVisible(seeme);moregames.setVisible(seeme);

    
    // Showing the overlay sends all input to the settings stage.
    if (seeme&&onscreen==false){
      Gdx.input.setInputProcessor(var.settingsstage);
    }
    // Hiding the overlay gives input back to the main-game handlers or the menu handlers, chosen
    // by the current game mode.
    if (seeme==false&&onscreen==true){
      if (var.gamemode==SharedVariables.maingame){
        var.setMultiInput();
      } else {
        var.setMenuMultiInput();

      }
    }
    onscreen=seeme;
  }
}
