/*
 * Holds three independent strings through setters and getters; each is null until set.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

public class StringTriple {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getFirstValue() {
        return this.firstValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getThirdValue() {
        return this.thirdValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getSecondValue() {
        return this.secondValue;
    }
}
