/*
 * Read-only holder of three strings for one card figure. The count is kept as text rather than a
 * number, so it is shown exactly as given. There are no setters, so the values arrive only through
 * the fields themselves.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;

/**
 * One figure of the real-time business card: its title, its value as text and a note.
 */
@NoProGuard
public class CardItem implements Serializable {
    private String title;
    private String count;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
