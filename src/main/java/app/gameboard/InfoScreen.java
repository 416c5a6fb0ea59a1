package app.gameboard;

import app.core.GameSettings;
import app.core.StringTable;
import app.core.WorkerPool;
import app.session.ListWidget;
import app.session.TextWidget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text screen with a title bar, a scrolling ListWidget and a back button on the right half.
 */
public class InfoScreen extends Canvas 
{

   public InfoScreen(JawBreaker parent) 
   {
      super();

      this.game = null;
      // Replaced in layoutItems.
      this.buttonBarHeight = 20;
      this.buffer = null;

      this.game = parent;

      // Enable full-screen mode.
      this.setFullScreenMode(true);

      // Layout the list items.
      this.layoutItems();
   }

   /**
    * Queuing the text load on WorkerPool is the last step, after every widget exists.
    */
   private void layoutItems() 
   {
      Font smFont, lgFont;
      // The title bar is the large font height plus 6, the button bar the small font height
      // plus 4.
      int titleHeight;
      
      // Load fonts for the various elements in this screen.
      lgFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
      smFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);

      // Calculate the sizes of each element in this screen.
      titleHeight = (lgFont.getHeight()+6);
      this.buttonBarHeight = (smFont.getHeight()+4);

      // Create all subwidgets for this screen.
      this.titleBar = new TextWidget(this,0,0,this.getWidth(),titleHeight,GameSettings.pickSelected(StringTable.infoTitle),(short)1,lgFont,0xff9900,0xffffff,0);

      // The list fills the space between the two bars. For example, height 320, title 22 and bar
      // 16 give a 282-pixel list starting at y 22.
      this.textList = new ListWidget(this,0,titleHeight,this.getWidth(),this.getHeight()-this.buttonBarHeight-titleHeight,null,smFont,0xffffff,0,0,5);
      this.textList.setBorders(true,false,true,false);

      // Layout the control buttons.
      this.backButton = new TextWidget(this,this.getWidth()/2,this.getHeight()-this.buttonBarHeight,this.getWidth()/2,this.buttonBarHeight,GameSettings.pickSelected(StringTable.backLabel),(short)2,smFont,0xffffff,0,0);

      // Refresh the text in this screen.
      WorkerPool.getInstance().execute(new RefreshTask(this));
   }

	public void refreshText()
	{
		this.textList.scrollToTop();
	}

	/**
	 * Dropping the buffer makes the next paint recreate it at the canvas size.
	 */
	private void goBack() 
   {
		// Return control to the main game screen.
		this.game.showMenuScreen();

		// Drop the off-screen buffer.
		this.buffer = null;
	}

   public void paint(Graphics g) 
   {
      if (this.buffer==null) 
      {
         this.buffer = Image.createImage(this.getWidth(),this.getHeight());
      }

      // Paint the screen off-screen first.
      this.drawAll(this.buffer.getGraphics());

      g.drawImage(this.buffer,0,0,Graphics.TOP|Graphics.LEFT);
   }

	private void drawAll(Graphics g) 
   {
		// Draw the background.
		g.setColor(0x00ffffff);
      g.fillRect(0,0,this.getWidth(),this.getHeight());

      this.titleBar.paint(g);
      this.textList.paint(g);
      this.backButton.paint(g);
	}

	public void keyPressed(int keyCode) 
   {
      // Soft keys and the directional pad report negative key codes.
      if(keyCode==-7) 
		{
			this.goBack();
			// Handling stops here only when JawBreaker.ignored is zero. Otherwise the later checks
			// also run.
			if(JawBreaker.ignored==0) return;
      }

      // Up and down scroll the list.
      if(((keyCode==-1)||(keyCode==Canvas.KEY_NUM2))) 
		{
	      this.textList.scrollUp();
			if(JawBreaker.ignored==0) return;
		}

      if(((keyCode==-2)||(keyCode==Canvas.KEY_NUM8))) 
		{
	      this.textList.scrollDown();
		}

	}

   public void pointerReleased(int x, int y) 
   {
		// Check if the pointer was within bounds of the text list.
      if(this.textList.contains(x,y) == true)
		{
			this.textList.pointerReleased(x,y);
	      if(JawBreaker.ignored==0) return;
		}

      if(this.backButton.contains(x,y) == true) 
		{
         this.goBack();
		}
	}

	// Fields
	private JawBreaker game;

   private TextWidget titleBar;         
   private TextWidget backButton;       
   private ListWidget textList;         

   private int buttonBarHeight;
	private Image buffer;
}
