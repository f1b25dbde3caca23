/*
 * Colours each match of a regular expression in a text by attaching a foreground-colour span, and
 * returns the text even when the pattern fails.
 */
package cn.fenrator.dcb.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.fenrator.dcb.Statistics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KeywordHighlighter {

    private static JoinPoint.StaticPart printJoinPoint = null;

    /** Aspectj types */
    private static void ajcClinit() {
        Factory jpFactory = new Factory("KeywordUtil.java", KeywordHighlighter.class);
        printJoinPoint = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 39);
    }

    static {
        ajcClinit();
    }

    public static SpannableString highlight(int color,String originTxt,String regex){
        // Null text becomes empty, so the result is never null.
        if (originTxt==null) originTxt="";
        SpannableString spannableString = new SpannableString(originTxt); // 实例化SpannableString
        try {
            Pattern p = Pattern.compile(regex); // 正则表达式
            Matcher m = p.matcher(spannableString);// 操作的字符串
            // Each non-overlapping match gets its own span; e.g. the regex "ab" on "xabyab"
            // colours ranges 1–3 and 4–6.
            while (m.find()) { // 找出合条件的
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 对Spannable 进行着色
            }
        }catch (Exception e){
            // An invalid or null regex ends up here, and the text is returned without colour.
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printJoinPoint,null,e));
            e.printStackTrace();
        }
        return spannableString;
    }
}
