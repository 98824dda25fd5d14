/*
 * Holds per-thread activity details as a map of serializable values. getOrCreateInstance binds one
 * instance to the calling thread, and getInstance reads that binding. setOriginalData and
 * setNewData store Jackson-converted copies under two fixed keys. close unbinds the instance, so
 * callers can scope it with try-with-resources.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.dto;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.masker.jackson.DataMaskAnnotationIntrospector;

import java.io.Serializable;
import java.util.HashMap;

public final class ActivityData extends HashMap<String, Serializable> implements AutoCloseable {

    private static final long serialVersionUID = -7154510465748906270L;

    private ActivityData() {
    }

    public ActivityData(ActivityData activityData) {
        super(activityData);
    }

    public static final String KEY_ORIGINAL_DATA = "_originalData";
    public static final String KEY_NEW_DATA = "_newData";

    private static ObjectMapper objectMapper =
        new ObjectMapper().setAnnotationIntrospector(new DataMaskAnnotationIntrospector());

    private static final ThreadLocal<ActivityData> ACTIVITY_DATA = new ThreadLocal<>();

    public static ActivityData getInstance() {
        return ACTIVITY_DATA.get();
    }

    public static ActivityData getOrCreateInstance() {
        ActivityData activityData = ACTIVITY_DATA.get();
        // The first call on a thread creates and binds the map; later calls on that thread return
        // the same one until close.
        if (activityData == null) {
            activityData = new ActivityData();
            ACTIVITY_DATA.set(activityData);
        }
        return activityData;
    }

    public void setOriginalData(Object originalData) {
        put(KEY_ORIGINAL_DATA, serialize(originalData));
    }

    public void setNewData(Object newData) {
        put(KEY_NEW_DATA, serialize(newData));
    }

    private Serializable serialize(Object object) {
        // Serializable values become a fresh instance of their own class; any other value becomes
        // a HashMap of its properties, which still fits the map's value type.
        if (object instanceof Serializable) {
            Serializable serializable = (Serializable) objectMapper.convertValue(object, object.getClass());
            return serializable;
        } else {
            return objectMapper.convertValue(object, new TypeReference<HashMap<String, Object>>() {
            });
        }
    }

    @Override
    public void close() {
        // Removes the current thread's binding whichever instance it is called on; without it, a
        // reused thread would keep seeing the previous data.
        ACTIVITY_DATA.remove();
    }
}
