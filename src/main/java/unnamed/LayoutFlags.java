/*
 * Wraps a byte of alignment bits (1 start, 2 end, 4 center, 8 top, 16 fill, 32 justify) and turns
 * them into child offsets. The single-bit tests read one bit each. isFill and isFillVertical are
 * also true for certain combinations: start or top with neither end nor center counts as fill, and
 * end or center with neither start nor top counts as vertical fill. offsetX and offsetY use those
 * tests to place a preferred size inside the available space. combine builds a new value from the
 * start, top and vertical-fill tests of its first argument and the end, center and fill tests of
 * its second.
 */
package unnamed;

public class LayoutFlags {

    public static final LayoutFlags START_END = new LayoutFlags((byte) 3);
    public static final LayoutFlags START = new LayoutFlags((byte) 1);
    public static final LayoutFlags START_WITH_BIT4 = new LayoutFlags((byte) 5);
    public static final LayoutFlags END = new LayoutFlags((byte) 2);
    public static final LayoutFlags FILL = new LayoutFlags((byte) 16);
    public static final LayoutFlags CENTER = new LayoutFlags((byte) 4);
    public static final LayoutFlags END_WITH_TOP = new LayoutFlags((byte) 10);
    public static final LayoutFlags TOP = new LayoutFlags((byte) 8);
    public static final LayoutFlags TOP_CENTER = new LayoutFlags((byte) 12);
    public static final LayoutFlags JUSTIFY = new LayoutFlags((byte) 32);
    public static final LayoutFlags START_JUSTIFY = new LayoutFlags((byte) 33);
    public static final LayoutFlags END_JUSTIFY = new LayoutFlags((byte) 34);
    public static final LayoutFlags FILL_JUSTIFY = new LayoutFlags((byte) 48);
    public static final LayoutFlags CENTER_JUSTIFY = new LayoutFlags((byte) 36);
    public static final LayoutFlags TOP_JUSTIFY = new LayoutFlags((byte) 40);
    public byte flags;

    private LayoutFlags(byte value) {
        flags = value;
    }

    public boolean isStart() {
        return (flags & 1) == 1;
    }

    public boolean isTop() {
        return (flags & 8) == 8;
    }

    public boolean isEnd() {
        return (flags & 2) == 2;
    }

    public boolean isCenter() {
        return (flags & 4) == 4;
    }

    /**
     * START (1) has start set without end or center, so it fills; START_END (3) has end set, so
     * only bit 16 would make it fill.
     */
    public boolean isFill() {
        if ((flags & 16) == 16)
            return true;
        else return (isStart() || isTop()) && !isEnd() && !isCenter();
    }

    public boolean isFillVertical() {
        if ((flags & 16) == 16)
            return true;
        else return (isEnd() || isCenter()) && !isStart() && !isTop();
    }

    public boolean isJustify() {
        return (flags & 32) == 32;
    }

    /**
     * Fill gives half the spare room and center gives all of it. With width 100 and preferred 40,
     * START gives 30, CENTER gives 60 and END gives 0.
     */
    public int offsetX(int width, int preferredWidth) {
        if (isFill()) return (width - preferredWidth) / 2;
        if (isCenter()) return width - preferredWidth;
        return 0;
    }

    /**
     * With height 50 and preferred 20, CENTER counts as vertical fill and gives 15, TOP gives 30
     * and START gives 0.
     */
    public int offsetY(int height, int preferredHeight) {
        if (isFillVertical()) return (height - preferredHeight) / 2;
        if (isTop()) return height - preferredHeight;
        return 0;
    }

    public static LayoutFlags combine(LayoutFlags lf1, LayoutFlags lf2) {
        // A null argument yields null rather than a default, and the result is always a new
        // instance, never one of the constants. combine(START, CENTER) takes 1 from the first and
        // 4 from the second, giving 5. END_WITH_TOP (10) combined with itself gives 8 | 2 = 10.
        if (lf1 == null || lf2 == null) return null;
        byte flags = (byte) ((lf1.isStart() ? 1 : 0) | (lf1.isFillVertical() ? 16 : 0) | (lf1.isTop() ? 8 : 0) | (lf2.isEnd() ? 2 : 0) | (lf2.isFill() ? 16 : 0) | (lf2.isCenter() ? 4 : 0));
        return new LayoutFlags(flags);
    }
}
