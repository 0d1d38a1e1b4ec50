/*
 * Wraps one 3D model instance as a scene decoration that is placed from 2D grid coordinates plus a
 * height. The constructor keeps the model's original transform, bounding-box center and
 * dimensions, and an optional "Wobble" animation controller. Callers set x, y, z and angles, then
 * call updateXYZ to rebuild the transform around a master offset, and call animate every frame.
 * hideXY parks the decoration far away, and setTexture swaps the diffuse texture of the first
 * material.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.Random;

public class Decoration3D {
	public static final float hidden = 10000;
	private float x, y, z;
	private BoundingBox bounds = new BoundingBox();
	private Vector3 dimensions = new Vector3();
	private Vector3 center = new Vector3();

	public boolean ongoal = false;

	public boolean animated = false;
	public SharedVariables var;
	public int type;
	public ModelInstance instance;
	private Matrix4 otrans;
	private Vector3 oangle, angles;
	private float randomspeed;
	private AnimationController animation;

	public Decoration3D(Model model, SharedVariables mvar, Random random, int mtype) {
		var = mvar;
		type = mtype;
		instance = new ModelInstance(model);

		otrans = new Matrix4(instance.transform);
		oangle=new Vector3();
		// Both names point at the same zero vector at first; setAngles assigns a fresh vector, so
		// oangle itself is never changed.
		angles=oangle;

		instance.calculateBoundingBox(bounds);
		bounds.getCenter(center);
		bounds.getDimensions(dimensions);

		// The second argument makes the id match ignore case, so only models with a "Wobble"
		// animation are animated.
		animated = instance.getAnimation("Wobble", true) != null;
		if (animated) {
			// Speed is 0.4 to 0.95 in steps of 0.05: for example nextInt gives 7, then 35, then
			// 0.35, then 0.75.
			randomspeed = random.nextInt(12) * 5;
			randomspeed /= 100;
			randomspeed += 0.4f;
			animation = new AnimationController(instance);
			// The first play runs once; onEnd then queues endless looping (-1) at the same random
			// speed.
			animation.setAnimation("Wobble", 1, randomspeed, new AnimationController.AnimationListener() {
				@Override
				public void onEnd(AnimationController.AnimationDesc animationdesc) {
					animation.queue("Wobble", -1, randomspeed, null, 0f);
				}

				@Override
				public void onLoop(AnimationController.AnimationDesc animation) {
				}
			});
		}
	}
	/**
	 * After this, updateXYZ and setTexture need instance to be assigned again, because both
	 * dereference it.
	 */
	public void reset() {
		animation = null;
		instance = null;
		animated = false;
	}
	public void setX(float mx) {
		x = mx;
	}

	public void setY(float my) {
		y = my;
	}

	public void setZ(float mz) {
		z = mz;
	}

	public void setAngles(float x, float y, float z) {
		angles = new Vector3(x, y, z);
	}

	public void updateXYZ(Vector3 masterpos) {
		//update opengl position
		instance.transform = new Matrix4(otrans);
		// setFromEulerAngles replaces the matrix with a pure rotation (yaw, pitch, roll), so trn
		// then sets an absolute position each call. 2D x maps to 3D x, 2D y to 3D z, and z to 3D
		// height; for example x=2, center.x=0, width 1, master x=10 gives 12.5.
		instance.transform.setFromEulerAngles(angles.x, angles.y, angles.z);
		//need to align 2d's top left corner to 3d x,y ie x,z
		instance.transform.trn(x + center.x + dimensions.x / 2 + masterpos.x, z + center.y - dimensions.y / 2 + masterpos.y,
				y + center.z + dimensions.z / 2 + masterpos.z);
	}
	/**
	 * Advances by the last frame's delta time.
	 */
	public void animate() {
		if (animated)
			animation.update(Gdx.graphics.getDeltaTime());
	}
	public void hideXY() {
		x = hidden;
		y = hidden;
		ongoal = false;
	}
	public float getWidth() {
		return dimensions.x;
	}

	public float getDepth() {
		return dimensions.z;
	}

	/**
	 * Height is the model's vertical (3D y) size.
	 */
	public float getHeight() {
		return dimensions.y;
	}
	/**
	 * The texture "data/<name>.jpg" must already be loaded in the shared asset manager.
	 */
	public void setTexture(String tstring) {
		instance.materials.get(0).set(
				TextureAttribute.createDiffuse(var.file.assets.get("data/" + tstring + ".jpg", Texture.class)));
	}
}
