package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import app.core.ImageAssets;

/**
 * Default checkbox widget.
 * <p>
 * Assigns the default checkbox images.
 * <p>
 * See {@link RadioButtonWidget}.
 */
public class DefaultCheckBoxWidget extends CheckBoxWidget {
    
    /**
     * (see {@link CheckBoxWidget} constructor).
     * <p>
     * Loads and assigns the checkbox images for this class.
     */
    public DefaultCheckBoxWidget(Canvas canvas, int x, int y, int height,
        Object value,
        Font font,
        int backgroundColor,
        int textColor,
        int borderColor,
        boolean checked 
    ){
        super(canvas, x, y, height, value, font,
            backgroundColor, textColor, borderColor, checked
        );

        ImageAssets.loadChoiceImages();
        this.checkedImage = ImageAssets.choiceFrame;
        this.uncheckedImage = ImageAssets.choiceFrameFocus;
    }
}
