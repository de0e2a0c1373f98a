/*
 * Cuts one or more images into equal cells and draws a chosen cell as a frame. Each added region
 * appends its cells, row by row, to the parallel frame tables srcX, srcY and imageIndex, and
 * appends its image to images; all regions must share one cell size. drawFrameAt draws a frame by
 * clipping to the cell and shifting the whole image, or draws the image directly when its region
 * is a single cell. In both cases it places the frame by the anchor offsets that applyAnchor
 * derives from the cell size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledSprite {
   public Image[] images;
   public boolean[] singleCell;
   public int count;
   public int cellWidth;
   public int cellHeight;
   /**
    * srcX[f] and srcY[f] are the top-left corner of frame f inside images[imageIndex[f]]; only the
    * first frameTotal entries are in use.
    */
   public int[] srcX;
   public int[] srcY;
   public int[] imageIndex;
   public int frameTotal;
   public int anchor;
   public int offsetX;
   public int offsetY;

   public TiledSprite() {
      this.images = new Image[2];
      this.singleCell = new boolean[2];
      this.frameTotal = 0;
      this.anchor = 20;
      this.offsetX = 0;
      this.offsetY = 0;
   }

   public TiledSprite(Image image, int columns, int rows) {
      this();
      this.splitFrames(image, columns, rows);
   }

   private void splitFrames(Image image, int columns, int rows) {
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      // columns and rows give the cell size by integer division: a 60-pixel-high image with rows 2
      // gives 30-pixel cells and two frames.
      this.addFrameRegion(image, 0, 0, imageWidth, imageHeight, imageWidth / columns, imageHeight / rows);
   }

   private void addFrameRegion(Image image, int regionX, int regionY, int regionWidth, int regionHeight, int cellW, int cellH) {
      int imageWidth = image.getWidth();
      int imageHeight = image.getHeight();
      // Throws IllegalArgumentException unless the region lies inside the image, the cells divide
      // it exactly and the cell size equals any size set by an earlier region.
      if (regionX >= 0 && regionY >= 0 && regionWidth > 0 && regionHeight > 0 && regionX + regionWidth <= imageWidth && regionY + regionHeight <= imageHeight && cellW > 0 && cellH > 0 && regionWidth % cellW == 0 && regionHeight % cellH == 0 && (this.cellWidth <= 0 || cellW == this.cellWidth) && (this.cellHeight <= 0 || cellH == this.cellHeight)) {
         if (this.count >= this.images.length) {
            Image[] grownImages = new Image[this.images.length * 2];
            boolean[] grownOpaque = new boolean[grownImages.length];
            System.arraycopy(this.images, 0, grownImages, 0, this.images.length);
            System.arraycopy(this.singleCell, 0, grownOpaque, 0, this.singleCell.length);
            this.images = grownImages;
            this.singleCell = grownOpaque;
         }

         this.images[this.count] = image;
         // a region that is a single cell can be drawn without clipping
         this.singleCell[this.count++] = regionWidth == cellW && regionHeight == cellH;
         this.cellWidth = cellW;
         this.cellHeight = cellH;
         int columns = regionWidth / cellW;
         int rows = regionHeight / cellH;
         int needed = this.frameTotal + columns * rows;
         // The tables start at exactly the needed size, then double until they fit: with 6 frames
         // in use, 4 new ones grow the capacity from 6 to 12.
         int capacity = this.srcX != null ? this.srcX.length : needed;

         while (capacity < needed) {
            capacity *= 2;
         }

         if (this.srcX == null || capacity > this.srcX.length) {
            int[] grown = new int[capacity];
            if (this.srcX != null) {
               System.arraycopy(this.srcX, 0, grown, 0, this.frameTotal);
            }

            this.srcX = grown;
            grown = new int[capacity];
            if (this.srcY != null) {
               System.arraycopy(this.srcY, 0, grown, 0, this.frameTotal);
            }

            this.srcY = grown;
            grown = new int[capacity];
            if (this.imageIndex != null) {
               System.arraycopy(this.imageIndex, 0, grown, 0, this.frameTotal);
            }

            this.imageIndex = grown;
         }

         for(int row = 0; row < rows; ++row) {
            int column = 0;

            while (column < columns) {
               this.srcX[this.frameTotal] = regionX + cellW * column;
               this.srcY[this.frameTotal] = regionY + cellH * row;
               this.imageIndex[this.frameTotal] = this.count - 1;
               ++column;
               ++this.frameTotal;
            }
         }

         // Offsets depend on the cell size, so they are recomputed with the current anchor.
         this.applyAnchor(this.anchor);
      } else {
         throw new IllegalArgumentException();
      }
   }

   private void applyAnchor(int flags) {
      this.anchor = flags;
      this.offsetX = 0;
      this.offsetY = 0;
      // With a 40-pixel cell, bit 1 moves the frame 20 pixels left and bit 8 moves it a full 40;
      // bits 2 and 32 do the same vertically.
      if ((flags & 1) != 0) {
         this.offsetX = -(this.cellWidth >> 1);
      } else if ((flags & 8) != 0) {
         this.offsetX = -this.cellWidth;
      }

      if ((flags & 2) != 0) {
         this.offsetY = -(this.cellHeight >> 1);
      } else if ((flags & 32) != 0) {
         this.offsetY = -this.cellHeight;
      }

   }

   public final void drawFrame(Graphics g, int x, int y) {
      this.drawFrameAt(g, 0, x, y);
   }

   public final void drawFrameAt(Graphics g, int frame, int x, int y) {
      int index = this.imageIndex[frame];
      if (this.singleCell[index]) {
         g.drawImage(this.images[index], x, y, this.anchor);
      } else {
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipWidth = g.getClipWidth();
         int clipHeight = g.getClipHeight();
         g.clipRect(x + this.offsetX, y + this.offsetY, this.cellWidth, this.cellHeight);
         // Shifting by the source corner puts the cell under the clip. For a 20-high cell with
         // srcY 40 drawn at y 50 with no offset, the image top lands at 10, and rows 40 to 59 show
         // at 50 to 69. The old clip is then restored.
         g.drawImage(this.images[index], x + this.offsetX - this.srcX[frame], y + this.offsetY - this.srcY[frame], 20);
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }

   }
}
