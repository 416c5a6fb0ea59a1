/*
 * IconWidget paints a white cell, then either a single pressed image or one of five state images,
 * followed by optional orange borders and an overlay image. The image used for a state depends on
 * GameSettings.secondTileSet, which is read on every paint. The setters only store flags and never
 * repaint, so callers must call repaint() afterwards for changes to show.
 */
package app.session;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.core.GameSettings;
import app.core.ImageAssets;

/**
 * Icon widget.
 * <p>
 * Draws one of several state icons with an optional overlay and borders.
 */
public class IconWidget extends Widget {

    /**
     * Values 1 to 5 each select an icon; any other value, including the default 0, draws no icon,
     * and then no borders either.
     */
    private short iconState = 0;
    /**
     * Takes precedence over everything else: paint returns right after the pressed image, so the
     * state icon, borders and overlay are all skipped.
     */
    private boolean pressed = false;
    private boolean overlay = false;
    private boolean topBorder = false;
    private boolean leftBorder = false;
    private boolean rightBorder = false;
    private boolean bottomBorder = false;

    /**
     * Both default to -1 and are only returned through getIndex and getCount; paint never reads
     * them.
     */
    private int index = -1;
    private int count = -1;
    
    /**
     * Creates an icon widget with an index and count.
     */
    public IconWidget(Canvas canvas, int x, int y, int width, int height, int index, int count) {
        super(canvas, x, y, width, height);
        this.index = index;
        this.count= count;
        this.iconState = 0;

        this.overlay = false;
        this.topBorder = false;
        this.leftBorder = false;
        this.rightBorder = false;
        this.bottomBorder = false;
    }

    @Override
    public void paint(Graphics g) {

        // Borders are suppressed whenever the shared static ValueWidget.drawCount is nonzero; it
        // is read once at the start of each paint.
        boolean skipBorders = ValueWidget.drawCount != 0;

        // The whole cell is filled first, so the edge row and column stay white where no border
        // line is drawn.
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);

        if (pressed) {    
            // Icons are drawn one pixel in from the origin, clear of the top and left edges where
            // border lines go.
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.bossImage : ImageAssets.sideImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
            return;
        }

        boolean iconDrawn = true;
        // Each state chooses between two images by tile set; for example, state 3 draws hudImage
        // under the second set and gameOverImage otherwise.
        if (iconState == 1) {                        
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.iconImage : ImageAssets.titleImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
        } else if (iconState == 2) {                        
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.panelImage : ImageAssets.backgroundImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
        } else if (iconState == 3) {
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.hudImage : ImageAssets.gameOverImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
        } else if (iconState == 4) {
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.arrowImage : ImageAssets.buttonImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
        } else if (iconState == 5) {
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.barImage : ImageAssets.buttonFocusImage,
                x + 1, y + 1,
                Graphics.LEFT | Graphics.TOP
            );
        } else {
            iconDrawn = false;
        }

        // borders are drawn only together with a state icon
        if (iconDrawn && !skipBorders) {
            // The border colour is fixed here and does not come from any field.
            g.setColor(0xFF9900);                  

            if (topBorder) {
                g.drawLine(x, y , x + width - 1, y);
            }

            if (rightBorder) {
                g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
            }

            if (bottomBorder) {
                g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
            }

            if (leftBorder) {
                g.drawLine(x, y, x, y + height - 1);
            }
        }

        // Drawn last and without the one-pixel inset, so it covers the icon and any borders.
        if (overlay) {        
            g.drawImage(
                GameSettings.secondTileSet ? ImageAssets.cloudImage : ImageAssets.cloudImage,
                x, y,
                Graphics.LEFT | Graphics.TOP
            );
        }
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setIconState(short state) {
        this.iconState = state;
    }

    public short getIconState() {
        return iconState;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setTopBorder(boolean topBorder) {
        this.topBorder = topBorder;
    }

    public void setLeftBorder(boolean leftBorder) {
        this.leftBorder = leftBorder;
    }

    public void setRightBorder(boolean rightBorder) {
        this.rightBorder = rightBorder;
    }

    public void setBottomBorder(boolean bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    /**
     * The argument order is top, right, bottom, left, the same as ValueWidget.setBorders.
     */
    public void setBorders(boolean top, boolean right, boolean bottom, boolean left) {
        this.topBorder = top;
        this.rightBorder = right;
        this.bottomBorder = bottom;
        this.leftBorder = left;
    }

    public void clearBorders() {
        setBorders(false, false, false, false);
    }
}
