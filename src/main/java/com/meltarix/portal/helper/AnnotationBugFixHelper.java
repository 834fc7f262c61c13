/*
 * Forces Jackson's JsonProperty and JsonIgnoreProperties classes to load and initialise once,
 * through Class.forName with initialize set to true, in the class loader that defined each.
 */
package com.meltarix.portal.helper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import timber.log.Timber;

/**
 * Loads the annotation classes that the JSON mapping reads by reflection once, on the main thread
 * at start, so that reading them later from several threads at once does not fail.
 */
public final class AnnotationBugFixHelper {

    private static final Class<?>[] ANNOTATION_CLASSES = {JsonProperty.class, JsonIgnoreProperties.class};

    private AnnotationBugFixHelper() {
    }

    public static void loadAnnotationClasses() {
        for (Class<?> annotationClass : ANNOTATION_CLASSES) {
            try {
                // The second argument true runs static initialisation now, not on first reflective
                // use.
                Class.forName(annotationClass.getName(), true, annotationClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                // A missing class is only logged, and start-up goes on with the next one.
                Timber.w(e, "Annotation class not loaded");
            }
        }
    }
}
