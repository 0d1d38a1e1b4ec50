/*
 * Draws a horizontal slider made of an icon, a green bar left of the knob, a red bar right of it
 * and a knob, all added to one Group. setVolume rebuilds both bar images cropped to the new value
 * and then applies the stored x, y and z again. For that reason the caller must position the
 * slider with setX and setY. check reads the current touch in the settings stage and updates the
 * value.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SliderClass {

    private SharedVariables var;
    private Image left, right, slider;
    public Image icon;
    private int x, y, z;
    private TextureRegion leftregion, rightregion, partialleft, partialright;
    /**
     * sw and sh are the full green bar size, taken before any cropping; sx, a quarter of the bar
     * width, is extra horizontal touch margin on each side.
     */
    private int sw, sh, sx;
    private Group group;
    /**
     * Slider position from 0 to 1.
     */
    public float v;

    public SliderClass(SharedVariables mvar, Group mgroup, TextureRegion tex) {
        var = mvar;
        group = mgroup;

        leftregion = var.file.gameatlas.findRegion("slidegreen");
        rightregion = var.file.gameatlas.findRegion("slidered");

        left = new Image(leftregion);
        group.addActor(left);
        sw = (int) left.getWidth();
        sh = (int) left.getHeight();
        sx = sw / 4;

        right = new Image(rightregion);
        group.addActor(right);


        slider = new Image(var.file.gameatlas.findRegion("slidebutton"));
        group.addActor(slider);

        icon = new Image(tex);
        group.addActor(icon);

    }

    /**
     * Returns true when a touch lands within sx of the bar horizontally, and within half a knob
     * height above or below the knob. The touch x is clamped to the bar and divided by its width.
     * Example: bar at x 100, sw 200, touch at 150 gives v = 50 / 200 = 0.25; a touch at 97 is
     * clamped to 100 and gives 0.
     */
    public boolean check() {
        boolean slidetouched = false;
        boolean inside = true;

        if (Gdx.input.isTouched()) {
            Vector2 coords = var.settingsstage.screenToStageCoordinates(new Vector2(
                    Gdx.input.getX(), Gdx.input.getY()));
            if ((coords.x < (left.getX() - sx))
                    || (coords.x > ((left.getX() + sw) + sx))) {
                inside = false;
            }
            if ((coords.y < (slider.getY() - (slider.getHeight() * 0.5f)))
                    || (coords.y > ((slider.getY() + slider.getHeight()) + (slider.getHeight() * 0.5f)))) {
                inside = false;
            }

            if (inside) {
                if (coords.x < left.getX()) {
                    coords.x = left.getX();
                }
                if (coords.x > (left.getX() + sw)) {
                    coords.x = left.getX() + sw;
                }

                float slide = coords.x - left.getX();
                slide /= sw;
                v = slide;
                // Snaps values near the ends so the bar can reach exactly empty or full.
                if (v < 0.02f) {
                    v = 0f;
                } else if (v > 0.98f) {
                    v = 1f;
                }
                setVolume(v);
                slidetouched = true;
            }
        }
        return slidetouched;
    }

    public void setX(int mx) {
        x = mx;
        icon.setX(x);
        left.setX(icon.getX() + (icon.getWidth() * 1.7f));
        if (v != 0f) {
            right.setX(left.getX() + left.getWidth());
        } else {
            right.setX(left.getX());
        }
    }

    /**
     * Crops the green region to its left sw*v pixels and the red region to its right sw*(1-v)
     * pixels. Example: sw 200 and v 0.25 give a 50 px green image and a 150 px red image taken
     * from regionX+50. The old images are removed and new ones added, and the knob is centred on
     * the boundary.
     */
    public void setVolume(float mv) {
        v = mv;
        slider.setX((left.getX() + (sw * v)) - (slider.getWidth() / 2f));

        left.remove();
        right.remove();

        int myw = (int) (sw * v);
        partialleft = new TextureRegion(leftregion.getTexture(),
                leftregion.getRegionX(), leftregion.getRegionY(), myw, sh);
        left = new Image(partialleft);
        group.addActor(left);

        myw = (int) (sw * (1f - v));
        partialright = new TextureRegion(rightregion.getTexture(),
                (rightregion.getRegionX() + sw) - myw, rightregion.getRegionY(),
                myw, sh);
        right = new Image(partialright);
        group.addActor(right);

        // The new images start at the origin, so the stored position and z order are applied
        // again; before setX and setY have been called these are 0.
        setX(x);
        setY(y);
        setZIndex(z);

    }

    public void setY(int my) {
        y = my;
        left.setY(y);
        right.setY(y);
        // Centres the knob vertically on the bar, and the icon as well.
        slider.setY(left.getY() - ((slider.getHeight() - sh) / 2f));
        icon.setY(y + (sh / 2) - (icon.getHeight() / 2f));
    }

    public int getWidth() {
        // Bar width plus the icon offset plus half a knob, because the knob centred on the bar end
        // overhangs it.
        return (int) (sw + (icon.getWidth() * 1.7f) + (slider.getWidth() / 2f));
    }

    public void setZIndex(int mz) {
        z = mz;
        left.setZIndex(z);
        right.setZIndex(z);
        icon.setZIndex(z);
        // Puts the knob ten places above the bar pieces in the group's drawing order, so it draws
        // over them.
        slider.setZIndex(z + 10);
    }

    public void setVisible(boolean seeme) {
        group.setVisible(seeme);
    }

    /**
     * Uses the full bar width, not the current green width, so this is the bar's right end
     * whatever the value.
     */
    public float getMaxX() {
        return left.getX() + sw;
    }

    public float barTop() {
        return left.getY() + sh;
    }

    public float leftgetX() {
        return left.getX();
    }

}
