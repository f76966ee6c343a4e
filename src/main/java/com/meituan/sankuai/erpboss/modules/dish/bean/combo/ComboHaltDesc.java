/*
 * Holds a combo's halt state and renders its halt reasons as one line of text. describeHalt writes
 * a prefix, then, for reason types 11, 12 and 13 in that order, lists matching dish names followed
 * by that type's message, and finally drops the last character. It returns null when haltInfos is
 * null or empty.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.util.List;

import unnamed.CollectionUtils;

public class ComboHaltDesc {
    public boolean halted;

    public int status;
    public String no;
    public List<ComboReason> haltInfos; // 停售信息

    public int minCount;
    public int type;

    public boolean hasHalt() {
        return !CollectionUtils.isEmpty(haltInfos);
    }

    public String describeHalt() {
        if (!CollectionUtils.isEmpty(haltInfos)) {
            StringBuilder sb = new StringBuilder();
            return appendHaltPrefix(sb).appendAllReasons(sb).toString();
        }
        return null;
    }

    private ComboHaltDesc appendGroupDeleted(StringBuilder sb) {
        if (hasReasonOfType(sb, 13)) {
            trimTrailingComma(sb);
            sb.append("分组被删除了；");
        }
        return this;
    }

    private ComboHaltDesc appendDishDeleted(StringBuilder sb) {
        if (hasReasonOfType(sb, 11)) {
            trimTrailingComma(sb);
            sb.append("菜品被删除了；");
        }
        return this;
    }

    private ComboHaltDesc appendGroupHalted(StringBuilder sb) {
        if (hasReasonOfType(sb, 12)) {
            trimTrailingComma(sb);
            sb.append("分组被停售了；");
        }
        return this;
    }

    private ComboHaltDesc appendHaltPrefix(StringBuilder sb) {
        sb.append("停售原因：");
        return this;
    }

    /**
     * Deletes the last character, whatever it is: the comma after listed names, or at the end the
     * separator closing the last message.
     */
    private StringBuilder trimTrailingComma(StringBuilder sb) {
        final int length = sb.length();
        sb.delete(length-1, length);
        return sb;
    }

    /**
     * Appends up to two matching names, each followed by a comma; with reasons A and B the builder
     * gains "A,B" plus the suffix and a comma.
     */
    private boolean hasReasonOfType(StringBuilder sb, int type) {
        int matchedCount = 0;
        boolean hasMatch = false;
        for (ComboReason reason : haltInfos) {
            if (reason.type != type) {
                continue;
            }
            ++matchedCount;
            sb.append(reason.dishName);
            // 最多列出两项
            if (matchedCount == 2) {
                sb.append("等,");
                hasMatch = true;
                break;
            } else {
                sb.append(',');
            }
            hasMatch = true;
        }
        return hasMatch;
    }

    private StringBuilder appendAllReasons(StringBuilder sb) {
        return appendDishDeleted(sb).appendGroupHalted(sb).appendGroupDeleted(sb).trimTrailingComma(sb);
    }
}
