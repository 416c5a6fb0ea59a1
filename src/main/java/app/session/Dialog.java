/*
 * Shows a message box on a Canvas: a title bar, an optional icon, a message list and two buttons
 * along the bottom bar. The constructors store every argument and then call layout(). layout()
 * first runs loadIcon(), whose iconWidth and iconHeight choose between a text-only layout and an
 * icon-plus-text layout. setMessage() then sets the final heights and, when needed, moves the
 * block up. setIconKind() rebuilds the same layout later, and key or pointer input is reported as
 * listener.onToggle(this, true) for the left action or false for the right action.
 */
package app.session;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.StringTable;
import app.events.subject.ToggleListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dialog {
	
	// message box layout ( title, optional icon, text and two buttons on the bottom )
	
	public static final short ICON_NONE = 0;
	/**
	 * Icon kinds are passed as keys to ImageAssets.getCachedImage in loadIcon; a kind with no
	 * cached image gives the text-only layout.
	 */
	public static final short ICON_INFO = 0x01;
	public static final short ICON_WARNING = 0x02;
	public static final short ICON_ERROR = 0x03;
	public static final short ICON_QUESTION = 0x04;
	
	private static final int ICON_COUNT = 0x05; 
	
	private String title = null;
	private String message = null;
	
	private Font titleFont;
	private Font messageFont;
	private Font buttonFont;
	
	/**
	 * Both buttons and the separator line are placed this many pixels above the canvas bottom.
	 */
	private int barHeight = 20;
	private short iconKind = 0;
	private Image icon = null;
	private TextWidget titleBox;
	private ImageWidget iconButton;
	private ListWidget messageBox;
	
	/**
	 * layout() recomputes this as the title font height plus 6, so a 14 px font gives 20.
	 */
	private int titleHeight = 20;
	/**
	 * loadIcon overwrites both sizes with the image size plus 5 px padding on each side (a 26x26
	 * image gives 36x36), or with 0 when there is no image.
	 */
	private int iconWidth = 36;
	private int iconHeight = 36;
	/**
	 * The dialog is centred horizontally at (canvas width - 200) / 2, so a 240 px wide canvas puts
	 * it at x 20.
	 */
	private final int dialogWidth = 200;
	/**
	 * Default y of the title box; setMessage moves the widgets above this when the content is too
	 * tall.
	 */
	private final int dialogTop = 100;
	
	private Canvas canvas = null;
	private ToggleListener listener = null;

	private TextWidget leftButton = null;
	private TextWidget rightButton = null;
	/**
	 * These defaults are replaced by the constructor's label arguments before layout() reads them.
	 */
	private String leftLabel = GameSettings.pickSelected(StringTable.okLabel);
	private String rightLabel = GameSettings.pickSelected(StringTable.closeLabel);
	
	public Dialog(Canvas canvas,
				ToggleListener listener,
				String title,
				String message,
				Font titleFont,
				Font messageFont,
				String leftLabel,
				String rightLabel,
				Font buttonFont,
				int barHeight) {
		// Delegates with ICON_NONE, so the layout still depends on whether ImageAssets has an
		// image cached for that kind.
		this(canvas, listener, title, message, titleFont, messageFont, leftLabel, rightLabel, buttonFont, ICON_NONE, barHeight);
	}
	
	public Dialog(Canvas canvas,
				ToggleListener listener,
				String title,
				String message,
				Font titleFont,
				Font messageFont,
				String leftLabel,
				String rightLabel,
				Font buttonFont,
				short iconKind,
				int barHeight) {
		// All fields must be assigned before layout(), because it reads the canvas, fonts, labels,
		// iconKind and barHeight.
		this.canvas = canvas;
		this.listener = listener;
		
		this.title = title;
		this.message = message;
		this.titleFont = titleFont;
		this.messageFont = messageFont;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.buttonFont = buttonFont;
		this.iconKind = iconKind;
		this.barHeight = barHeight;
		layout();
	}
	
	private void layout() {
		// Must run first: iconWidth and iconHeight decide below which layout is built.
		loadIcon();
		
		// create sub widgets and allocate layout
		
		leftButton = new TextWidget(
									canvas, 
									0, 
									canvas.getHeight() - barHeight, 
									canvas.getWidth() / 2, 
									barHeight, 
									leftLabel, 
									(short) 1, 
									buttonFont,
									0xFFFFFF,
									0x000000);
		
		// The right button starts at half the width; with an odd width such as 175, both are 87 px
		// wide and cover columns 0 to 173.
		rightButton = new TextWidget(
									canvas, 
									canvas.getWidth() / 2, 
									canvas.getHeight() - barHeight, 
									canvas.getWidth() / 2, 
									barHeight, 
									rightLabel, 
									(short) 2, 
									buttonFont,
									0xFFFFFF,
									0x000000);
		
		// try compute positions for the widgets
		
		titleHeight = titleFont.getHeight() + 6;
		titleBox = new TextWidget(
									canvas, 
									(canvas.getWidth() - dialogWidth) / 2, 
									dialogTop, 
									dialogWidth,
									titleHeight, 
									title, 
									(short) 1, 
									titleFont,
									0xFF9900, // title color
									0xFFFFFF,
									0x000000);
		titleBox.setBorders(true, true, true, true);

		// default text only, image layout is set below, if possible
		
		if(iconWidth == 0 || iconHeight == 0){
			iconButton = null;
			messageBox = new ListWidget(
										canvas, 
										(canvas.getWidth() - dialogWidth) / 2, 
										dialogTop + titleHeight, 
										dialogWidth,
										0, 
										null, 
										messageFont,
										0xFFFFFF, // bg color
										0x000000, // text color
										0x000000, // border color
										1);
			messageBox.setBorders(false, true, true, true);
			// When ValueWidget.drawCount is 0, this branch finishes the layout and returns;
			// otherwise control falls through to the icon layout below.
			if(ValueWidget.drawCount == 0) {
				setMessage(this.message);
				return;
			}
			
		}
		
		// setup page with icon layout
		
		iconButton = new ImageWidget(
										canvas, 
										(canvas.getWidth() - dialogWidth) / 2,  
										dialogTop + titleHeight, 
										iconWidth, 
										iconHeight, 
										icon, 
										(short) 0, 
										0xFFFFFF, // bg color
										0x000000 // border color
										);
		
		// The message box is shifted right and narrowed by iconWidth, so icon and text together
		// span the 200 px dialog.
		messageBox = new ListWidget(
										canvas, 
										(canvas.getWidth() - dialogWidth) / 2  + iconWidth, 
										dialogTop + titleHeight, 
										dialogWidth - iconWidth,
										iconHeight, 
										null, 
										messageFont,
										0xFFFFFF, // bg color
										0x000000, // text color
										0x000000, // border color
										1);
		// The 5 px padding matches the 2 * 5 that loadIcon adds to the image size.
		iconButton.setPadding(5, 5);
		iconButton.setBorders(false, false, true, true);
		messageBox.setBorders(false, true, true, false);
		
		setMessage(this.message);
	}
	
	private void loadIcon() {
		// A null result sets both sizes to 0, which layout() and setIconKind() treat as text-only.
		icon = ImageAssets.getCachedImage(this.iconKind);
		
		if(icon == null) {
			iconWidth = 0;
			iconHeight = 0;
		}else {
			iconWidth = icon.getWidth() + (2 * 5); // padding
			iconHeight = icon.getHeight() + (2 * 5); // padding
		}
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public void setTitle(String title) {
		this.title = title;
		titleBox.setText(this.title);
	}
	
	/**
	 * A null message is stored as an empty string, so getMessage returns null only before any
	 * setMessage call.
	 */
	public void setMessage(String message) {
		if(message == null) {
			this.message = "";
		}else {
			this.message = message;
		}
		
		// set ListWidget message
		
		messageBox.setValueQuiet(this.message);
		
		// calculate needed height for the text
		
		int textHeight = messageBox.getContentHeight();
		
		int newHeight = textHeight;
		
		// The body height is the larger of the text and icon heights: text 48 with icon 36 gives
		// 48, and text 20 gives 36.
		if(iconHeight > 0 && iconHeight > textHeight) {
			newHeight = iconHeight; // take larger dimension as real height
		}
		
		// change widget sizes 
		
		messageBox.setSize(messageBox.getWidth(), newHeight);
		if(iconButton != null) {
			iconButton.setSize(iconButton.getWidth(), newHeight);
		}
		
		// if the dialog does not fit below the default top, center it vertically on the canvas
		
		if((canvas.getHeight() - newHeight - titleHeight - barHeight) / 2 < dialogTop) {
			int alternateY = (canvas.getHeight() - newHeight - titleHeight - barHeight) / 2;
			
			if(alternateY < 0) {
				alternateY = 0;
			}
			
			// move widgets
			
			titleBox.setPosition(titleBox.getX(), alternateY);
			if(iconButton != null) {
				iconButton.setPosition(iconButton.getX(), alternateY + titleHeight);
			}
			messageBox.setPosition(messageBox.getX(), alternateY + titleHeight);
		}
	}
	
	public short getIconKind() {
		return this.iconKind;
	}
	
	/**
	 * Reloads the icon for the new kind, switches the layout if needed and finishes by re-running
	 * setMessage.
	 */
	public void setIconKind(short iconKind) {
		this.iconKind = iconKind;
		loadIcon(); // memorize new icon, update sizes
		
		// If Dialog went to text only
		
		if(iconWidth == 0 || iconHeight == 0) {
			// Dropping the icon widget also stops paint from drawing it.
			iconButton = null;
			
			// try update widget layout
			
			messageBox.setBounds(
									(canvas.getWidth() - dialogWidth) / 2, 
									dialogTop + titleHeight, 
									dialogWidth,
									0);
			messageBox.setBorders(false, true, true, true);
			// Same drawCount guard as in layout(): when it is 0, the text-only path ends here.
			if(ValueWidget.drawCount == 0) {
				setMessage(this.message);
				return;
			}
			
		}
		
		// create image button if required
		
		if(iconButton == null) {
			iconButton = new ImageWidget(
											canvas, 
											(canvas.getWidth() - dialogWidth) / 2,  
											dialogTop + titleHeight, 
											iconWidth, 
											iconHeight, 
											icon, 
											(short) 0, 
											0xFFFFFF, // bg color
											0x000000 // border color
											);
			iconButton.setPadding(5, 5);
			
			if(ValueWidget.drawCount != 0) {
				iconButton.setBounds(
										(canvas.getWidth() - dialogWidth) / 2,  
										dialogTop + titleHeight, 
										iconWidth, 
										iconHeight);
			}
		}else {
			iconButton.setBounds(
									(canvas.getWidth() - dialogWidth) / 2,  
									dialogTop + titleHeight, 
									iconWidth, 
									iconHeight);
		}
		// The message box is placed right of the icon; setMessage below then sets its final height
		// and y.
		messageBox.setBounds(
								(canvas.getWidth() - dialogWidth) / 2  + iconWidth, 
								dialogTop + titleHeight, 
								dialogWidth - iconWidth,
								iconHeight);
		
		iconButton.setBorders(false, false, true, true);
		messageBox.setBorders(false, true, true, false);
		
		// reset message to recompute
		
		setMessage(this.message);
	}
	
	/**
	 * Paints back to front: the full-canvas background first, then the title, message and icon,
	 * then the separator and buttons.
	 */
	public void paint(Graphics graphics) {
		// fill background
		graphics.drawImage(ImageAssets.tintedBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		
		// paint sub widgets
		
		titleBox.paint(graphics);
		messageBox.paint(graphics);
		if(iconButton != null) {
			iconButton.paint(graphics);
		}
		
		// paint separator line and buttons
		
		graphics.setColor(0x000000);
		// The separator sits one pixel above the button bar.
		graphics.drawLine(0, canvas.getHeight() - barHeight - 1, canvas.getWidth(), canvas.getHeight() - barHeight - 1);
		
		leftButton.paint(graphics);
		rightButton.paint(graphics);
	}
	
	/**
	 * Code -6 reports true; -7, -8 and -11 report false; all other codes are ignored.
	 */
	public void onKey(int keyCode) {
		switch(keyCode) {
			case -7:
			case -8:
			case -11:
				listener.onToggle(this, false);
				break;
			
			case -6:
				listener.onToggle(this, true);
				break;
		}
	}
	
	/**
	 * Taps outside both buttons are ignored.
	 */
	public void onPointer(int x, int y) {
		if(leftButton.contains(x, y)) {
			listener.onToggle(this, true);
		}else if(rightButton.contains(x, y)) {
			listener.onToggle(this, false);
		}
	}
}
