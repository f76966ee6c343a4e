/*
 * Delegates lookups to the model class's loader as its parent, so classes that loader can see
 * resolve.
 */
package com.dianping.titansmodel;

/**
 * Class loader for reading a Parcel's array of one model class: it loads through that class's own
 * loader.
 */
public class ParcelClassLoader extends ClassLoader {

    public ParcelClassLoader(Class<?> modelClass) {
        super(modelClass.getClassLoader());
    }
}
