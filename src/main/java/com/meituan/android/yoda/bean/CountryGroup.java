/*
 * Gson model for one letter's group of countries, read from the JSON keys letter and countries.
 */
package com.meituan.android.yoda.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryGroup {

    @SerializedName("letter")
    private String letter;

    @SerializedName("countries")
    private List<Country> countries;

    public String getLetter() {
        return letter;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * One entry with a display name and a country code; fields stay null when the JSON omits them.
     */
    public static class Country {
        /**
         * 国家名
         */
        @SerializedName("name")
        private String name;

        /**
         * 国家码
         */
        @SerializedName("code")
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
