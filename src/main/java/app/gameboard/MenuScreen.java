/*
 * Draws the main menu into an off-screen image and turns key presses and taps into six menu
 * actions, a Play shortcut and a language switch. paint redraws the whole menu through drawMenu on
 * every call. The key and pointer handlers change selectedIndex, repaint, and pass the chosen
 * index to activateButton, which calls the matching method on the JawBreaker parent. selectedIndex
 * only ever takes values 0 to 5, one per row of buttonBounds, so drawMenu and activateButton can
 * use it directly.
 */
package app.gameboard;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.session.Widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu canvas: six stacked buttons plus a Play and a language corner button, all at fixed pixel
 * coordinates. It ignores input and draws only the background until GameSettings.initialized is
 * true.
 */
public class MenuScreen extends Canvas {

   /**
    * Highlighted row, 0 to 5, matching a row of buttonBounds and a case in activateButton.
    */
   private int selectedIndex;

   /**
    * Each entry is {left, top, right, bottom} in screen pixels. Hit tests treat right and bottom
    * as exclusive, and drawMenu uses only left and top. The rows share x 65 to 175 and stack 24
    * pixels apart, from y 120 to 264, so no two rows overlap.
    */
   private final int[][] buttonBounds;                                 
   /**
    * Same {left, top, right, bottom} layout: the bottom-left corner, from 0,294 to 70,320.
    */
   private final int[] playBounds;                               
   /**
    * Same layout: the bottom-right corner, from 170,294 to 240,320.
    */
   private final int[] languageBounds;
   /**
    * Static, so every MenuScreen instance draws into the same image, sized on first paint from
    * that canvas.
    */
   private static Image buffer = null;

   private JawBreaker game;

   public MenuScreen(JawBreaker parent) 
   {
      super();

      this.game = null;
      this.selectedIndex = 0;

      this.buttonBounds = new int[][] {{0x41,0x78,0xaf,0x90},    
                                       {0x41,0x90,0xaf,0xa8},
                                       {0x41,0xa8,0xaf,0xc0},
                                       {0x41,0xc0,0xaf,0xd8},
                                       {0x41,0xd8,0xaf,0xf0},
                                       {0x41,0xf0,0xaf,0x108}};

      this.playBounds = new int[]{0x00,0x126,0x46,0x140};

      this.languageBounds = new int[]{0xaa,0x126,0xf0,0x140};

      this.game = parent;

      // Enable full-screen mode.
      this.setFullScreenMode(true);

      ImageAssets.loadMenuImages();

		if(JawBreaker.ignored!=0) Widget.paintCount++;
   }

   protected void paint(Graphics g) 
   {
      // Allocated on the first paint and reused after that. Each paint redraws the menu into it
      // and copies it to the screen with one drawImage.
      if (this.buffer==null) 
      {             
         this.buffer = Image.createImage(this.getWidth(),this.getHeight());
      }

      this.drawMenu(this.buffer.getGraphics());

      g.drawImage(this.buffer,0,0,Graphics.TOP|Graphics.LEFT);
   }

