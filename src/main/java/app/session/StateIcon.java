/*
 * A Widget cell that fills its bounds white, then draws at a 1 px inset the image for its state.
 * States 1 to 5 each select one of two ImageAssets images, and GameSettings.secondTileSet chooses
 * which of the two. The state is set from outside through setState; id is fixed at construction,
 * and index stays 0.
 */
package app.session;

import app.core.GameSettings;
import app.core.ImageAssets;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Widget on a white background that shows the image for its state (1 to 5); state 0 shows no image.
public class StateIcon extends Widget {
	
	private short state = 0;
	/**
	 * Fixed at construction and returned unchanged by getId.
	 */
	private int id = -1;
	private int index = 0;
	
	public StateIcon(Canvas canvas, int x, int y, int width, int height, int id) {
		super(canvas, x, y, width, height);
		
		this.id = id;
		this.index = 0;
		this.state = 0;
	}
	
	public void paint(Graphics graphics) {
		// draw background
		graphics.setColor(0xFFFFFF);
		// The white fill covers the whole bounds before any image, so state 0 or any value outside
		// 1 to 5 paints only white.
		graphics.fillRect(x, y, width, height);
		
		// draw image
		
		if(state == 1) {
			// secondTileSet picks the second image of each pair, here the logo instead of the
			// coin.
			Image image = GameSettings.secondTileSet ? ImageAssets.logoImage : ImageAssets.coinImage;
			graphics.drawImage(image, x+1, y+1, Graphics.TOP | Graphics.LEFT);
			// The states are mutually exclusive, so returning here only skips the remaining state
			// checks.
			if(ValueWidget.drawCount == 0) {
				return;
			}
		}
		
		if(state == 2) {
			Image image = GameSettings.secondTileSet ? ImageAssets.starImage : ImageAssets.doorImage;
			graphics.drawImage(image, x+1, y+1, Graphics.TOP | Graphics.LEFT);
			if(ValueWidget.drawCount == 0) {
				return;
			}
		}

		if(state == 3) {
			Image image = GameSettings.secondTileSet ? ImageAssets.gemImage : ImageAssets.keyImage;
			graphics.drawImage(image, x+1, y+1, Graphics.TOP | Graphics.LEFT);
			if(ValueWidget.drawCount == 0) {
				return;
			}
		}

		if(state == 4) {
			Image image = GameSettings.secondTileSet ? ImageAssets.rockImage : ImageAssets.heartImage;
			graphics.drawImage(image, x+1, y+1, Graphics.TOP | Graphics.LEFT);
			if(ValueWidget.drawCount == 0) {
				return;
			}
		}

		if(state == 5) {
			Image image = GameSettings.secondTileSet ? ImageAssets.treeImage : ImageAssets.tileImage;
			graphics.drawImage(image, x+1, y+1, Graphics.TOP | Graphics.LEFT);
			if(ValueWidget.drawCount == 0) {
				return;
			}
		}
	}

	/**
	 * Takes any value without a range check.
	 */
	public void setState(short state) {
		this.state = state;
	}
	
	public short getState() {
		return this.state;
	}
	
	public int getId() {
		return this.id;
	}
	
	public int getIndex() {
		return this.index;
	}
}
