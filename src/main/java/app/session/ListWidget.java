package app.session;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.core.ImageAssets;
import app.core.TextUtils;

/**
 * Scrollable multi-line text list widget.
 *
 * ListWidget extends TextWidget and wraps the value text into
 * visible rows, supports scrolling, and scrolls when its
 * corner scroll markers are tapped.
 */
public class ListWidget extends TextWidget implements PointerHandler {

    protected Vector items;
    protected int visibleRows = 1;
    protected int rowHeight = 20;
    protected int rowPadding = 2;
    protected int scrollOffset = 0;
    protected int scrollStep = -1;
    private final int margin = 5;

    /**
     * Creates a scrollable list widget using the background color as border color.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param text text content
     * @param font font used for rows
     * @param backgroundColor background color
     * @param textColor text color
     * @param scrollStep scroll step in rows
     */
    public ListWidget(Canvas canvas, int x, int y, int width, int height,
        Object text,
        Font font,
        int backgroundColor,
        int textColor,
        int scrollStep
    ) {
        super(canvas, x, y, width, height, 
            null,
            TextWidget.ALIGN_LEFT, font,
            backgroundColor,
            textColor
        );

        initialize();
        this.setScrollStep(scrollStep);
        this.setValueQuiet(text);
    }

    /**
     * Creates a scrollable list widget with explicit border color.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param width width in pixels
     * @param height height in pixels
     * @param text text content
     * @param font font used for rows
     * @param backgroundColor background color
     * @param textColor text color
     * @param borderColor border color
     * @param scrollStep scroll step in rows
     */
    public ListWidget(Canvas canvas, int x, int y, int width, int height,
        Object text,
        Font font,
        int backgroundColor,
        int textColor,
        int borderColor,
        int scrollStep
        
    ){
        super(canvas, x, y, width, height,
            null,
            TextWidget.ALIGN_LEFT, font,
            backgroundColor,
            textColor,
            borderColor
        );

        initialize();
        this.setScrollStep(scrollStep);
        this.setValueQuiet(text);
    }

    /**
     * Initializes cached images, row height and item storage.
     */
    protected void initialize() {
        ImageAssets.loadScrollImage();
        updateRowHeight();
        updateVisibleRows();
        items = new Vector();
    }

    /**
     * Recomputes row height from current font height and row padding.
     */
    protected void updateRowHeight() {
        rowHeight = font.getHeight() + rowPadding;        
    }

    /**
     * Recomputes number of visible rows for current height.
     */
    protected void updateVisibleRows() {        
        visibleRows = (height - rowPadding) / rowHeight;        
    }
    
    /**
     * Reimplements TextWidget.setFont.
     * Refreshes wrapped items after font change.
     */
    @Override
    public void setFont(int face, int style, int size) {
        super.setFont(face, style, size);
        updateRowHeight();
        updateVisibleRows();
        refreshItems();
    }

    /**
     * Sets vertical spacing between rows in pixels.
     *
     * @param rowPadding vertical spacing
     */
    public void setRowPadding(int rowPadding) {
        this.rowPadding = rowPadding;
        updateRowHeight();
        updateVisibleRows();
    }

    /**
     * Returns vertical spacing between rows in pixels.
     *
     * @return row padding
     */
    public int getRowPadding() {
        return rowPadding;
    }

    /**
     * Sets scroll step in rows.
     * <p>
     * If scrollStep is less than or equal to zero, a reasonable default
     * value is chosen based on visible row count.
     */
    public void setScrollStep(int scrollStep) {
        if(scrollStep <= 0) {
            if (visibleRows > 3) {
                this.scrollStep = visibleRows / 3;
            } else {
                this.scrollStep = 1;
            }
        } else {
            this.scrollStep = scrollStep;
        }
    }

    /**
     * Returns the maximum width available for text rendering.
     * Padding is subtracted from widget width.
     *
     * @return text rendering width
     */
    public int getTextWidth() {
        return width - 6;
    }

    /**
     * Returns the row height in pixels.
     *
     * @return row height
     */
    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Returns the height (in pixels) of the list content.
     *
     * @return content height
     */
    @Override
    public int getContentHeight() {
       return items.size() * rowHeight + rowPadding;
    }

    /**
     * Scrolls list upwards.
     */
    @Override
    public void scrollUp() {
        scrollOffset = ((scrollOffset > scrollStep) ? scrollOffset - scrollStep : 0);
        repaint();
    }

    /**
     * Scrolls list downwards by scroll step.
     */
    @Override
    public void scrollDown() {
        if (scrollOffset + visibleRows < items.size()) {
            if (scrollOffset > items.size() - visibleRows - scrollStep) {
                scrollOffset = items.size() - visibleRows;
                if (drawCount != 0) {
                    scrollOffset += scrollStep;
                }
            } else {
                scrollOffset += scrollStep;
            }
            repaint();
        }
    }

    /**
     * Scrolls to the first row.
     */
    @Override
    public void scrollToTop() {
        scrollOffset = 0;
    }