   public void drawMenu(Graphics g)
	{
		g.drawImage(ImageAssets.menuImage,0,0,Graphics.TOP|Graphics.LEFT);

      if(GameSettings.initialized==true)
      {
         int offset;
         
         // Icon arrays hold pairs: the plain icon at offset and the highlighted one at offset+1.
         // Language 1 picks the second pair, so each array needs four entries.
         if(GameSettings.language==1)
         {
            offset = 2;
         }
         else
         {
            offset = 0;
         }

         // The selected row takes the highlighted icon at offset+1. With selectedIndex 2 and
         // language 1, row 2 draws menuIconsC[3] and the other rows draw index 2 of their arrays.
         g.drawImage((this.selectedIndex==0) ? ImageAssets.menuIconsA[offset+1] : ImageAssets.menuIconsA[offset],this.buttonBounds[0][0],this.buttonBounds[0][1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((this.selectedIndex==1) ? ImageAssets.menuIconsB[offset+1] : ImageAssets.menuIconsB[offset],this.buttonBounds[1][0],this.buttonBounds[1][1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((this.selectedIndex==2) ? ImageAssets.menuIconsC[offset+1] : ImageAssets.menuIconsC[offset],this.buttonBounds[2][0],this.buttonBounds[2][1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((this.selectedIndex==3) ? ImageAssets.menuIconsD[offset+1] : ImageAssets.menuIconsD[offset],this.buttonBounds[3][0],this.buttonBounds[3][1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((this.selectedIndex==4) ? ImageAssets.menuIconsE[offset+1] : ImageAssets.menuIconsE[offset],this.buttonBounds[4][0],this.buttonBounds[4][1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((this.selectedIndex==5) ? ImageAssets.menuIconsF[offset+1] : ImageAssets.menuIconsF[offset],this.buttonBounds[5][0],this.buttonBounds[5][1],Graphics.TOP|Graphics.LEFT);

         // Play and language have one icon per language, so these arrays need two entries.
         g.drawImage((GameSettings.language==1) ? ImageAssets.menuIconsG[1] : ImageAssets.menuIconsG[0],this.playBounds[0],this.playBounds[1],Graphics.TOP|Graphics.LEFT);

         g.drawImage((GameSettings.language==1) ? ImageAssets.menuIconsH[1] : ImageAssets.menuIconsH[0],this.languageBounds[0],this.languageBounds[1],Graphics.TOP|Graphics.LEFT);
      }
	}

   public void keyPressed(int keyCode)
   {
      // Soft keys and the directional pad report negative key codes.
      if(GameSettings.initialized==true)
		{
	      // Up wraps from the first row to the last (0 to 5), and down wraps from 5 back to 0.
	      // While JawBreaker.ignored is 0, each matched key returns at once; otherwise the later
	      // checks also run for the same key code.
	      if(((keyCode==-1)||(keyCode==Canvas.KEY_NUM2))) 
	      {
	         this.selectedIndex = (this.selectedIndex==0) ? 5 : this.selectedIndex-1;
	         this.repaint();
				if(JawBreaker.ignored==0) return;
	      }

	      if(((keyCode==-2)||(keyCode==Canvas.KEY_NUM8))) 
	      {
	         this.selectedIndex = (this.selectedIndex==5) ? 0 : this.selectedIndex+1;
	         this.repaint();
				if(JawBreaker.ignored==0) return;
	      }

	      if(((keyCode==-6)||(keyCode==-5)||(keyCode==Canvas.KEY_NUM5))) 
	      {
	         this.activateButton(this.selectedIndex);
				if(JawBreaker.ignored==0) return;
	      }

	      // -7 or # only calls resetScreens on the parent; no language value is changed in this
	      // class.
	      if(((keyCode==-7)||(keyCode==Canvas.KEY_POUND))) 
	      {
				this.switchLanguage();
				this.repaint();
	      }
		}
   }

   public void pointerReleased(int x, int y) 
   {
      // Check if the pointer is within bounds for any button.
		if(GameSettings.initialized==true)
		{
	      for(int i=0; i<this.buttonBounds.length; i++) 
	      {
	         // A tap on a row that isn't selected selects it and repaints, and stops there while
	         // JawBreaker.ignored is 0. A second tap on the now-selected row runs its action.
	         if((y>=this.buttonBounds[i][1])&&(y<this.buttonBounds[i][3])&&(x>=this.buttonBounds[i][0])&&(x<this.buttonBounds[i][2])) 
	         {
	            if(this.selectedIndex!=i) 
	            {
	               this.selectedIndex = i;
	               this.repaint();
					   if(JawBreaker.ignored==0) return;
	            }
	            this.activateButton(this.selectedIndex);
	            return;
	         }
	      }

	      // Play runs whichever row is highlighted rather than a fixed action, so with
	      // selectedIndex 4 it opens the high scores.
	      if((y>=this.playBounds[1])&&(y<this.playBounds[3])&&(x>=this.playBounds[0])&&(x<this.playBounds[2])) 
	      {
	         this.activateButton(this.selectedIndex);
	         return;
	      }

			if((y>=this.languageBounds[1])&&(y<this.languageBounds[3])&&(x>=this.languageBounds[0])&&(x<this.languageBounds[2])) 
	      {
				this.switchLanguage();
				this.repaint();
	      }
		}
   }

   /**
    * Indices 0 to 5 map to new game, help, continue, options, high scores and exit; any other
    * value does nothing.
    */
   private void activateButton(int selectedIndex) 
   {
      if(selectedIndex==0) 
      {
         game.newGame();
      }
     else if(selectedIndex==1) 
      {
         game.showHelp();
      }
     
      else if (selectedIndex==2) 
      {
         game.continueGame();
      }
      
      else if(selectedIndex==3) 
      {
         game.showOptions();
      }
      else if(selectedIndex==4) 
      {
         game.showHighScores();
      }
      else if(selectedIndex==5) 
      {
         game.exitApp();
      }
   }

   private void switchLanguage() 
   {
		this.game.resetScreens();
   }
}
