/*
 * Applies a fixed, non-empty sequence of transformations one after another, feeding each one's
 * output into the next, and returns the last result. Intermediate resources are handed to `e()`
 * once they are no longer needed. The cache id is the concatenation of every member's id, built on
 * first use and then kept in `cacheKey`.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MultiTransformation<T> implements Transformation<T> {
    private final Collection<? extends Transformation<T>> transformations;
    private String cacheKey;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty argument list is rejected here, so `transform` always runs at least one
        // transformation and never just returns its input.
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            this.transformations = Arrays.asList(transformations);
        }
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        Iterator<? extends Transformation<T>> iterator = this.transformations.iterator();

        while(iterator.hasNext()) {
            Transformation<T> transformation = iterator.next();
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // Release intermediate results that are neither the input nor the latest output
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.e();
            }

            previous = transformed;
        }

        return previous;
    }

    @Override
    public String getId() {
        // The id is built once, in list order. Ids "x" and "y" give "xy"; a different order gives
        // a different key.
        if (this.cacheKey == null) {
            StringBuilder builder = new StringBuilder();
            Iterator<? extends Transformation<T>> iterator = this.transformations.iterator();

            while(iterator.hasNext()) {
                Transformation<T> transformation = iterator.next();
                builder.append(transformation.getId());
            }

            this.cacheKey = builder.toString();
        }

        return this.cacheKey;
    }
}
