/*
 * Holds one static check for whether an int array contains only zeros.
 */
package cn.fenrator.dcb.unit.basicservice.market;

public abstract class ArrayUtils {
    /**
     * 检查一组数字是否全部都为0，空数组返回false
     */
    public static boolean isAllZero(int[] data) {
        if (data.length < 1) {
            return false;
        }

        // [0, 0] gives true; [0, 3] stops at 3 and gives false; a null array throws at
        // data.length.
        for (int inData : data) {
            if (inData != 0) {
                return false;
            }
        }
        return true;
    }
}
