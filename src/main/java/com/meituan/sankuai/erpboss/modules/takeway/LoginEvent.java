/*
 * Empty event type with no fields, so the type itself is the whole signal.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

public class LoginEvent {
}
