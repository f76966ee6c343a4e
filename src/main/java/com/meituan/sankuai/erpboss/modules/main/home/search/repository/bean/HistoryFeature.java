/*
 * Search history entry for one feature. Equality and hashing use only the feature name and uri, so
 * re-adding the same feature later gives an equal entry, while compareTo orders entries newest
 * first by time.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.Objects;

@NoProGuard
public class HistoryFeature implements Comparable<HistoryFeature> {
    public String feature;
    public String uri;
    public long time;

    public HistoryFeature(SearchFeature.Feature feature, long time) {
        this.feature = feature.getFeature();
        this.uri = feature.getUri();
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HistoryFeature that = (HistoryFeature) o;
        // Both fields must be non-null, since feature.equals and uri.equals are called on this
        // object's values.
        if (!feature.equals(that.feature) || !uri.equals(that.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(feature, uri);
    }

    @Override
    public int compareTo(HistoryFeature o) {
        // A larger time sorts first: times 200 and 100 give -1, which puts 200 ahead. Equal times
        // compare as 0 even for different features.
        if (time > o.time) {
            return -1;
        } else if (time < o.time) {
            return 1;
        } else {
            return 0;
        }
    }
}
