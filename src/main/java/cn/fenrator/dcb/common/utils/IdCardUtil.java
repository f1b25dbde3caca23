/*
 * Holds lookup tables for identity numbers (region codes to region names, check characters and
 * weights) and a length check; the tables are package-visible static state with no accessor here.
 */
package cn.fenrator.dcb.common.utils;

import java.util.HashMap;
import java.util.Map;

public class IdCardUtil {
    /**
     * Filled once by the static initializer; keys are two-digit codes such as 11 or 91, and a code
     * that is absent gives null from get.
     */
    static final Map<Integer,String> provinces = new HashMap<>();

    // 以下字段防止修改
    static final int[] checkCodes = new int[]{'1','0','X','9','8','7','6','5','4','3','2'};
    /**
     * There are 17 weights and 11 check characters; checkCodes keeps the chars as ints, so 'X' is
     * stored as 88.
     */
    static final int[] weights = new int[]{7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};

    static {
        provinces.put(11, "北京");
        provinces.put(12, "天津");
        provinces.put(13, "河北");
        provinces.put(14, "山西");
        provinces.put(15, "内蒙古");
        provinces.put(21, "辽宁");
        provinces.put(22, "吉林");
        provinces.put(23, "黑龙江");
        provinces.put(31, "上海");
        provinces.put(32, "江苏");
        provinces.put(33, "浙江");
        provinces.put(34, "安徽");
        provinces.put(35, "福建");
        provinces.put(36, "江西");
        provinces.put(37, "山东");
        provinces.put(41, "河南");
        provinces.put(42, "湖北");
        provinces.put(43, "湖南");
        provinces.put(44, "广东");
        provinces.put(45, "广西");
        provinces.put(46, "海南");
        provinces.put(50, "重庆");
        provinces.put(51, "四川");
        provinces.put(52, "贵州");
        provinces.put(53, "云南");
        provinces.put(54, "西藏");
        provinces.put(61, "陕西");
        provinces.put(62, "甘肃");
        provinces.put(63, "青海");
        provinces.put(64, "宁夏");
        provinces.put(65, "新疆");
        provinces.put(71, "台湾");
        provinces.put(81, "香港");
        provinces.put(82, "澳门");
        provinces.put(91, "外国");
    }

    /**
     * 验证是不是15为或者18位证件号
     * @param id 证件号
     * @return boolean
     * */
    public static boolean isIdLength(String id){
        // Only the length is checked: null gives false, and any 15- or 18-character string passes
        // whatever it contains, e.g. "abcdefghijklmno".
        return id != null && (id.length() == 15 || id.length() == 18);
    }
}
