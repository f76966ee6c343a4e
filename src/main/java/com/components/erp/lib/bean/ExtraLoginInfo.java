package com.components.erp.lib.bean;

import java.io.Serializable;

/**
 * 宿主附加的登录信息; the host gives none.
 */
public class ExtraLoginInfo implements Serializable {
}
