/*
 * Tweens a perspective camera between an overhead 2D view and an angled 3D view chosen by the
 * current index. Two hidden Images on the cursor layer carry the tween: imagexy holds the camera's
 * x and y, and imagez holds its z as x and the turn about the y axis as rotation. set2D picks the
 * source and target, waits for CameraRotator to reach zero if needed, then starts the tweens and
 * the on-screen controller rotation. update must run each frame to copy the images into the
 * camera, and setIndex must stay below maxvalues.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Camera2D3D {
	private static final int maxvalues=9;	//must have as many values in each table. 
	public static final float time=1f;		//duration of the 2D/3D transition

	private PerspectiveCamera camera;
	
	private Vector3[] table2d=new Vector3[maxvalues];
	private Vector3[] table3d=new Vector3[maxvalues];
	public float[] angle2d =new float[maxvalues];
	private int index=0;

	//MOVEMENT	
	private Vector3  source,dest;
	private Image imagexy;
	private Image imagez;

	public static final Vector3 origin= new Vector3(0,0,0);
	public static final Vector3 yaxis= new Vector3(0,1,0);
	public boolean mode2d=false;
	public boolean moving=false;
	/**
	 * activeangle is the target rotation of imagez; lastangle is its rotation at the previous
	 * update, so the camera turns by the difference.
	 */
	private float activeangle=0;
	private float lastangle=0;
	
	/**
	 * Set while CameraRotator returns to zero; update holds back the transition until then.
	 */
	public boolean waitforrot=false;
	private SharedVariables var;
	private float currentangle=0;
	
	public Camera2D3D(SharedVariables mvar,PerspectiveCamera cam)
	{
		var=mvar;
		camera=cam;				
		
		imagexy=new Image(var.file.gameatlas.findRegion("white"));
		var.cursorlayer.addActor(imagexy);
		imagexy.setVisible(false);
		imagez=new Image(var.file.gameatlas.findRegion("white"));
		var.cursorlayer.addActor(imagez);
		imagez.setVisible(false);
				
		int t=0;
		table2d[t]=new Vector3(0,30,0);	table3d[t]=new Vector3(14,18,14);
		t=1;
		table2d[t]=new Vector3(0,30,0);	table3d[t]=new Vector3(14,18,14);
		t=2;
		table2d[t]=new Vector3(0,26,0);	table3d[t]=new Vector3(14,18,14);
		t=3;
		table2d[t]=new Vector3(0,25,0);	table3d[t]=new Vector3(14,18,14);
		t=4;
		table2d[t]=new Vector3(0,29,0);	table3d[t]=new Vector3(14,17,14);
		t=5;
		table2d[t]=new Vector3(0,32.5f,0);	table3d[t]=new Vector3(11,14,11);
		t=6;
		table2d[t]=new Vector3(0,36,0);	table3d[t]=new Vector3(14,18.5f,14);
		t=7;
		table2d[t]=new Vector3(0,41,0);	table3d[t]=new Vector3(14,19,14);
		t=8;
		table2d[t]=new Vector3(0,41,0);	table3d[t]=new Vector3(14,19,14);
		
		//add the angle values here.
		//this is purely NOT REALLY 2D, BUT ROTATED ALONG Y AXIS.
		angle2d[0]=50.25f;
		angle2d[1]=50.25f;
		angle2d[2]=50.85f;
		angle2d[3]=51.125f;
		angle2d[4]=51.05f;
		angle2d[5]=49.5f;
		angle2d[6]=49.9f;
		angle2d[7]=49.09f;
		angle2d[8]=49.09f;
		
		imagez.setRotation(0);	
	}

	//call this fn when levels start	
	public void reset(PerspectiveCamera cam){		
		imagexy.clearActions();
		imagez.clearActions();
		camera=cam;
		if (!mode2d)
		{
			imagez.setRotation(0f);				
			imagez.setX(0f);
			imagexy.setX(0f);
			imagexy.setY(0f);	
			activeangle=0;
			lastangle=0;
		}
		else
		{
			imagez.setRotation(angle2d[index]);			
			imagez.setX(0f);
			imagexy.setX(0f);
			imagexy.setY(table3d[index].y);
			activeangle=angle2d[index];	
			lastangle=angle2d[index];	
			camera.position.set(table3d[index]);
		}
	}

	public void setIndex(int s)	{
		index=s;	
	}
	
	public boolean isMoving() {
		boolean retval;		
		//are either running?
		if (imagexy.getActions().size==0 && imagez.getActions().size==0) 
			retval=false;
		else retval=true;
		//if not then set to exact locations
		if (!retval && moving)	{	
			imagexy.setX(dest.x);
			imagexy.setY(dest.y);
			imagez.setX(dest.z);
			if (activeangle==angle2d[index])
				imagez.setRotation(angle2d[index]);
			else
			{
				imagez.setRotation(0f);
			}
			moving=false;	//stop the loop now
			retval=true;
		}
		return retval;
	}

	//return true if the camera has been moved.
	public boolean update(){
		boolean updated=false;
		if (isMoving() && !waitforrot)
		{
			// Turns by the rotation change since the last frame; e.g. a tween toward 50.25 going
			// from 0 to 5 gives angle -5.
			float angle=lastangle-imagez.getRotation();
			if (imagez.getRotation()==360) imagez.setRotation(0);
			lastangle=imagez.getRotation();
			camera.rotateAround(origin,yaxis,angle);	
			currentangle-=angle;		//goes down to zero
			
			// The position is set after the turn, so the tweened values decide where the camera
			// sits and rotateAround only changes where it points.
			Vector3 pos=new Vector3(imagexy.getX(),imagexy.getY(),imagez.getX());
			camera.position.set(pos);
			updated=true;
		}
		// Deferred start: once CameraRotator has finished returning to zero, the tweens prepared
		// by set2D begin.
		if (waitforrot && !var.world.camrot.isMoving())
		{
			startAction();
			waitforrot=false;
		}
		return updated;
	}	

	public Vector3 get3D(){
		return table3d[index];
	}
	public Vector3 get2D(){
		return table2d[index];
	}
		
	//return the target value of the camera, not the current one.
	public Vector3 getPosition(){
		return (mode2d ? table2d[index]:table3d[index]);
	}
	
	public void set2D(boolean mymode){		
		mode2d=mymode;
		if (!mode2d)
		{
			source=table2d[index];
			dest=table3d[index];
			
 			activeangle=0;
			lastangle=imagez.getRotation();
			currentangle=angle2d[index];
		}
		else
		{
			source=table3d[index];
			dest=table2d[index];		
			
			activeangle=angle2d[index];		
			currentangle=0;			
		}			
		lastangle=imagez.getRotation();
		imagexy.setX(source.x);
		imagexy.setY(source.y);
		imagez.setX(source.z);
	
		//make sure the camera is at 0 angle before moving.
		if (var.world.camrot.activeangle!=0)
		{
			waitforrot=true;
			var.world.camrot.setToZero();			
		}			
		else
		{		
			waitforrot=false;
			startAction();
		}
	}
	
	/**
	 * imagez gets its move and its rotate actions together, so z and the turn run in parallel over
	 * the same time.
	 */
	private void startAction() {
		imagexy.addAction(Actions.moveTo(dest.x,
				dest.y,time));
		imagez.addAction(Actions.moveTo(dest.z,0,time));
		imagez.addAction(Actions.rotateTo(activeangle,time));
		if (mode2d)
		{
			//rotate screenmatrix BY POSITIVE ANGLE
			var.screengamecontroller.rotateBy(45f, time);		
		}
		else
		{
			//rotate screenmatrix BACK TO -45
			var.screengamecontroller.rotateTo(OnScreenController.rotation, time);		
		}
			
		moving=true;
	}
}
