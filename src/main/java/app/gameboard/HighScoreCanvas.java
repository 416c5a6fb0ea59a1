package app.gameboard;

import app.core.GameSettings;
import app.core.ImageAssets;
import app.core.SlotStore;
import app.core.StringTable;
import app.core.TextUtils;
import app.events.subject.ToggleListener;
import app.profile.GameStats;
import app.session.Dialog;
import app.session.TextWidget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreCanvas extends Canvas implements ToggleListener {
   private JawBreaker midlet = null;
   private TextWidget titleBar;
   private TextWidget rightHeader;
   private TextWidget middleHeader;
   private TextWidget leftHeader;
   private TextWidget[] rowLabels;
   private TextWidget[] rightValues;
   private TextWidget[] middleValues;
   private TextWidget[] leftValues;
   private TextWidget resetButton;
   private TextWidget backButton;
   private int footerHeight = 20;
   private int headerHeight = 20;
   private Image buffer = null;
   protected boolean dialogOpen = false;
   protected Dialog dialog = null;
   private int contentHeight = 320;
   private int viewHeight = 320;
   private int scrollOffset = 0;
   private final int scrollStep;
   private final int margin;

   public HighScoreCanvas(JawBreaker midlet) {
      this.scrollStep = 30;
      this.margin = 5;
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.buildLayout();
   }

   private void buildLayout() {
      Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      ImageAssets.loadCursorImage();
      this.headerHeight = titleFont.getHeight() + 6;
      this.footerHeight = smallFont.getHeight() + 4;
      this.titleBar = new TextWidget(this, 0, 0, this.getWidth(), this.headerHeight, GameSettings.pickSelected(StringTable.scoresTitle), (short)1, titleFont, 16750848, 16777215, 0);
      this.titleBar.setBorders(false, false, true, false);
      this.viewHeight = this.getHeight() - this.headerHeight - this.footerHeight - 1;
      this.contentHeight = this.viewHeight;
      String[] rowTitles = new String[]{GameSettings.pickSelected(StringTable.slot1Label), GameSettings.pickSelected(StringTable.slot2Label), GameSettings.pickSelected(StringTable.slot3Label), GameSettings.pickSelected(StringTable.slot4Label)};
      int originX = 0;
      int tableTop = (ImageAssets.cursorImage == null ? 72 : ImageAssets.cursorImage.getHeight()) + 20;
      int labelWidth = 10;

      for(int index = 0; index < rowTitles.length; ++index) {
         int titleWidth = smallFont.stringWidth(rowTitles[index]) + 3;
         if (titleWidth > labelWidth) {
            labelWidth = titleWidth;
         }
      }

      int countWidth = Math.max(smallFont.stringWidth(sampleTexts[1]), smallFont.stringWidth(GameSettings.pickSelected(StringTable.countColumn))) + 2;
      int bestWidth = Math.max(smallFont.stringWidth(sampleTexts[1]), smallFont.stringWidth(GameSettings.pickSelected(StringTable.bestColumn))) + 2;
      int averageWidth = Math.max(smallFont.stringWidth(sampleTexts[0]), smallFont.stringWidth(GameSettings.pickSelected(StringTable.averageColumn))) + 2;
      this.rowLabels = new TextWidget[4];
      this.rightValues = new TextWidget[4];
      this.middleValues = new TextWidget[4];
      this.leftValues = new TextWidget[4];
      int rowHeight = smallFont.getHeight() + 8;
      int contentBottom = 1;

      layout: {
         if (labelWidth + countWidth + averageWidth + bestWidth > this.getWidth()) {
            // too narrow for one line per row: each label sits above its values
            int lineHeight = smallFont.getHeight() + 4;
            this.leftHeader = new TextWidget(this, this.getWidth() - bestWidth - averageWidth - countWidth, tableTop, countWidth, rowHeight, GameSettings.pickSelected(StringTable.countColumn), (short)0, smallFont, 16777215, 0);
            this.middleHeader = new TextWidget(this, this.getWidth() - bestWidth - averageWidth, tableTop, averageWidth, rowHeight, GameSettings.pickSelected(StringTable.averageColumn), (short)0, smallFont, 16777215, 0);
            this.rightHeader = new TextWidget(this, this.getWidth() - bestWidth, tableTop, bestWidth, rowHeight, GameSettings.pickSelected(StringTable.bestColumn), (short)0, smallFont, 16777215, 0);

            for(int row = 0; row < 4; ++row) {
               contentBottom = tableTop + rowHeight + lineHeight * (row * 2 + 1);
               this.rowLabels[row] = new TextWidget(this, originX - 1, tableTop + rowHeight + lineHeight * row * 2, labelWidth + 1, lineHeight, rowTitles[row], (short)1, smallFont, 16777215, 0);
               this.leftValues[row] = new TextWidget(this, this.getWidth() - bestWidth - averageWidth - countWidth, contentBottom, countWidth, lineHeight, "", (short)0, smallFont, 16777215, 0);
               this.middleValues[row] = new TextWidget(this, this.getWidth() - bestWidth - averageWidth, contentBottom, averageWidth, lineHeight, "", (short)0, smallFont, 16777215, 0);
               this.rightValues[row] = new TextWidget(this, this.getWidth() - bestWidth, contentBottom, bestWidth, lineHeight, "", (short)0, smallFont, 16777215, 0);
            }

            contentBottom += lineHeight;
            // a non-zero flow flag also runs the wide layout below
            if (JawBreaker.ignored == 0) {
               break layout;
            }
         }

         int padding = (this.getWidth() - labelWidth - countWidth - averageWidth - bestWidth) / 2;
         int averageColumnWidth = averageWidth + padding;
         int labelColumnWidth = labelWidth + padding;
         this.leftHeader = new TextWidget(this, originX + labelColumnWidth, tableTop, countWidth, rowHeight, GameSettings.pickSelected(StringTable.countColumn), (short)0, smallFont, 16777215, 0);
         this.middleHeader = new TextWidget(this, originX + labelColumnWidth + countWidth, tableTop, averageColumnWidth, rowHeight, GameSettings.pickSelected(StringTable.averageColumn), (short)0, smallFont, 16777215, 0);
         this.rightHeader = new TextWidget(this, originX + labelColumnWidth + countWidth + averageColumnWidth, tableTop, bestWidth, rowHeight, GameSettings.pickSelected(StringTable.bestColumn), (short)0, smallFont, 16777215, 0);

         for(int row = 0; row < 4; ++row) {
            contentBottom = tableTop + rowHeight * (row + 1);
            this.rowLabels[row] = new TextWidget(this, originX - 1, tableTop + rowHeight * (row + 1), labelColumnWidth + 1, rowHeight, rowTitles[row], (short)1, smallFont, 16777215, 0);
            this.leftValues[row] = new TextWidget(this, originX + labelColumnWidth, contentBottom, countWidth, rowHeight, "", (short)0, smallFont, 16777215, 0);
            this.middleValues[row] = new TextWidget(this, originX + labelColumnWidth + countWidth, contentBottom, averageColumnWidth, rowHeight, "", (short)0, smallFont, 16777215, 0);
            this.rightValues[row] = new TextWidget(this, originX + labelColumnWidth + countWidth + averageColumnWidth, contentBottom, bestWidth, rowHeight, "", (short)0, smallFont, 16777215, 0);
         }

         contentBottom += rowHeight;
      }

      if (contentBottom > this.contentHeight) {
         this.contentHeight = contentBottom;
      }

      this.resetButton = new TextWidget(this, 0, this.getHeight() - this.footerHeight, this.getWidth() / 2, this.footerHeight, GameSettings.pickSelected(StringTable.resetLabel), (short)1, smallFont, 16777215, 0);
      this.backButton = new TextWidget(this, this.getWidth() / 2, this.getHeight() - this.footerHeight, this.getWidth() / 2, this.footerHeight, GameSettings.pickSelected(StringTable.backLabel), (short)2, smallFont, 16777215, 0);
   }

   public void refreshValues() {
      GameStats stats = SlotStore.getSlot((short)1);
      this.leftValues[0].setValueQuiet("" + stats.getCount());
      this.middleValues[0].setValueQuiet(TextUtils.formatDecimal(stats.getAverage(), GameSettings.twoDecimalAverages ? 2 : 0, GameSettings.twoDecimalAverages));
      this.rightValues[0].setValueQuiet("" + stats.getBest());
      stats = SlotStore.getSlot((short)2);
      this.leftValues[1].setValueQuiet("" + stats.getCount());
      this.middleValues[1].setValueQuiet(TextUtils.formatDecimal(stats.getAverage(), GameSettings.twoDecimalAverages ? 2 : 0, GameSettings.twoDecimalAverages));
      this.rightValues[1].setValueQuiet("" + stats.getBest());
      stats = SlotStore.getSlot((short)3);
      this.leftValues[2].setValueQuiet("" + stats.getCount());
      this.middleValues[2].setValueQuiet(TextUtils.formatDecimal(stats.getAverage(), GameSettings.twoDecimalAverages ? 2 : 0, GameSettings.twoDecimalAverages));
      this.rightValues[2].setValueQuiet("" + stats.getBest());
      stats = SlotStore.getSlot((short)4);
      this.leftValues[3].setValueQuiet("" + stats.getCount());
      this.middleValues[3].setValueQuiet(TextUtils.formatDecimal(stats.getAverage(), GameSettings.twoDecimalAverages ? 2 : 0, GameSettings.twoDecimalAverages));
      this.rightValues[3].setValueQuiet("" + stats.getBest());
      this.repaint();
   }

   public void paint(Graphics graphics) {
      if (this.buffer == null) {
         this.buffer = Image.createImage(this.getWidth(), this.contentHeight);
      }

      this.drawContent(this.buffer.getGraphics());
      graphics.drawImage(this.buffer, 0, this.headerHeight - this.scrollOffset, Graphics.TOP | Graphics.LEFT);
      this.titleBar.paint(graphics);
      graphics.setColor(0);
      graphics.drawLine(0, this.getHeight() - this.footerHeight - 1, this.getWidth(), this.getHeight() - this.footerHeight - 1);
      this.resetButton.paint(graphics);
      this.backButton.paint(graphics);
      if (this.canScrollUp()) {
         graphics.drawImage(ImageAssets.markerImage, this.getWidth() - 2 - ImageAssets.markerImage.getWidth(), this.headerHeight + 2, Graphics.TOP | Graphics.LEFT);
      }

      if (this.canScrollDown()) {
         graphics.drawImage(ImageAssets.markerAltImage, this.getWidth() - 2 - ImageAssets.markerAltImage.getWidth(), this.getHeight() - this.footerHeight - 1 - 2 - ImageAssets.markerAltImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

      if (this.dialogOpen) {
         this.dialog.paint(graphics);
      }

   }

   private void drawContent(Graphics graphics) {
      graphics.drawImage(ImageAssets.cursorImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      this.leftHeader.paint(graphics);
      this.middleHeader.paint(graphics);
      this.rightHeader.paint(graphics);

      for(int row = 0; row < 4; ++row) {
         this.rowLabels[row].paint(graphics);
         this.leftValues[row].paint(graphics);
         this.middleValues[row].paint(graphics);
         this.rightValues[row].paint(graphics);
      }

   }

   public boolean canScrollDown() {
      int hiddenBelow = this.contentHeight - this.scrollOffset - (this.getHeight() - this.headerHeight - this.footerHeight - 1);
      return hiddenBelow > 0;
   }

   public boolean canScrollUp() {
      return this.scrollOffset > 0;
   }

   public void scrollToEnd() {
      this.scrollOffset = this.contentHeight - this.viewHeight;
   }

   public void scrollToTop() {
      this.scrollOffset = 0;
   }

   public void scrollDown() {
      int maxOffset = this.contentHeight - this.viewHeight;
      this.scrollOffset = this.scrollOffset + this.scrollStep > maxOffset ? maxOffset : this.scrollOffset + this.scrollStep;
      this.repaint();
   }

   public void scrollUp() {
      this.scrollOffset = this.scrollOffset - this.scrollStep < 0 ? 0 : this.scrollOffset - this.scrollStep;
      this.repaint();
   }

   private void showDialog() {
      if (!this.dialogOpen) {
         if (this.dialog == null) {
            this.dialog = new Dialog(this, this, GameSettings.pickSelected(StringTable.resetTitle), GameSettings.pickSelected(StringTable.resetQuestion), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), GameSettings.pickSelected(StringTable.confirmLabel), GameSettings.pickSelected(StringTable.cancelLabel), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), (short)2, this.footerHeight);
         }

         this.dialogOpen = true;
         this.repaint();
      }

   }

   private void resetScores() {
      SlotStore.resetSlots();
      this.refreshValues();
   }

   private void goBack() {
      this.midlet.showMenuScreen();
      this.buffer = null;
   }

   public void keyPressed(int keyCode) {
      if (this.dialogOpen) {
         this.dialog.onKey(keyCode);
      } else if (keyCode == -6) {
         this.showDialog();
      } else if (keyCode == -7) {
         this.goBack();
      } else if (keyCode != -1 && keyCode != Canvas.KEY_NUM2) {
         if ((keyCode == -2 || keyCode == Canvas.KEY_NUM8) && this.canScrollDown()) {
            this.scrollDown();
         }
      } else if (this.canScrollUp()) {
         this.scrollUp();
      }

   }

   public void pointerReleased(int x, int y) {
      if (this.dialogOpen) {
         this.dialog.onPointer(x, y);
      } else if (this.resetButton.contains(x, y)) {
         this.showDialog();
      } else if (this.backButton.contains(x, y)) {
         this.goBack();
      } else if (this.canScrollDown() && y >= this.getHeight() - this.footerHeight - 1 - 2 - ImageAssets.markerAltImage.getHeight() - this.margin && y < this.getHeight() - this.footerHeight - 1 && x >= this.getWidth() - 2 - ImageAssets.markerAltImage.getWidth() - this.margin && x < this.getWidth()) {
         this.scrollDown();
      } else if (this.canScrollUp() && y >= this.headerHeight && y < this.headerHeight + 2 + ImageAssets.markerImage.getHeight() + this.margin && x >= this.getWidth() - 2 - ImageAssets.markerImage.getWidth() - this.margin && x < this.getWidth()) {
         this.scrollUp();
      }

   }

   public final void onToggle(Dialog source, boolean confirmed) {
      if (confirmed) {
         this.resetScores();
         this.dialogOpen = false;
         this.repaint();
      } else {
         this.dialogOpen = false;
         this.repaint();
      }

   }

   // XOR-decodes an obfuscated string constant
   private static String decodeString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         buffer[index] = (char)(buffer[index] ^ "\u0014r59\u0004".charAt(index % 5));
      }

      return (new String(buffer)).intern();
   }

   private static char[] stringToXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         int keyIndex = 0;
         char first = chars[0];
         chars[0] = (char)(first ^ "\u0004".charAt(keyIndex));
      }

      return chars;
   }

   private static final String[] sampleTexts = new String[]{decodeString(stringToXorChars("")), decodeString(stringToXorChars(""))};
}
