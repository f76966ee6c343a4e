/*
 * Pairs an enabled flag with display text, using public fields and no logic.
 */
package com.components.erp.lib.settle.bean;

public class StatusFlag {
    public boolean enabled;
    public String text;
}
