package com.meituan.mmp.lib.utils;

import unnamed.MarkerAnnotation;

public class AnnotationChecker {
    // reading the annotation fails if the class or the annotation cannot be loaded
    public static boolean hasAnnotation(ClassProvider classProvider) {
        try {
            Class<?> theClass = classProvider.getTargetClass();
            MarkerAnnotation annotation = theClass.getAnnotation(MarkerAnnotation.class);
            return annotation != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public interface ClassProvider {
        Class<?> getTargetClass();
    }


}
