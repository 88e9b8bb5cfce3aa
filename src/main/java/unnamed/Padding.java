package unnamed;

/**
 * 边框,用于指定控件内部的边框
 */
public class Padding {

    /**
     * 上边框
     */
    public int top;
    /**
     * 左边框
     */
    public int left;

    /**
     * 下边框
     */
    public int bottom;

    /**
     * 右边框
     */
    public int right;

    /**
     * 构造一个各个方向都为0的边框
     */
    public Padding() {
        this(0, 0, 0, 0);
    }

    /**
     * 四个数字分别指定top,right,bottom,left.符合css规范
     * @param top 上边框
     * @param right 右边框
     * @param bottom 底边框
     * @param left 左边框
     */
    public Padding(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
