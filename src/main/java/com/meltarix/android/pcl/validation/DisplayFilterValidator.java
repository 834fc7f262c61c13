/*
 * Base for filter checks: a JSON filter string is parsed into type T with Jackson, ignoring
 * unknown properties and supporting Kotlin classes, and the parsed object and a weight go to the
 * subclass's isValid.
 */
package com.meltarix.android.pcl.validation;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.IOException;

import timber.log.Timber;

public abstract class DisplayFilterValidator<T> {

    private ObjectMapper objectMapper = new ObjectMapper();
    private Class<T> type;

    public DisplayFilterValidator(Class<T> type) {
        this.type  = type;
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.registerModule(new KotlinModule());
    }

    public boolean checkValid(String filter, int weight) {
        try {
            // Parse failures are logged and give false, so badly formed JSON never reaches
            // isValid.
            T parsedFilter = objectMapper.readValue(filter, type);
            return isValid(parsedFilter, weight);
        } catch (IOException e) {
            Timber.e(e, "Failed parsing filter");
        }
        return false;
    }

    public abstract boolean isValid(T parsedFilter, int weight);

}
