/*
 * Serializable wrapper holding a nested request type that declares no members.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;

public class DeleteGroupTo implements Serializable {

    public static class DeleteGroupRequest {

    }

    public DeleteGroupRequest req;
}
