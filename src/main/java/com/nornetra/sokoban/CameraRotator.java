/*
 * Turns a perspective camera about the world y axis through the origin by tweening the rotation of
 * a hidden Image, and on each update rotates the camera by the change since the last frame.
 * changeByAngle and setToZero queue tweens and turn the on-screen controller over the same time,
 * while zeroNow snaps back at once. update must be called every frame while a turn runs.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CameraRotator {
	/**
	 * Half a second per 60 degrees: a 90 degree turn takes 0.75 s.
	 */
	private static final float speed=0.5f/60f;
	private PerspectiveCamera camera;
	private Image image;
	public float activeangle;
	private float lastangle;
	private boolean moving=false;
	private SharedVariables var;	
	
	public CameraRotator(SharedVariables mvar,PerspectiveCamera cam)
	{
		var=mvar;
		camera=cam;
		
		image=new Image(var.file.gameatlas.findRegion("white"));
		var.cursorlayer.addActor(image);
		image.setVisible(false);
		image.setRotation(0);
		
		lastangle=0;
		activeangle=0;
	}

	public void reset(PerspectiveCamera cam){		
		image.clearActions();
		camera=cam;
		image.setRotation(0);
		activeangle=0;
		lastangle=0;
	}
	
	public boolean isMoving() {
		boolean retval;		
		//is it running?
		if (image.getActions().size==0) retval=false;
		else retval=true;
		//if not then set to exact locations
		if (!retval && moving)	{	
			image.setRotation(activeangle);
			moving=false;	//stop the loop now
			retval=true;
		}
		
		return retval;
	}
	
	//return true if the camera has been moved.
	public boolean update() {
		boolean updated=false;
		
		if (isMoving())
		{
			if (image.getRotation()==360) image.setRotation(0);
			
			float myangle=lastangle-image.getRotation();			
			lastangle=image.getRotation();
			camera.rotateAround(Camera2D3D.origin,Camera2D3D.yaxis,myangle);			
			updated=true;
		}	
		
		return updated;
	}	

	//change the camera view by an angle.
	public void changeByAngle(float angle){		
		image.setRotation(activeangle);		
		lastangle=activeangle;
		// A rotation of exactly ±360 counts as 0 before the new turn is added.
		if (Math.abs(lastangle)==360) {
			image.setRotation(0);
			lastangle=0;	
		}		
		activeangle=lastangle+angle;

		float time=Math.abs(speed*angle);
		image.addAction(Actions.rotateBy(angle, time));
		var.screengamecontroller.rotateBy(angle, time);
		moving=true;
	}
	
	public void setToZero() {				
		lastangle=image.getRotation();
		float angle;			
		float time;
		// Goes to the nearest whole lap: e.g. from 270 it carries on to 360 in 90*speed = 0.75 s
		// rather than unwinding back to 0.
		if (lastangle>180)
		{
			angle=360;
			time=Math.abs(360-lastangle)*speed;			
		}
		else if (lastangle<-180)
		{
			angle=-360;
			time=Math.abs(360+lastangle)*speed;						
		}
		else
		{
			angle=0;
			time=Math.abs(lastangle)*speed;			
		}
		image.addAction(Actions.rotateTo(angle,time));
		// While 2D mode is active and not waiting, the controller goes to 0; otherwise it returns
		// to its base rotation plus the chosen lap.
		if (var.world.cam2d3d.mode2d && !var.world.cam2d3d.waitforrot)
		{
			var.screengamecontroller.rotateTo(0, time);			
		}
		else 
		{	
			var.screengamecontroller.rotateTo(OnScreenController.rotation+angle, time);			
		}
	
		activeangle=angle;
		moving=true;
	}

	/**
	 * Instant version of setToZero: turns the camera back with no tween, stops a turn still
	 * running, and resets the screen rotation.
	 */
	public void zeroNow(){
		lastangle=image.getRotation();
		float angle,myangle;			
		if (lastangle>180)
		{
			angle=360;
		}
		else if (lastangle<-180)
		{
			angle=-360;
		}
		else
		{
			angle=0;
		}
		// Turns the camera by the remaining difference in one step; e.g. at 300 the target is 360,
		// so the camera turns by -60.
		myangle=lastangle-angle;
		camera.rotateAround(Camera2D3D.origin,Camera2D3D.yaxis,myangle);	
		image.clearActions();
		image.setRotation(0);
		lastangle=0;
		activeangle=0;			
		var.screengamecontroller.resetRotation();
	}

	public float getAngle()	{
		return image.getRotation();
	}	
}
