/*
 * Data holder for searchable features. It keeps a list of Features groups, each with a group name
 * and a list of Feature entries that carry a name, a uri and optional rich text. HistoryFeature
 * copies the name and uri out of a Feature.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class SearchFeature {
    @NoProGuard
    public static class Feature {
        String feature;
        String uri;
        /**
         * Not set by the constructor, so it stays null until setRichText is called.
         */
        String richText;

        public Feature(String feature, String uri) {
            this.feature = feature;
            this.uri = uri;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }
    }

    @NoProGuard
    public static class Features {
        String group;
        /**
         * Null until setFeatureGroup is called; the getter returns this same list reference.
         */
        List<Feature> featureGroup;

        public List<Feature> getFeatureGroup() {
            return featureGroup;
        }

        public void setFeatureGroup(List<Feature> featureGroup) {
            this.featureGroup = featureGroup;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /**
     * Null until setFeatures is called; getFeatures returns this same list reference, not a copy.
     */
    private List<Features> features;

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    public List<Features> getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        // Prints the list through the list's own toString. Features has no toString override here,
        // so its groups print as default object strings.
        return "SearchFeature{" +
                "features=" + features +
                '}';
    }
}