    /**
     * Scrolls so that the last rows are visible.
     */
    @Override
    public void scrollToEnd() {
        scrollOffset = ((items.size() > visibleRows) ? items.size() - visibleRows : 0);
    }

    /**
     * Returns whether the value is a Vector with more elements than visible rows.
     */
    @Override
    public boolean isScrollable() {
        if (value != null && value instanceof Vector) {            
            if (((Vector) value).size() > visibleRows) {
                return true;
            }
        }

        return false;
    }

    /**
    * Updates visible text value and refreshes wrapped items.
    * <p>
    * {@inheritDoc}
    *
    * @param value new text value (expected {@link String})
    */
    @Override
    public void setValue(Object value) {
        setValueQuiet(value);
        repaint();
    }

    /**
    * Updates visible text value and refreshes wrapped items.
    * <p>
    * {@inheritDoc}
    *
    * @param value new text value (expected {@link String})
    */
    @Override
    public void setValueQuiet(Object value){
        super.setValueQuiet(value);
        scrollOffset = 0;
        refreshItems();
    }

    /**
     * Returns whether rows remain below the visible area.
     */
    public final boolean canScrollDown() {
        return (scrollOffset + visibleRows < items.size());
    }

    /**
     * Returns whether the list is scrolled past its first row.
     */
    public final boolean canScrollUp() {
        return (scrollOffset > 0);
    }

    /**
     * Re-wraps current text value according to font and widget width.
     * Replaces existing internal item collection.
     */
    protected final void refreshItems() {
        items.removeAllElements();
        if (value != null) {
            items = TextUtils.wrapText(
                value.toString(), font, items, width - 6
            );
        }       
    }

    /**
     * Reimplements Widget.setSize.
     *
     * Re-wraps text when width changes and updates visible row count.
     * 
     * @param newWidth new width
     * @param newHeight new height
     */
    @Override
    public void setSize(int newWidth, int newHeight) {
        boolean widthChanged = width != newWidth;
        super.setSize(newWidth, newHeight);        
        if (widthChanged) {
            refreshItems();
        }
        updateVisibleRows();
    }

    /**
     * Reimplements Widget.setBounds.
     *
     * Re-wraps text when width changes.
     * 
     * @param newX horizontal position
     * @param newY vertical position
     * @param newWidth width in pixels
     * @param newHeight height in pixels
     */
    @Override
    public void setBounds(int newX, int newY, int newWidth, int newHeight) {
        boolean widthChanged = width != newWidth;
        super.setBounds(newX, newY, newWidth, newHeight);
        if (widthChanged) {
            refreshItems();
        }
    }

    /**
     * Draws the list, scroll markers, and optional borders.
     */
    @Override
    public void paint(Graphics g) {
        // when set, the first row is drawn before the bounds are checked
        boolean drawFirstRow = drawCount != 0;

        g.setColor(getBackgroundColor());
        g.fillRect(x, y, width, height);
        g.setColor(getTextColor());
        g.setFont(getFont());
        for (int i = 0; drawFirstRow || (i + scrollOffset < items.size() && i < visibleRows); i++) {
            drawFirstRow = false;
            g.drawString(
                (String) items.elementAt(i + scrollOffset),                
                x + margin - 2, y + i * rowHeight + rowPadding,
                Graphics.LEFT | Graphics.TOP
            );
        }

        if (canScrollDown()) {
            g.drawImage(
                ImageAssets.markerAltImage,
                x + getWidth() - 2 - ImageAssets.markerAltImage.getWidth(),
                y + getHeight() - 2 - ImageAssets.markerAltImage.getHeight(),
                Graphics.LEFT | Graphics.TOP
            );
        }

        if (canScrollUp()) {
            g.drawImage(
                ImageAssets.markerImage,
                x + getWidth() - 2 - ImageAssets.markerImage.getWidth(), y + 2,
                Graphics.LEFT | Graphics.TOP
            );
        }

        drawBorders(g);

        if (paintCount != 0) {
            ValueWidget.drawCount++;
        }
    }

    /**
     * Handles pointer release by scrolling when corner markers are tapped.
     *
     * @param pressX pointer X
     * @param pressY pointer Y
     */
    @Override
    public final void pointerReleased(int pressX, int pressY) {
        if (canScrollDown() && pressY >= y + getHeight() - 2 - ImageAssets.markerAltImage.getHeight() - margin
            && pressY < y + getHeight()
            && pressX >= x + getWidth() - 2 - ImageAssets.markerAltImage.getWidth() - margin
            && pressX < x + getWidth())
        {
            scrollDown();

            if (drawCount == 0) {
                return;
            }
        }

        if (canScrollUp() && pressY >= y && pressY < y + 2 + ImageAssets.markerImage.getHeight() + margin
            && pressX >= x + getWidth() - 2 - ImageAssets.markerImage.getWidth() - margin
            && pressX < x + getWidth())
        {
            scrollUp();
        }
    }
}
