package com.nornetra.sokoban;

import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Store panel: a dimmed backdrop, a panel with a close button and one button per product of
 * GameLang. Touching a product only asks the game services to buy it; the solves come back through
 * SharedVariables.checkPurchases.
 */
public class IAPClass {

	private static final int numproducts = 6;
	
	private GameButton[] product = new GameButton[numproducts];
	
	public boolean onscreen = false;
	private SharedVariables var;
	private Group shadegroup;
	private Group group;
	
	private Image shade;
	private Image background;
	private TouchImage xout;
	
	public IAPClass(SharedVariables mvar,Stage mstage) {
		var = mvar;
		
		// The shade group is added to the stage first so it draws beneath the panel group.
		shadegroup = new Group();
		mstage.addActor(shadegroup);
		group = new Group();
		mstage.addActor(group);
		
		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shadegroup.addActor(shade);
		
		background = new Image(var.file.gameatlas.findRegion("settingsbg"));
		group.addActor(background);
		
		xout = new TouchImage(var.file.gameatlas.findRegion("x"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		// Label reads e.g. "10 - $0.99", plus the percentage when there is one. Locale.US keeps the
		// decimal point, since FontChars has no comma.
		for(int p=0;p<numproducts;p++) {
			String text = var.lang.solves[p]+" - $"+String.format(Locale.US,"%.2f",var.lang.price[p]);
			if(var.lang.percentage[p] != null && !var.lang.percentage[p].isEmpty()) text = text+" "+var.lang.percentage[p];
			product[p] = new GameButton(var.file.gameatlas.findRegion("solve"),text,var.file.buttonfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
			product[p].setColor(0.203921568627450980f,0.172549019607843137f,0.129411764705882353f,1);
			product[p].setShadowColor(0.847058823529411764f,0.819607843137254901f,0.745098039215686274f,1);
			product[p].setZIndex(2+p);
		}
		
		// onscreen is still false here, so hiding skips the input restore.
		setVisible(false);
	}
	
	/**
	 * Lays the panel out for the current screen: 3 columns by 2 rows, or 2 by 3 on a narrow
	 * screen. Cells fit the widest product, but the panel stays within 95% of the screen; labels
	 * wider than their cell are scaled down.
	 */
	public void setLocation() {
		int cols = 3;
		if(var.isNarrow()) cols = 2;
		int rows = numproducts/cols;
		
		// A square twice the longer screen side covers the screen in either orientation.
		shade.setWidth(2*Math.max(var.width,var.height));
		shade.setHeight(2*Math.max(var.width,var.height));
		
		int cellw = 0;
		for(int p=0;p<numproducts;p++) {
			product[p].label.setScale(1,1);
			if(product[p].getWidth() > cellw) cellw = product[p].getWidth();
		}
		// The panel keeps an x-button-wide margin on each side, 1.75 x heights on top for the
		// close button and 0.75 at the bottom.
		cellw = (int)Math.min(cellw*1.1f,(var.width*0.95f-2*xout.getWidth())/cols);
		// Image height plus the part of its label that hangs below it, taken at full label scale so
		// every row lines up.
		float h = product[0].getHeight()+product[0].label.getHeight()*0.65f;
		int cellh = (int)Math.min(h*1.3f,(var.height*0.95f-xout.getHeight()*2.5f)/rows);
		
		background.setWidth(cols*cellw+2*xout.getWidth());
		background.setHeight(rows*cellh+xout.getHeight()*2.5f);
		background.setX((var.width-background.getWidth())/2);
		background.setY((var.height-background.getHeight())/2);
		
		xout.setX((int)(background.getX()+background.getWidth()-xout.getWidth()*1.75f));
		xout.setY((int)(background.getY()+background.getHeight()-xout.getHeight()*1.65f));
		
		// Products run left to right, top to bottom, each centred in its cell.
		int gridx = (int)(background.getX()+xout.getWidth());
		int gridy = (int)(background.getY()+background.getHeight()-xout.getHeight()*1.75f);
		for(int p=0;p<numproducts;p++) {
			if(product[p].label.getWidth() > cellw*0.95f) {
				float s = cellw*0.95f/product[p].label.getWidth();
				product[p].label.setScale(s,s);
			}
			product[p].setX(gridx+(p%cols)*cellw+(cellw-product[p].getBackWidth())/2);
			product[p].setY((int)(gridy-(p/cols)*cellh-(cellh-h)/2-product[p].getHeight()));
		}
	}
	
	public boolean check() {
		boolean touched = false;
		
		// The back press is cleared so it is not also handled by the screen beneath.
		if(xout.touched() || var.backbutton) {
			if(var.backbutton) var.backbutton = false;
			var.file.playSound("button");
			setVisible(false);
		}
		
		for(int p=0;p<numproducts;p++) {
			if(product[p].touched()) {
				touched = true;
				var.file.playSound("button");
				var.gameservices.buyItem(var.lang.sku[p]);
			}
		}
		
		return touched;
	}
	
	/**
	 * Fades and input switches run only on an actual change of onscreen. Repeating the current
	 * state only toggles actor visibility.
	 */
	public void setVisible(boolean seeme) {
		shade.setVisible(seeme);
		background.setVisible(seeme);
		xout.setVisible(seeme);
		for(int p=0;p<numproducts;p++) product[p].setVisible(seeme);
		
		if(seeme && !onscreen) {
			group.setColor(1,1,1,0);
			group.addAction(Actions.fadeIn(0.35f));
			shadegroup.setColor(1,1,1,0);
			shadegroup.addAction(Actions.fadeIn(0.35f));
			Gdx.input.setInputProcessor(var.settingsstage);
		}
		if(!seeme && onscreen) {
			group.setColor(1,1,1,1);
			shadegroup.setColor(1,1,1,1);
			// Input goes back to the game or the menu, depending on gamemode.
			if(var.gamemode == SharedVariables.maingame) var.setMultiInput();
			else var.setMenuMultiInput();
		}
		
		onscreen = seeme;
	}
	
}
