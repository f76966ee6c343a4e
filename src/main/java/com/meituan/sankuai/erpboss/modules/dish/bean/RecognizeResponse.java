/*
 * Holds a recognition result: two dish lists, a menu image URL and a map of error messages.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.ArrayList;
import java.util.HashMap;

@NoProGuard
public class RecognizeResponse {
    /**
     * Both lists start empty, while menuImgUrl and errorMessages start as null.
     */
    public ArrayList<Dish> dishSkus = new ArrayList<>();
    public ArrayList<Dish> ocrRecognizedDishSkus = new ArrayList<>();
    public String menuImgUrl;
    public HashMap<String, String> errorMessages;
}
