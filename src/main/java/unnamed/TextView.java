/*
 * A single-line text element that measures and paints its text cut to maxSize characters. When the
 * text is wider than the inner width, it runs an Oscillator task on TaskQueue to scroll it back
 * and forth. layoutContent aligns the text and replaces the scroller, onFocus requeues it, and
 * onBlur dequeues it and returns the text to its home position. Adding children is refused.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextView extends TextElement {
   protected int textX;
   protected int textY;
   protected int innerHeight;
   /**
    * The x position the text rests at; onBlur restores it after scrolling.
    */
   protected int scrollHome;
   protected int scrollStep = 1;
   private Task scroller;
   /**
    * Characters kept by getTruncatedText. setMaxSize keeps it at least 1.
    */
   private int maxSize = 1000;
   /**
    * 0 lets the text set the width. Any other value fixes the width at that many character widths
    * plus 5.
    */
   private int maxChars = 0;

   public TextView() {
      this("text");
   }

   public TextView(String tag) {
      super(tag);
   }

   protected String getTruncatedText() {
      return this.text != null ? this.text.substring(0, Math.min(this.text.length(), this.maxSize)) : null;
   }

   public Layout getLayout() {
      return null;
   }

   public LayoutBox measure(int hint) {
      LayoutBox size;
      if (this.isAvailable(hint)) {
         size = super.measure(hint);
         String text = this.getText();
         Font font = this.getFont();
         if (font != null) {
            if (text != null) {
               // For example, a base width of 10 and a text width of 60 give 65.
               size.width = Math.max(size.width, font.stringWidth(this.getTruncatedText())) + 5;
            } else {
               size.width += ActionDispatcher.getCharWidth();
            }

            if (this.maxChars != 0) {
               // Overrides the width above. For example, a character width of 6 and maxChars 4
               // give 29.
               size.width = ActionDispatcher.getCharWidth() * this.maxChars + 5;
            }

            size.height += font.getHeight();
         }
      } else {
         size = this.defaultSize();
      }

      return size;
   }

   public Component addChild(Component child) {
      return null;
   }

   protected void layoutContent() {
      Padding padding = this.getPadding();
      this.innerHeight = this.getHeight() - padding.top - padding.bottom;
      this.textX = padding.left;
      this.textY = padding.top;
      String text = this.getTruncatedText();
      if (text != null) {
         Font font = this.getFont();
         LayoutFlags align = this.getAlign();
         int textWidth = font.stringWidth(text);
         int innerWidth = this.getWidth() - padding.left - padding.right;
         if (align != null) {
            this.textX += align.offsetX(innerWidth, textWidth);
            this.textY += align.offsetY(this.innerHeight, font.getHeight());
         }

         this.scrollHome = this.textX;
         if (this.scroller != null) {
            // The old task is dequeued first so a second layout never leaves two scrollers
            // running.
            TaskQueue.INSTANCE.remove(this.scroller);
            this.scroller = null;
         }

         // Text wider than the space: scroll it back and forth between these bounds.
         if (textWidth > innerWidth) {
            int overflow = textWidth - innerWidth;
            // For example, padding.left 2, inner width 100, text width 130 and x 2 give overflow
            // 30, minX -28 and maxX 2. At -28 the text's right end sits at 102, the inner right
            // edge.
            int minX = Math.min(this.textX, -overflow + padding.left);
            int maxX = minX + overflow;
            this.scrollStep = 1;
            this.scroller = new Oscillator(this, minX, maxX);
            // A detached view only keeps the task; onFocus queues it later.
            if (this.isAttached()) {
               TaskQueue.INSTANCE.add(this.scroller);
            }
         }
      }

      super.layoutContent();
   }

   public boolean setAttribute(String name, String value) {
      if ("maxsize".equals(name)) {
         this.setMaxSize(Integer.parseInt(value));
         return true;
      } else if ("chars".equals(name)) {
         this.setMaxChars(Integer.parseInt(value));
         return true;
      } else {
         return super.setAttribute(name, value);
      }
   }

   public void setMaxSize(int size) {
      this.maxSize = Math.max(1, size);
      if (this.text != null && this.text.length() > size) {
         this.setText(this.text);
      }

   }

   public void setMaxChars(int maxChars) {
      this.maxChars = maxChars;
   }

   public void paint(Graphics graphics) {
      this.paintBase(graphics);
   }

   protected void paintText(Graphics graphics) {
      String text = this.getTruncatedText();
      if (text != null) {
         Color color = this.getForeground();
         if (color != null) {
            graphics.setColor(color.getValue());
         } else {
            graphics.setColor(0);
         }

         graphics.setFont(this.getFont());
         graphics.drawString(text, this.textX, this.textY, 0);
      }

   }

   /**
    * Removing before adding keeps the scroller queued only once.
    */
   protected void onFocus(Component source) {
      if (this.scroller != null) {
         TaskQueue.INSTANCE.remove(this.scroller);
         TaskQueue.INSTANCE.add(this.scroller);
      }

   }

   protected void onBlur(Component source) {
      if (this.scroller != null) {
         TaskQueue.INSTANCE.remove(this.scroller);
         this.textX = this.scrollHome;
         this.scrollStep = 1;
      }
   }
}
