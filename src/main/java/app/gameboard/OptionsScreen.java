/*
 * Edits a private copy of the game options on a scrollable canvas and writes that copy back to
 * GameSettings only on save. layoutItems stacks five checkboxes and two radio groups into a list
 * image, and paint draws that image under a fixed title bar and a three-button bar, shifted up by
 * scrollOffset. Keys and taps move selectedIndex through moveSelection and toggle rows. onChange,
 * the listener set on every row, copies each widget's state into the fields. saveOptions commits
 * them, unless a saved game exists and difficulty or practice changed; then a Dialog asks first,
 * and onToggle either drops the saved game and saves or just closes.
 */
package app.gameboard;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.SlotStore;
import app.core.SoundLoaderThread;
import app.core.SoundPlayers;
import app.core.StringTable;
import app.core.WorkerPool;
import app.events.listener.ChangeListener;
import app.events.subject.Subject;
import app.events.subject.ToggleListener;
import app.session.CheckBoxWidget;
import app.session.DefaultCheckBoxWidget;
import app.session.Dialog;
import app.session.PointerHandler;
import app.session.RadioButtonWidget;
import app.session.TextWidget;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionsScreen extends Canvas implements ToggleListener,ChangeListener,PointerHandler
{
	/**
	 * The copied fields match GameSettings here, but the widgets are created unchecked.
	 * resetOptions sets their checks and the first selection.
	 */
	public OptionsScreen(JawBreaker parent)
	{
		super();

		this.game = null;
      // -1 means no row is selected yet, so the first resetOptions call enables row 0 through
      // moveSelection(0, -1) without disabling any row.
      this.selectedIndex = -1;
      this.itemHeight = 20;
      this.titleHeight = 20;
      this.difficulty = GameSettings.difficulty;
      this.soundOn = GameSettings.soundOn;
      this.animationOn = GameSettings.animationOn;
      this.practiceOn = GameSettings.practiceOn;
      this.confirmOn = GameSettings.confirmOn;
      this.secondTileSet = GameSettings.secondTileSet;
      this.twoDecimalAverages = GameSettings.twoDecimalAverages;

		this.game = parent;

      // Enable full-screen mode.
      this.setFullScreenMode(true);

		// Layout the checkbox items.
      this.layoutItems();
	}

	/**
	 * Builds every widget once, sized from the current fonts and screen. It fills items and
	 * itemPositions in the same order, so one index names the same row in both and in
	 * selectedIndex. Labels come from GameSettings.pickSelected at construction time.
	 */
	private void layoutItems()
	{
		Font itemFont;
		Font titleFont;
      int tempY, itemCount;
      int innerX, minWidth;

      // Load the images used by this screen.
      ImageAssets.loadScrollImage();

		// Load fonts for the various elements in this screen.
      titleFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		itemFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);

		// Calculate the sizes of each element in this screen.
      this.titleHeight = (titleFont.getHeight()+8-2);
      // The title bar is the bold font height plus 6, and each row is the small font height plus
      // 4.
      this.itemHeight = (itemFont.getHeight()+4);

		// Create all subwidgets for this screen.
      this.titleBar = new TextWidget(this,0,0,this.getWidth(),this.titleHeight,GameSettings.pickSelected(StringTable.optionsTitle),(short)1,titleFont,0xff9900,0xffffff,0);
      this.titleBar.setBorders(false,false,true,false);

		// items holds the selectable rows in display order. itemPositions holds, at the same
		// index, the y just below that row in list coordinates.
		this.items = new Vector();
      this.itemPositions = new Vector();

		// Create the "Sound" checkbox.
      innerX = 4;
      // Every row advances tempY by the sound checkbox height plus one, so all rows assume that
      // height.
      tempY = 1;

      // Rows are placed in list-image coordinates starting at y 1, not screen coordinates; paint
      // shifts the whole image below the title bar.
      this.soundItem = new DefaultCheckBoxWidget(this,innerX,tempY,this.itemHeight,GameSettings.pickSelected(StringTable.soundLabel),itemFont,0xffffff,0,0x999999,false);
      this.soundItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      // itemCount takes the row's bottom plus one. With a row height of 18, sound sits at y 1 and
      // records 20, and confirm sits at 20 and records 39.
      itemCount = tempY;
      this.items.addElement(this.soundItem);
      this.itemPositions.addElement(new Integer(itemCount));
		
		// Create the "Confirm dialogs" checkbox.
      itemCount = tempY;

      this.confirmItem = new DefaultCheckBoxWidget(this,innerX,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.confirmDialogsLabel),itemFont,0xffffff,0,0x999999,false);
      this.confirmItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.confirmItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Create the "Two-decimal averages" checkbox.
      itemCount = tempY;

      this.averagesItem = new DefaultCheckBoxWidget(this,innerX,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.averagesLabel),itemFont,0xffffff,0,0x999999,false);
      this.averagesItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.averagesItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Create the "Animation" checkbox.
      itemCount = tempY;

      this.animationItem = new DefaultCheckBoxWidget(this,innerX,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.animationLabel),itemFont,0xffffff,0,0x999999,false);
      this.animationItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.animationItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Create the "Practice"
      itemCount = tempY;

      this.practiceItem = new DefaultCheckBoxWidget(this,innerX,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.practiceLabel),itemFont,0xffffff,0,0x999999,false);
      this.practiceItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.practiceItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Create the "Difficulty" radio buttons.
      minWidth = itemFont.stringWidth(GameSettings.pickSelected(StringTable.difficultyLabel));
      // minWidth is the wider of the two group labels, so both radio columns start at the same x
      // after innerX.
      minWidth = ((itemFont.stringWidth(GameSettings.pickSelected(StringTable.tileSetLabel)) > minWidth) ? itemFont.stringWidth(GameSettings.pickSelected(StringTable.tileSetLabel)) : minWidth);

      // The label shares the easy row's y and isn't added to items, so it can't be selected.
      this.difficultyLabel = new TextWidget(this,innerX,tempY,minWidth,this.soundItem.getHeight(),GameSettings.pickSelected(StringTable.difficultyLabel),(short)1,itemFont,0xffffff,0);

      this.easyItem = new RadioButtonWidget(this,innerX+minWidth,tempY,this.itemHeight,GameSettings.pickSelected(StringTable.easyLabel),itemFont,0xffffff,0,0x999999,false);

      this.easyItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.easyItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Medium:
      itemCount = tempY;

      this.mediumItem = new RadioButtonWidget(this,innerX+minWidth,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.mediumLabel),itemFont,0xffffff,0,0x999999,false);
      this.mediumItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.mediumItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Hard:
      itemCount = tempY;

      this.hardItem = new RadioButtonWidget(this,innerX+minWidth,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.hardLabel),itemFont,0xffffff,0,0x999999,false);
      this.hardItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.hardItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Expert:
      itemCount = tempY;

      this.expertItem = new RadioButtonWidget(this,innerX+minWidth,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.expertLabel),itemFont,0xffffff,0,0x999999,false);
      this.expertItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.expertItem);
      this.itemPositions.addElement(new Integer(itemCount));

      // The four difficulty buttons share one Subject. The tile set buttons get a separate one
      // below.
      Subject difficultyGroup = new Subject();

      difficultyGroup.addObserver(this.easyItem);
      difficultyGroup.addObserver(this.mediumItem);
      difficultyGroup.addObserver(this.hardItem);
      difficultyGroup.addObserver(this.expertItem);

		// Create the "Tile set" radio buttons.
      this.tileSetLabel = new TextWidget(this,innerX,tempY,minWidth,this.soundItem.getHeight(),GameSettings.pickSelected(StringTable.tileSetLabel),(short)1,itemFont,0xffffff,0);

      this.firstTilesItem = new RadioButtonWidget(this,innerX+minWidth,tempY,this.itemHeight,GameSettings.pickSelected(StringTable.firstTilesLabel),itemFont,0xffffff,0,0x999999,false);
      this.firstTilesItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.firstTilesItem);
      this.itemPositions.addElement(new Integer(itemCount));

		// Second tile set:
      itemCount = tempY;

      this.secondTilesItem = new RadioButtonWidget(this,innerX+minWidth,itemCount,this.itemHeight,GameSettings.pickSelected(StringTable.secondTilesLabel),itemFont,0xffffff,0,0x999999,false);
      this.secondTilesItem.setListener(this);
      tempY += this.soundItem.getHeight()+1;

      itemCount = tempY;
      this.items.addElement(this.secondTilesItem);
      this.itemPositions.addElement(new Integer(itemCount));

      // Calculate the bounds/viewport for this screen.
      this.endY = this.getHeight()-this.titleHeight-this.itemHeight-1;
      // endY is the visible list height: the screen less the title bar, the button bar and the
      // separator line. maxY becomes the larger of endY and the last row's bottom, so the list
      // image at least fills the view. On a 320-pixel screen with a 20-pixel title and 18-pixel
      // rows, endY is 281; eleven 19-pixel rows end at 210, so maxY stays 281 and there is nothing
      // to scroll.
      this.maxY = this.endY;

      if(itemCount>this.maxY)
      {
         this.maxY = itemCount;
      }

      Subject tileSetGroup = new Subject();

      tileSetGroup.addObserver(this.firstTilesItem);
      tileSetGroup.addObserver(this.secondTilesItem);

      // Layout the control buttons.
      this.saveButton = new TextWidget(this,0,this.getHeight()-this.itemHeight,this.getWidth()/3,this.itemHeight,GameSettings.pickSelected(StringTable.saveLabel),(short)1,itemFont,0xffffff,0);

      // saveButton (left third) saves. cancelButton (right third) leaves without saving.
      // selectButton (middle) toggles the selected row.
      // Integer division means a width of 241 gives 80-pixel buttons, with cancelButton at x 161.
      this.cancelButton = new TextWidget(this,this.getWidth()-this.getWidth()/3,this.getHeight()-this.itemHeight,this.getWidth()/3,this.itemHeight,GameSettings.pickSelected(StringTable.cancelLabel),(short)2,itemFont,0xffffff,0);

      this.selectButton = new TextWidget(this,this.getWidth()/3,this.getHeight()-this.itemHeight,this.getWidth()/3,this.itemHeight,GameSettings.pickSelected(StringTable.selectLabel),(short)0,itemFont,0xffffff,0);
	}

	/**
	 * Rereads every option from GameSettings into both the copies and the widgets, then selects
	 * row 0. When selectedIndex is already 0, moveSelection returns early and the scroll position
	 * is kept.
	 */
	public void resetOptions()
	{
		// Synchronize the values from the actual game options.
		this.difficulty = GameSettings.difficulty;
		this.soundOn = GameSettings.soundOn;
		this.animationOn = GameSettings.animationOn;
		this.practiceOn = GameSettings.practiceOn;
		this.confirmOn = GameSettings.confirmOn;

		this.secondTileSet = GameSettings.secondTileSet;
		this.twoDecimalAverages = GameSettings.twoDecimalAverages;

		this.soundItem.setChecked(this.soundOn);
		this.confirmItem.setChecked(this.confirmOn);
		this.averagesItem.setChecked(this.twoDecimalAverages);
		this.animationItem.setChecked(this.animationOn);
		this.practiceItem.setChecked(this.practiceOn);

		// difficulty 1 to 4 maps to easy, medium, hard and expert; any other value leaves all four
		// unchecked.
		this.easyItem.setChecked((this.difficulty==1));
		this.mediumItem.setChecked((this.difficulty==2));
		this.hardItem.setChecked((this.difficulty==3));
		this.expertItem.setChecked((this.difficulty==4));
      
      // Tile set
      this.firstTilesItem.setChecked(!this.secondTileSet);
      this.secondTilesItem.setChecked(this.secondTileSet);

      // Called before selectedIndex changes, so the old index is passed in and loses its enabled
      // state.
      this.moveSelection(0,this.selectedIndex);

      this.selectedIndex = 0;
		this.repaint();
	}

	/**
	 * Fills the buffer's clip, which for a mutable image's Graphics covers the whole image, then
	 * paints rows and labels at their list coordinates. The title bar and buttons aren't part of
	 * this image.
	 */
	private void drawAll(Graphics g)
	{
		int i, numItems;

		// Erase the background.
		g.setColor(0x00ffffff);
		g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());

		// Paint the list of checkboxes.
		for(i=0,numItems=this.items.size(); i<numItems; i++)
		{
			((CheckBoxWidget)this.items.elementAt(i)).paint(g);
		}

		// Paint the group labels.
      this.difficultyLabel.paint(g);
      this.tileSetLabel.paint(g);
	}

	public void paint(Graphics g)
	{
		if(this.buffer==null)
		{
         // Sized width by maxY, the full list height. Layout runs only in the constructor, so the
         // size stays valid when goBack drops the buffer and it is rebuilt.
         this.buffer = Image.createImage(this.getWidth(),this.maxY);
		}

		this.drawAll(this.buffer.getGraphics());
      // Drawing the image at titleHeight minus scrollOffset does the scrolling. The title bar and
      // button bar are painted after it, so rows scrolled past either edge are covered.
      g.drawImage(this.buffer,0,this.titleHeight-this.scrollOffset,Graphics.TOP|Graphics.LEFT);

      this.titleBar.paint(g);

      // Separator one pixel above the button bar, which is why every visible-height calculation
      // subtracts itemHeight plus 1.
      g.drawLine(0,this.getHeight()-this.itemHeight-1,this.getWidth(),this.getHeight()-this.itemHeight-1);

      this.saveButton.paint(g);
      this.cancelButton.paint(g);
      this.selectButton.paint(g);

      if(this.canScrollUp()==true)
      {
         g.drawImage(ImageAssets.markerImage,this.getWidth()-2-ImageAssets.markerImage.getWidth(),this.titleHeight+2,Graphics.TOP|Graphics.LEFT);
      }

      if(this.canScrollDown()==true)
      {
         g.drawImage(ImageAssets.markerAltImage,this.getWidth()-2-ImageAssets.markerAltImage.getWidth(),this.getHeight()-this.itemHeight-1-2-ImageAssets.markerAltImage.getHeight(),Graphics.TOP|Graphics.LEFT);
      }

      // Painted last so the dialog lies over the list, title and buttons.
      if(this.dialogShown==true)
      {
         this.dialog.paint(g);
      }
   }

   /**
    * scrolledY is the list y at the bottom of the view. With maxY 400 and a view of 281, offset 90
    * gives 371, so there is more to show; offset 119 gives 400, so there is none.
    */
   public boolean canScrollDown() 
   {
      int scrolledY = (this.scrollOffset+(this.getHeight()-this.titleHeight-this.itemHeight-1));
      int distance = (this.maxY-scrolledY);

      return ((distance>0) ? true : false);
   }

   public boolean canScrollUp() 
   {
      return ((this.scrollOffset>0) ? true : false);
   }

   public void scrollDown() 
   {
      // Scrolls down by scrollDelta (30), clamped to maxY - endY. scrollUp scrolls up, clamped to
      // 0.
      int scrollDown = (this.scrollOffset+this.scrollDelta);
      // Example: offset 100 with maxY 400 and endY 281 would move to 130, but is clamped to 119.
      int scrollLimit = (this.maxY-this.endY);

      this.scrollOffset = ((scrollDown>scrollLimit) ? scrollLimit : scrollDown);

      this.repaint();
   }

   public void scrollUp() 
   {
      int scrollUp = (this.scrollOffset-this.scrollDelta);

      this.scrollOffset = ((scrollUp<0) ? 0 : scrollUp);

      this.repaint();
   }

   public int getContentHeight() 
   {
      return this.maxY;
   }

   /**
    * True only when the rows are taller than the view. When maxY equals endY, the limit maxY -
    * endY is 0 and scrollDown keeps the offset at 0.
    */
   public boolean isScrollable() 
   {
      return ((this.maxY>this.endY) ? true : false);
   }

	/**
	 * Checks targets in a fixed order: the open dialog, save, cancel, select, the two scroll
	 * arrows, then the rows. While JawBreaker.ignored is 0 the first match ends the handler;
	 * otherwise later checks still run for the same tap.
	 */
	public void pointerReleased(int x, int y)
	{
		int i, numItems;

		if(this.dialogShown==true)
		{
			this.dialog.onPointer(x,y);
			if(JawBreaker.ignored==0) return;
		}

		// Check the control buttons.
      if(this.saveButton.contains(x,y)==true)
		{
         this.saveOptions();
         if(JawBreaker.ignored==0) return;
		}

      if(this.cancelButton.contains(x,y)==true)
      {
         this.goBack();
         if(JawBreaker.ignored==0) return;
      }

      if(this.selectButton.contains(x,y)==true)
      {
         this.activateItem(this.selectedIndex);
         this.repaint();
         if(JawBreaker.ignored==0) return;
      }

      // Scroll down when the lower arrow is tapped.
      if(this.canScrollDown()==true)
      {
         // The hit area reaches scrollMargin (5) pixels left of and above the lower arrow image,
         // and extends down to the separator line and right to the screen edge.
         if((y>=this.getHeight()-this.itemHeight-1-2-ImageAssets.markerAltImage.getHeight()-this.scrollMargin)&&(y<this.getHeight()-this.itemHeight-1)&&(x>=this.getWidth()-2-ImageAssets.markerAltImage.getWidth()-this.scrollMargin)&&(x<this.getWidth()))
         {
            this.scrollDown();
            if(JawBreaker.ignored==0) return;
         }
      }

      // Scroll up when the upper arrow is tapped.
      if(this.canScrollUp()==true)
      {
         // The upper arrow's area runs from the top of the list to scrollMargin pixels below the
         // arrow, and from scrollMargin pixels left of it to the screen edge.
         if((y>=this.titleHeight)&&(y<this.titleHeight+2+ImageAssets.markerImage.getHeight()+this.scrollMargin)&&(x>=this.getWidth()-2-ImageAssets.markerImage.getWidth()-this.scrollMargin)&&(x<this.getWidth()))
         {
            this.scrollUp();
            if(JawBreaker.ignored==0) return;
         }
      }

		// Item bounds are relative to the list image, whose top is drawn at titleHeight less
		// scrollOffset. A tap above the list, on the title bar, stays above every row.
		y -= this.titleHeight;
		if(y>=0) y += this.scrollOffset;

      // Check if the pointer was within bounds of any item.
      for(i=0,numItems=this.items.size(); i<numItems; i++) 
      {
         // One tap both selects and toggles a row. x needs no shift because the list image is
         // drawn at x 0. Example: titleHeight 20 and scrollOffset 30 map a tap at y 50 to list y
         // 60.
         if(((CheckBoxWidget)this.items.elementAt(i)).contains(x,y) == true) 
         {
            int oldIndex = this.selectedIndex;

				this.selectedIndex = i;
            this.moveSelection(this.selectedIndex,oldIndex);
            ((CheckBoxWidget)this.items.elementAt(i)).toggle();

				if(JawBreaker.ignored==0) break;
         }
      }

		// Repaints after every tap that reaches this point, including one that hit no row.
		this.repaint();
	}

   /**
    * Sets the offset without repainting, unlike scrollDown and scrollUp. When maxY equals endY,
    * the end is offset 0.
    */
   public void scrollToEnd() 
   {
      // Scrolls to the bottom limit. scrollToTop returns to the top.
      this.scrollOffset = this.maxY-this.endY;
   }

   public void scrollToTop() 
   {
      this.scrollOffset = 0;
   }

	/**
	 * Dropping the buffer makes the next paint build a new one. The copied option fields keep
	 * their edited values until resetOptions runs.
	 */
	private void goBack()
	{
		// Return control to the main game screen.
		this.game.showMenuScreen();

		// Drop the off-screen buffer.
		this.buffer = null;
	}

	/**
	 * An open dialog takes every key. Otherwise -6 saves, -7 leaves without saving, -5 or 5
	 * toggles the selected row, and up and down move one row without wrapping, stopping at row 0
	 * and at the last row.
	 */
	public void keyPressed(int keyCode)
	{
      if(this.dialogShown==true)
		{
         this.dialog.onKey(keyCode);
		}
      else if(keyCode==-6) 
		{
			this.saveOptions();
		}
      else if (keyCode==-7) 
		{
			this.goBack();
      }
      else if (keyCode==-5||keyCode==KEY_NUM5) 
      {
         this.activateItem(this.selectedIndex);
			this.repaint();
      }
      else if (keyCode==-1||keyCode==KEY_NUM2) 
      {
         if (this.selectedIndex>0) 
         {
            int oldIndex = this.selectedIndex;

            this.selectedIndex--;
            this.moveSelection(this.selectedIndex,oldIndex);
				this.repaint();
         }
      }
      else if (keyCode==-2||keyCode==KEY_NUM8) 
      {
         if (this.selectedIndex<this.items.size()-1) 
         {
            int oldIndex = this.selectedIndex;

            this.selectedIndex++;
            this.moveSelection(this.selectedIndex,oldIndex);
				this.repaint();
         }
      }
	}

   /**
    * Scrolls so the new row's bottom, read from itemPositions, sits at or above the bottom of the
    * view. With a view of 281, a row ending at 305 gives scrollOffset 24 and a row ending at 200
    * gives 0. It then enables only newIndex and disables only oldIndex; an oldIndex of -1 matches
    * no row. newIndex must be a valid row, or elementAt throws ArrayIndexOutOfBoundsException.
    */
   private void moveSelection(int newIndex, int oldIndex) 
   {
      int i, numItems;
      int scrolledY;

      // Same index: nothing to move, and the scroll offset is left untouched.
      if(newIndex==oldIndex) 
      {
         return;
      }
      scrolledY = ((Integer)this.itemPositions.elementAt(newIndex)).intValue();

      // Adjust the scroll offset.
      if(scrolledY<=this.getHeight()-this.titleHeight-this.itemHeight-1)
      {
         this.scrollOffset = 0;
      }
      else 
      {
         this.scrollOffset = (scrolledY-(this.getHeight()-this.titleHeight-this.itemHeight-1));
      }

      i = 0;
      numItems = this.items.size();

      while(i<numItems) 
      {
         if(i==newIndex) 
         {
            ((CheckBoxWidget)this.items.elementAt(i)).setEnabled(true);
         }
         else if(i==oldIndex) 
         {
            ((CheckBoxWidget)this.items.elementAt(i)).setEnabled(false);
         }
         i++;
      }
   }

	/**
	 * An index outside the rows, such as the initial -1, toggles nothing.
	 */
	private void activateItem(int selectedIndex)
   {
		int i, numItems;

		// Loop through the entire list of items until the selected one is found.
		for(i=0,numItems=this.items.size(); i<numItems; i++)
		{
			if(i==selectedIndex)
			{
				((CheckBoxWidget)this.items.elementAt(i)).toggle();
				break;
			}
		}
	}

   /**
    * Matches the widget by identity. Checkboxes copy their checked state. A radio button sets
    * difficulty or the tile set whenever it reports, without reading isChecked.
    */
   public void onChange(CheckBoxWidget widget) 
   {
      if(widget==this.soundItem) 
      {
         this.soundOn = widget.isChecked();
      } 
      else if(widget==this.confirmItem) 
      {
         this.confirmOn = widget.isChecked();
      } 
      else if(widget==this.averagesItem) 
      {
         this.twoDecimalAverages = widget.isChecked();
      } 
      else if(widget==this.animationItem) 
      {
         this.animationOn = widget.isChecked();
      } 
      else if(widget==this.practiceItem) 
      {
         this.practiceOn = widget.isChecked();
      } 
      else if(widget==this.easyItem) 
      {
         this.difficulty = 1;
      } 
      else if(widget==this.mediumItem) 
      {
         this.difficulty = 2;
      } 
      else if(widget==this.hardItem) 
      {
         this.difficulty = 3;
      } 
      else if(widget==this.expertItem) 
      {
         this.difficulty = 4;
		}
      else if(widget==this.firstTilesItem)
      {
         this.secondTileSet = false;
      } 
      else if(widget==this.secondTilesItem) 
      {
         this.secondTileSet = true;
      }
	}

   private void saveOptions() 
   {
      // With a saved game, a changed difficulty, or practice differing from
      // GameSettings.practiceOn, opens a confirmation dialog and nothing is written.
      if ((GameSettings.savedGame!=null) && ((this.difficulty!=GameSettings.difficulty)||(GameSettings.practiceOn!=this.practiceOn))) 
      {
         this.showDialog();
      }
      else
      {
	      // With no saved game at stake, all seven copies go to GameSettings. Sounds are then
	      // loaded on a WorkerPool thread or released, and the screen closes.
	      GameSettings.difficulty = this.difficulty;
	      GameSettings.soundOn = this.soundOn;
	      GameSettings.animationOn = this.animationOn;
	      GameSettings.practiceOn = this.practiceOn;
	      GameSettings.confirmOn = this.confirmOn;
			GameSettings.secondTileSet = this.secondTileSet;
	      GameSettings.twoDecimalAverages = this.twoDecimalAverages;

			// Reload the appropriate list of sound samples.
	      if(GameSettings.soundOn==true)
	      {
				WorkerPool.getInstance().execute(new SoundLoaderThread());
	      }
	      else
	      {
	         SoundPlayers.releaseSounds();
	      }

	      this.goBack();
		}
   }

   private void showDialog() 
   {
      // Does nothing while the dialog is already shown. The Dialog is built on first use and
      // reused after that.
      if (this.dialogShown==false) 
      {
         if(this.dialog==null) 
         {
            this.dialog = new Dialog(this,this,GameSettings.pickSelected(StringTable.dialogTitle),GameSettings.pickSelected(StringTable.dialogMessage),Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL),Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL),GameSettings.pickSelected(StringTable.dialogConfirmLabel),GameSettings.pickSelected(StringTable.dialogCancelLabel),Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL),(short)2,this.itemHeight);
         }
         
      this.dialogShown=true;
      this.repaint();
      }
   }

	/**
	 * Cancel only hides the dialog. The edited fields keep their values, so a later save asks
	 * again.
	 */
	public void onToggle(Dialog source, boolean okPressed) 
   {
      if(okPressed==true) 
      {
         // Only a usable saved game that is not practice is recorded, with its score plus bonus.
         if ((GameSettings.savedGame!=null) && (GameSettings.savedGame.isValid()==true) && (GameSettings.savedGame.isPractice()==false)) 
         {
				SlotStore.useSlot(GameSettings.savedGame.getLevelId(),(GameSettings.savedGame.getScore()+GameSettings.savedGame.getBonus()));
         }

         // The saved game must be cleared before saveOptions runs, or saveOptions would open the
         // dialog again instead of saving.
         GameSettings.savedGame = null;
         this.dialogShown = false;

         this.saveOptions();
      } 
      else 
      {
         this.dialogShown = false;
         this.repaint();
      }
	}

	private JawBreaker game;

	private TextWidget titleBar;
   private TextWidget saveButton;
   private TextWidget cancelButton;                       
   private TextWidget selectButton;                         
   private TextWidget difficultyLabel;                         
   private TextWidget tileSetLabel;                         

	/**
	 * 1 easy, 2 medium, 3 hard, 4 expert, as set in onChange and read in resetOptions.
	 */
	private short difficulty;
   private boolean soundOn;
   private boolean animationOn;
   private boolean practiceOn;
   private boolean confirmOn;
   private boolean secondTileSet;
	private boolean twoDecimalAverages;

   private int itemHeight;
   /**
    * Index into items and itemPositions, or -1 before the first resetOptions.
    */
   private int selectedIndex;
   private int titleHeight;

	private DefaultCheckBoxWidget soundItem;
   private DefaultCheckBoxWidget confirmItem;
   private DefaultCheckBoxWidget averagesItem;
   private DefaultCheckBoxWidget animationItem;
   private DefaultCheckBoxWidget practiceItem;                             

   private RadioButtonWidget easyItem;                               
   private RadioButtonWidget mediumItem;                             
   private RadioButtonWidget hardItem;                               
   private RadioButtonWidget expertItem;
   private RadioButtonWidget firstTilesItem;                             
   private RadioButtonWidget secondTilesItem;                             

	private Vector items;
   private Vector itemPositions;

	private Image buffer;

   /**
    * endY is the visible list height, maxY is the list image height and is never below endY, and
    * scrollOffset stays between 0 and maxY - endY.
    */
   private int endY;
   private int maxY;
   private int scrollOffset;

   private final int scrollDelta;
   private final int scrollMargin;

   private Dialog dialog;
   private boolean dialogShown;

	{
		// This instance initializer runs before the constructor body, so the final scrollDelta and
		// scrollMargin are set here. endY and maxY start at 320 and are replaced in layoutItems.
		this.buffer = null;

      this.endY = 320;
      this.maxY = 320;

      this.scrollOffset = 0;

      this.scrollDelta = 30;
      this.scrollMargin = 5;

      this.dialog = null;
      this.dialogShown = false;
	}
}
