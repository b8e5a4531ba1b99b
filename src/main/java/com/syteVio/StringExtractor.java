/*
 * Pulls out the text between a start marker and an end marker, either the first match or every
 * non-overlapping match. Both methods search for the end marker only after the start marker, and
 * they answer null or unmatched input with an empty result rather than null.
 */
package com.syteVio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StringExtractor {
    private static final String TAG = "StringExtractor";

    /**
     * 获取在startTag和endTag之间的字符串
     * @param source 原始字符串
     * @param startTag 起始标记
     * @param endTag 结束标记
     * @return 提取出的字符串，未找到返回空字符串
     */
    public static String extract(String source, String startTag, String endTag) {
        // 空值校验
        if (source == null || startTag == null || endTag == null) {
            Log.w(TAG, "输入参数存在null值");
            return "";
        }

        // 定位起始标记
        int startIndex = source.indexOf(startTag);
        // Only the first start tag is used: the source "a[x]b[y]" with "[" and "]" yields "x".
        if (startIndex == -1) {
            Log.d(TAG, "未找到起始标记: " + startTag);
            return "";
        }
        

        // 定位结束标记
        int endIndex = source.indexOf(endTag, startIndex + startTag.length());
        if (endIndex == -1) {
            Log.d(TAG, "未找到结束标记: " + endTag);
            return "";
        }

        // 提取并返回结果
        return source.substring(startIndex + startTag.length(), endIndex);
    }
    
    /**
     * 查找并返回所有符合条件的值
     * @param source 原始字符串
     * @param startTag 起始标记
     * @param endTag 结束标记
     * @return 符合条件的所有字符串列表
     */
    public static List<String> extractAll(String source, String startTag, String endTag) {
        List<String> results = new ArrayList<>();
        
        // 空值校验
        if (source == null || startTag == null || endTag == null) {
            Log.w(TAG, "输入参数存在null值");
            return results;
        }
        
        int searchStartPos = 0;
        
        // Each round resumes after the last end tag, so matches never overlap; with "'" as both
        // tags, "'a'b'c'" yields "a" and "c" and skips "b".
        while (searchStartPos < source.length()) {
            // 定位起始标记
            int startTagIndex = source.indexOf(startTag, searchStartPos);
            if (startTagIndex == -1) {
                break;
            }
            
            // 定位结束标记
            int endTagIndex = source.indexOf(endTag, startTagIndex + startTag.length());
            if (endTagIndex == -1) {
                // An unmatched start tag ends the search, and the matches found so far are kept.
                break;
            }
            
            // 提取并添加结果
            String extracted = source.substring(startTagIndex + startTag.length(), endTagIndex);
            results.add(extracted);
            
            // 更新搜索位置到当前结束标记之后
            searchStartPos = endTagIndex + endTag.length();
        }
        
        return results;
    }
}
