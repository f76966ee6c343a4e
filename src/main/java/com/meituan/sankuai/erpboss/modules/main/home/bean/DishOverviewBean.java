/*
 * Serializable summary of dishes: a redirect URL, an exists flag, a text and four counts (problem,
 * total, star and normal dishes), each behind a plain getter and setter with no checks or derived
 * values.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.io.Serializable;

/**
 * 菜品概览
 */

public class DishOverviewBean implements Serializable{

    /**
     * Fields are package-private, so classes in this package can also read and write them without
     * the accessors; unset counts are 0 and the flag false.
     */
    String redirectUrl;
    boolean exist;
    String text;
    int problemDishesNum;
    int dishesNum;
    int starDishesNum;
    int normalDishesNum;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDishesNum() {
        return dishesNum;
    }

    public void setDishesNum(int dishesNum) {
        this.dishesNum = dishesNum;
    }

    public int getStarDishesNum() {
        return starDishesNum;
    }

    public void setStarDishesNum(int starDishesNum) {
        this.starDishesNum = starDishesNum;
    }

    public int getNormalDishesNum() {
        return normalDishesNum;
    }

    public void setNormalDishesNum(int normalDishesNum) {
        this.normalDishesNum = normalDishesNum;
    }

    public int getProblemDishesNum() {
        return problemDishesNum;
    }

    public void setProblemDishesNum(int problemDishesNum) {
        this.problemDishesNum = problemDishesNum;
    }
}
