package app.session;

import app.events.listener.ChangeListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Checkbox widget.
 * <p>
 * Image setting should be done in subclass.
 * See {@link RadioButtonWidget}.
 */
public class CheckBoxWidget extends TextWidget {

    protected final int boxSize = 22;
    protected boolean enabled = false;
    protected boolean checked = false;
    protected ChangeListener listener = null;
    protected Image checkedImage = null;
    protected Image uncheckedImage = null;

    /**
     * Creates a checkbox widget.
     *
     * @param canvas the canvas for this widget
     * @param x horizontal position
     * @param y vertical position
     * @param height The desired height of the checkbox
     * @param value The text label associated with the checkbox.
     * @param font The font used for rendering the text label and marker.
     * @param backgroundColor The background color of the checkbox.
     * @param textColor The color of the text label.
     * @param borderColor The color of the checkbox border.
     * @param checked {@code true} if the checkbox is initially checked, {@code false} otherwise.
     */
    public CheckBoxWidget(Canvas canvas, int x, int y, int height,
        Object value,
        Font font,
        int backgroundColor,
        int textColor,
        int borderColor,
        boolean checked
    ){
        super(canvas, x, y, 0, height, 
            value, TextWidget.ALIGN_LEFT,
            font,
            backgroundColor, textColor, borderColor);

                
        width = font.stringWidth(value.toString()) + boxSize + 4;
        if (this.height < boxSize) {
            this.height = boxSize;
        }

        this.enabled = false;
        this.checked = checked;

        if (ValueWidget.drawCount != 0) {
            ++Widget.paintCount;
        }
    }

    @Override
    public final void setBorders(boolean top, boolean right, boolean bottom, boolean left) {
        //borders follow the enabled state
    }

    /**
     * Sets the checked state.
     * <p>
     * Setting checked state does not trigger listener callbacks.
     * @param checked true if the checkbox is to be checked, false otherwise.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

     /**
     * Toggles current check value and notifies listener when enabled.
     * <p>
     * No-op while disabled.
     */
    public void toggle() {
        if (enabled) {
            setChecked(!checked);
            repaint();

            if (listener != null) {
                listener.onChange(this);
            }
        }
    }

    /**
     * Returns current check state.
     *
     * @return true if checked, false otherwise
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Enables or disables interaction with the checkbox.
     *
     * @param enabled set enabled state
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (this.enabled) {
                super.setBorders(true, true, true, true);
                if (drawCount != 0) {
                    super.setBorders(false,false,false,false);
                }
            } else {
                super.setBorders(false,false,false,false);
            }

            repaint();
        }
    }

    /**
     * Returns whether interaction is enabled.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the checkbox box size.
     *
     * @return box size in pixels
     */
    public int getBoxSize() {
        return boxSize;
    }        

    /**
     * Sets height; width is computed from the label.
     *
     * @param width new width (unused)
     * @param height new height
     */
    public void setSize(int width, int height) {
        this.width = (this.font.stringWidth(value.toString()) + boxSize + 4);
        this.height = height;
        if (this.height < boxSize) {
            this.height = boxSize;
        }

        repaint();
    }

    /**
     * Sets bounds; width is computed from the label.
     *
     * @param width new width (unused)
     * @param height new height
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        this.width = this.font.stringWidth(value.toString()) + boxSize + 4;
        if (this.height < boxSize) {
            this.height = boxSize;
        }
    }

    /**
     * Renders the checkbox, label text, selection marker, and borders.
     *
     * @param g graphics context
     */
    public void paint(Graphics g) {
        if (g == null) {
            return;
        }
        
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);

        g.setColor(textColor);
        g.setFont(font);

        int remX = 2;
        int remY = (height - font.getHeight()) / 2;

        if (checkedImage != null && uncheckedImage != null) {
            g.drawImage(
                checked ? checkedImage : uncheckedImage,
                x + remX, y + (height - checkedImage.getHeight()) / 2,                
                Graphics.LEFT | Graphics.TOP
            );
        }        

        if (value != null) {
            g.drawString(
                value.toString(),
                x + boxSize + remX, y + remY,
                Graphics.LEFT | Graphics.TOP
            );
        }

        drawBorders(g);
    }

    /**
     * Sets the listener to be notified when the checkbox is toggled.
     *
     * @param listener {@link ChangeListener} instance
     */
    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener.
     */
    public final void clearListener() {
        this.listener = null;
    }
}
