package app.session;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.gameboard.BoardCanvas;

/**
 * Special auto-sized text widget with a visibility toggle.
 */
public class ToggleTextWidget extends TextWidget {

    protected boolean visible = false;    

    /**
     * Creates a centered, bordered widget whose height follows the font.
     */
    public ToggleTextWidget(BoardCanvas canvas, int x, int y, int width, 
        Font font, 
        int backgroundColor, int textColor, int borderColor)
    {
        super(canvas, x, y, width, font.getHeight() + 10,
            "0", TextWidget.ALIGN_CENTER,
            font, 
            backgroundColor, textColor, borderColor
        );

        this.setBorders(true, true, true, true);  
        this.visible = false;      
    }

    @Override
    public void setValue(Object value) {
        // the old area too, in case the new text is narrower
        repaint();
        setValueQuiet(value);
        repaint();
    }

    /**
    * {@inheritDoc}
    * <p>
    * Recalculates width based on text value.
    *
    * @param value new value (expected String)
    */
    @Override
    public void setValueQuiet(Object value) {
        this.value = value;
        width = font.stringWidth(this.value == null ? "" : this.value.toString()) + font.getHeight();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Size is computed and cannot be modified.
     */
    @Override
    public void setSize(int width, int height) {
        //size follows the value, cannot be modified
    }

    /**
     * {@inheritDoc}
     * <p>
     * Position is fixed and cannot be modified.
     */
    @Override
    public void setPosition(int x, int y) {
        //positioned fixed, cannot be modified
    }

    /**
     * {@inheritDoc}
     * <p>
     * Bounds is computed and cannot be modified.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        //size follows the value, cannot be modified
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return visiblity of the widget.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Does not render when not visible.
     */
    @Override
    public void paint(Graphics g) {
        if (g == null) {
            return;
        }

        if (!visible) {
            return;
        }

        super.paint(g);
    }
}
