/*
 * Draws one animated 3D player model in its own perspective view, sliding it in and back out at a
 * random horizontal spot and flipping it upside down on some runs. doOnCreate must run first to
 * create the instance list. init then builds the camera and lights and measures the visible
 * half-width, and loadModel adds the model and narrows that width by the model's size.
 * startAnimation queues a tween on the model's helper image, and render copies that image into the
 * model before drawing while visible.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class AlienEffect {
	
	public static final float cameraangle=33.5f;

	private PerspectiveCamera camera3d;
	public boolean visible=false;
	public boolean showanim=false;
	private Model3D player;
	private Array<ModelInstance> instances;	
	private AnimationController playeranimation;
	
	private DirectionalLight dirlight;
	private ModelBatch modelBatch;
	private Environment environment;
	private Model playermodel;
	private Vector3 campos;
	
	public SharedVariables var;
	/**
	 * maxx is the usable half-width, measured in init and shrunk in loadModel; lastpos is the
	 * previous spot, so that two spots in a row differ; times counts started runs.
	 */
	private float maxx, lastpos=0;
	private int times=0;
	
	public void doOnCreate()
	{
        instances=new Array<ModelInstance>();
        visible=true;
	}

	public void init() {			
		modelBatch = new ModelBatch();	
		
		camera3d = new PerspectiveCamera(cameraangle,var.width,var.height);
			
		campos=new Vector3(0,0,8);
		camera3d.position.set(campos);
		camera3d.lookAt(0,1,0);
		camera3d.near = 1f;
		camera3d.far = 100f;
		camera3d.update();	 
		
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1.0f));
		
		dirlight = new DirectionalLight().set(0.9f, 0.9f, 0.9f, -campos.x, -campos.y, -campos.z*1.5f);       
		environment.add(dirlight);        
		
		//step left until the projected point leaves the screen to find the visible half-width
		float t=0;
		Vector3 t3=new Vector3(0,0,0);
		camera3d.project(t3);
		while (t3.x>0)
		{
			t-=0.1f;
			t3=new Vector3(t,1,0);
			camera3d.project(t3);
		}
		// t stops at the first 0.1 step whose projected x is at or below zero, so maxx overshoots
		// the edge by less than one step.
		maxx=Math.abs(t);
	}

	public void setVisible(boolean seeme){
		visible=seeme;
		showanim=seeme;
	}

	public void startAnimation(){
		if (player.imagez.getActions().size==0)
		{		
			float mr=maxx*10*2;//mult by *10 as truerandom works in ints, *2 to allow negative.
			float r=var.truerandom.nextInt((int)mr);
			float x=(r/10f)-maxx;
			// Redraws until the new spot is at least maxx/3 from the last one; e.g. with maxx 3,
			// any x within 1 of lastpos is rejected.
			while (Math.abs(lastpos-x) < (maxx/3))
			{
				r=var.truerandom.nextInt((int)mr);
				x=(r/10f)-maxx;
			}
			lastpos=x;
		
			// Tilts the model in proportion to its spot: -22.5 degrees at x=maxx, +22.5 at
			// x=-maxx, none at the centre.
			player.imagexy.setRotation(-(22.5f/maxx)*x);
		
			x-=(player.getWidth()/2f);		//correct x from 3D to 2D coords. (pos from cent/left)
			player.setX(x);
			player.setY(0);
			player.setZ(-3.125f);
			player.updateXYZ();			
			player.updateFromImage();			
			
			// The first two runs are never flipped, the third always is, and every later run is
			// flipped when nextInt(2) returns 0, half the time.
			if ((var.truerandom.nextInt(2)!=1 && times>=2 ) || times ==2)
			{
				player.upsideDown(true);
				player.imagez.setX(5.35f);			
				// Both branches wait 1.125 s, tween in over 1.5 s, hold 1.25 s and tween out over
				// 1.5 s, so isMoving stays true for about 5.375 s.
				player.imagez.addAction(Actions.sequence(
						Actions.delay(1.125f),
						Actions.moveTo(3.6f, x, 1.5f, Interpolation.pow5Out),
						Actions.delay(1.25f),
						Actions.moveTo(5.675f, x, 1.5f, Interpolation.pow5Out))
				);
			} else {
				player.upsideDown(false);
				player.imagez.setX(-3.250f);
				player.imagez.addAction(Actions.sequence(
						Actions.delay(1.125f),
						Actions.moveTo(-1.65f, x, 1.5f, Interpolation.pow5Out),
						Actions.delay(1.25f),
						Actions.moveTo(-3.500f, x, 1.500f, Interpolation.pow5Out))
					);
			}
			times++;

			// A fresh controller on each run restarts Idle from its start; render advances it by
			// the frame delta.
			playeranimation=new AnimationController(player.instance);
			playeranimation.setAnimation("Idle");	
		} 
	}

	public boolean isMoving(){
		return (player.imagez.getActions().size!=0);
	}

	public void loadModel()
	{
		playermodel=var.file.assets.get("data/player.g3db", Model.class);
		
		player=new Model3D(playermodel,"player",var);
		instances.add(player.instance);
		player.setZ(-3.125f);
		player.updateXYZ();
		// Must run after init, which sets maxx; spawn spots then stay three quarters of a model
		// width inside the measured edge.
		maxx-=(player.getWidth()*0.75f);
	}

	/**
	 * Cancels any running tween and parks the model back at its starting depth before hiding it.
	 */
	public void hideAll(){
		player.imagez.clearActions();
		player.setZ(-3.125f);
		player.updateXYZ();
		player.updateFromImage();
		setVisible(false);		
	}

	public void render(){		
		if (visible)
		{
			player.updateFromImage();
			if (playeranimation!=null) playeranimation.update(Gdx.graphics.getDeltaTime());
					
			modelBatch.begin(camera3d);
			modelBatch.render(instances, environment);
			modelBatch.end();		
		}	
	}

	public void cleanup() {
		modelBatch.dispose();
	}
}
