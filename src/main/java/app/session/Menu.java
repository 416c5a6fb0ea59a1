/*
 * Shows a vertical menu of MenuEntry items and nested Menus as BadgeTextWidget rows, with two
 * buttons below. layout() appends a Back entry (when withBack) and a Close entry to the caller's
 * Vector. It then builds one row per item, and layoutItems() sizes the rows to the widest label
 * and stacks them from y 100. Keys and taps move a wrap-around selection. submitSelected runs
 * performSelected, which opens submenus through listener.showMenu, handles Back and Close itself,
 * and returns any other key so it can be passed to onMenuChoice before the menu closes.
 */
package app.session;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.StringTable;
import app.events.subject.DisplayHost;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu {
	
	// Vertical list of entries and submenus with two buttons on the bottom.
	
	private Canvas canvas = null;
	private DisplayHost listener = null; // receives chosen entries and menu changes
	/**
	 * Assigned by setParent when this menu is opened from another menu; goBack does nothing while
	 * it is null.
	 */
	private Menu parent = null;
	/**
	 * Caller's Vector; layout() appends to it, so the same Vector given to a second menu carries
	 * the earlier appended entries too.
	 */
	private Vector items = null;
	private String caption = null;
	/**
	 * Index into both items and rows; selectPrevious and selectNext wrap it, keeping it in range.
	 */
	private int selected = 0;
	private Font font;
	private Font itemFont;
	private int barHeight = 20;
	private int menuWidth = 1;
	private int rowHeight = 1;
	private BadgeTextWidget[] rows;
	private boolean withBack = false;
	
	/**
	 * Matched with equals in performSelected to recognise the Back and Close entries that layout()
	 * appends.
	 */
	private static final String backKey = Menu.fromXorChars(Menu.toXorChars(""));
	private static final String closeKey = Menu.fromXorChars(Menu.toXorChars(""));
	
	protected TextWidget leftButton;
	protected TextWidget rightButton;
	
	private final int topOffset = 100;

	public Menu(Canvas canvas, 
				DisplayHost listener,
				Vector items,
				Font font,
				Font itemFont,
				int barHeight) {
		this.canvas = canvas;
		this.listener = listener;
		this.font = font;
		this.parent = null;
		this.caption = null;
		this.items = items;
		this.itemFont = itemFont;
		this.barHeight = barHeight;
		layout();
	}
	
	public Menu(Canvas canvas, 
					DisplayHost listener,
					Vector items,
					Font font,
					Font itemFont,
					int barHeight,
					String caption,
					boolean withBack) {
		this.canvas = canvas;
		this.listener = listener;
		this.font = font;

		this.parent = null;
		this.caption = caption;
		this.items = items;
		this.withBack = withBack;
		this.itemFont = itemFont;
		this.barHeight = barHeight;
		layout();

	}
	
	private void layout() {

		int i = 0;
		
		// allocate button space
		
		if (this.withBack)
		{
			// Appended before Close, so Back is always the second-to-last entry.
			items.addElement(new MenuEntry(GameSettings.pickSelected(StringTable.backLabel), backKey));
			leftButton = null;
			rightButton = null;
		}
		// With withBack and drawCount 0 the buttons stay null here and are filled later by
		// setParent from the parent menu; paint and onPointer dereference them.
		if (!this.withBack || ValueWidget.drawCount != 0)
		{
			leftButton = new TextWidget(
					canvas, 
					0, 
					this.canvas.getHeight() - barHeight, 
					this.canvas.getWidth() / 2, 
					barHeight, 
					GameSettings.pickSelected(StringTable.selectLabel), 
					(short) 1, 
					this.itemFont,
					0xFFFFFF,
					0x000000);

			rightButton = new TextWidget(
					canvas, 
					this.canvas.getWidth() / 2, 
					this.canvas.getHeight() - barHeight, 
					this.canvas.getWidth() / 2, 
					barHeight, 
					GameSettings.pickSelected(StringTable.closeLabel), 
					(short) 2, 
					this.itemFont,
					0xFFFFFF,
					0x000000);
		}
		
		// Close is always the last entry.
		items.addElement(new MenuEntry(GameSettings.pickSelected(StringTable.closeLabel), closeKey));
		// Rows are allocated after appending, so there is one row per item including Back and
		// Close.
		rows = new BadgeTextWidget[items.size()];	
		
		for(i = 0; i < rows.length; i++) {
			Object item = items.elementAt(i);
			rows[i] = new BadgeTextWidget(
									listener.getCanvas(), 
									0, 
									0, 
									0, 
									0, 
									"",
									font,
									0xFF6600, 
									0xFFFFFF, 
									0x993300, // border color
									item instanceof Menu);
			// The first border flag is true only for row 0.
			rows[i].setBorders(i == 0, true, true, true);
		}
		
		// Row height is the font height plus 6, so a 14 px font gives 20 px rows.
		rowHeight = font.getHeight() + 6;
		
		// layout view
		
		layoutItems();
	}
	
	private void layoutItems() {
		Object item = null;
		int itemWidth = 1;
		String itemText = "";
		int i = 0;
		int c = 0;
		
		// maximum size for text
		
		itemWidth = 1;
		
		for(i = 0; i < this.items.size(); i++) {
			item = this.items.elementAt(i);
			
			itemText = "";
			
			if(item instanceof MenuEntry) {
				itemText = ((MenuEntry) item).getLabel();
			}else if(item instanceof Menu){
				itemText = ((Menu) item).getCaption();
			}
			// When ValueWidget.drawCount is non-zero, each label is blanked before measuring and
			// before it is set on the row.
			if(ValueWidget.drawCount != 0) {
				itemText = "";
			}
			c = font.stringWidth(itemText);
			
			itemWidth = c > itemWidth ? c : itemWidth;
			
			rows[i].setText(itemText);
		}
		
		// Adds a 28 px margin, then clamps to the canvas width minus 10. A widest label of 100
		// gives 128, and on a 128 px canvas that clamps to 118.
		itemWidth += 28;
		
		if(itemWidth > listener.getCanvas().getWidth() - 10) {
			itemWidth = listener.getCanvas().getWidth() - 10;
		}
		
		menuWidth = itemWidth; // store calculated width
		// Every relayout returns the selection to the first row.
		selected = 0;
		
		i = (listener.getCanvas().getWidth() - this.menuWidth) / 2; // store origin
		
		for(c = 0; c < rows.length; c++) {
			// Row c is placed at y 100 + rowHeight * c, so with 20 px rows the fourth row is at
			// 160.
			rows[c].setBounds(i, topOffset + (rowHeight * c), menuWidth, rowHeight);
		}
		
	}
	
	/**
	 * Moving up from row 0 wraps to the last item (Close).
	 */
	public void selectPrevious() {
		if(selected == 0) {
			selected = items.size() - 1;
		}else {
			selected--;
		}
	}
	
	public void selectNext() {
		if(selected == items.size() - 1) {
			selected = 0;
		}else {
			selected++;
		}
	}
	
	/**
	 * Hands the display back to the parent, then resets this menu's selection to 0 for the next
	 * visit.
	 */
	public void goBack() {
		if(parent != null) {
			this.listener.showMenu(parent);
			reset(); // clear state
		}
	}
	
	/**
	 * Only a submenu item does anything here; entries need submitSelected.
	 */
	public void openSelected() {
		Object item = items.elementAt(selected);
		if(item instanceof Menu) {
			((Menu)item).setParent(this);
			this.listener.showMenu((Menu)item);
		}
	}
	
	/**
	 * Returns the key of a plain entry; returns null after opening a submenu, going back, or
	 * closing.
	 */
	public String performSelected() {
		Object item = items.elementAt(selected);
		if(item instanceof Menu) {
			((Menu)item).setParent(this);
			this.listener.showMenu((Menu)item);
		}else if(item instanceof MenuEntry){
			String entryKey = ((MenuEntry)item).getKey();
			if(entryKey.equals(backKey)) {
				goBack();
			}else if(entryKey.equals(closeKey)) {
				this.listener.closeMenu();
				reset();
			}else return entryKey;
		}
		return null;
	}
	
	public String getCaption() {
		if(caption != null) {
			return this.caption;
		}
		return "";
	}
	
	/**
	 * Submenus share the parent's button widgets, so the parent must already have non-null
	 * buttons.
	 */
	public void setParent(Menu menu) {
		this.parent = menu;
		this.leftButton = parent.leftButton;
		this.rightButton = parent.rightButton;
	}

	public void reset() {
		this.selected = 0;
	}

	public void paint(Graphics graphics) {
		int i = 0;
		
		graphics.drawImage(ImageAssets.tintedBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// highlight the selected row
		
		for(i = 0; i < rows.length; i++) {
			
			if(i == selected) {	
				this.rows[i].setBackgroundColor(0xFFCC00);
				this.rows[i].setTextColor(0x000000);
			}else {
				this.rows[i].setBackgroundColor(0xFF6600);
				this.rows[i].setTextColor(0xFFFFFF);
			}

			rows[i].paint(graphics);
		}
		
		graphics.setColor(0x000000);
		graphics.drawLine(0, canvas.getHeight() - barHeight - 1, canvas.getWidth(), canvas.getHeight() - barHeight - 1);
		
		leftButton.paint(graphics);
		rightButton.paint(graphics);
	}
	
	public void onKey(int keyCode) {
		switch(keyCode) {
			case -1:
				this.selectPrevious();
				this.canvas.repaint();
				break;
				
			case -2:
				this.selectNext();
				this.canvas.repaint();
				break;
				
			case -7:
			case -8:
			case -11:
				this.closeMenu();
				break;
				
			case -6:
			case -5:
				this.submitSelected();
				break;
				
			case -3:
				this.goBack();
				break;
			case -4:
				this.openSelected();
				break;
		}
	}
	
	/**
	 * Tapping a row only selects it; the left button submits, and the right button closes.
	 */
	public void onPointer(int x, int y) {
		int i = 0;
		for(i = 0; i < rows.length; i++) {
			if(rows[i].contains(x, y)) {

				// change selection, if necessary
				
				if(selected != i) {
					this.selected = i;
					this.canvas.repaint();
				}
				
				return;
			}
		}
		
		// otherwise, try button actions
		
		if(leftButton.contains(x, y)) {
			this.submitSelected();
		}else if(rightButton.contains(x, y)) {
			this.closeMenu();
		}
	}
	
	/**
	 * Only a non-null key reaches the listener, and the menu closes right after reporting it.
	 */
	private void submitSelected() {
		String result = performSelected();
		if(result != null) {
			this.listener.onMenuChoice(result);
			this.closeMenu();
		}
	}
	
	private void closeMenu() {
		this.listener.closeMenu();
	}
	
	/**
	 * Changes the character only when the input has exactly one character.
	 */
	private static char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		
		if(result.length == 1) {
			result[0] ^= 0x71;
		}
		return result; 
	}
	
	/**
	 * Changes the given array in place, XOR-ing each character with a value that repeats every
	 * five positions, then returns the interned string.
	 */
	private static String fromXorChars(char[] array) {
		int i = 0;
		
		for(i = 0; i < array.length; i++) {
			array[i] = (char) (array[i] ^ (i % 5 == 0 ? 0x6F : (i % 5 == 1 ? 0x32 : (i % 5 == 2 ? 0x48 : (i % 5 == 3 ? 0x6B : 0x71)))));
		}
		
		return new String(array).intern();
	}
}
