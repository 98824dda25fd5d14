package com.gitlab.fenteto.crp.gateway.system.activity.dto;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;
import com.gitlab.fenteto.crp.gateway.masker.jackson.DataMaskAnnotationIntrospector;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;

public final class ActivityData extends HashMap<String, Serializable> implements AutoCloseable{
    @Serial
    private static final long serialVersionUID = -7154510465748906270L;

    public static final String KEY_ORIGINAL_DATA = "_originalData";
    public static final String KEY_NEW_DATA = "_newData";

    /**
     * Private, so callers get the thread-bound instance through getOrCreateInstance.
     */
    private ActivityData() {
    }

    /**
     * Shallow copy: the new map shares its value objects with the source.
     */
    public ActivityData(ActivityData activityData) {
        super(activityData);
    }

    private static ObjectMapper objectMapper = ObjectMapperConfiguration.createObjectMapper()
            .setAnnotationIntrospector(new DataMaskAnnotationIntrospector());

    /**
     * One instance per thread. close() must run after each use, or the map stays bound to a reused
     * pooled thread.
     */
    private static final ThreadLocal<ActivityData> ACTIVITY_DATA = new ThreadLocal<>();

    /**
     * Get instance of {@link ActivityData}
     *
     * @return ActivityData
     */
    public static ActivityData getInstance() {
        // Returns null if nothing was created on this thread or after close().
        return ACTIVITY_DATA.get();
    }

    /**
     * Creates a new instance of {@link ActivityData} if instance is not existed
     *
     * @return ActivityData
     */
    public static ActivityData getOrCreateInstance() {
        // Later calls on the same thread return this same map.
        ActivityData activityData = ACTIVITY_DATA.get();
        if (activityData == null) {
            activityData = new ActivityData();
            ACTIVITY_DATA.set(activityData);
        }
        return activityData;
    }

    /**
     * To set original data as "_originalData", if the item is of type {@link Serializable}, make a copy for marshalled data.
     *
     * @param obj managed entity
     */
    public void setOriginalData(Object obj) {
        put(KEY_ORIGINAL_DATA, serialize(obj));
    }

    /**
     * To set new data as "_newData", if the item is of type {@link Serializable}, make a copy for marshalled data.
     *
     * @param obj entity which is updated
     */
    public void setNewData(Object obj) {
        put(KEY_NEW_DATA, serialize(obj));
    }

    private Serializable serialize(Object obj) {
        if (obj instanceof Serializable) {
            @SuppressWarnings("unchecked")
            Class<Serializable> clz = (Class<Serializable>) obj.getClass();
            // Converts to the object's own runtime class through the masking mapper, so the stored
            // value keeps its type.
            return objectMapper.convertValue(obj, clz); //create a copy
        } else {
            //Map type
            return objectMapper.convertValue(obj, new TypeReference<HashMap<String, Object>>() {
            });
        }
    }

    @Override
    public void close() {
        // Unbinds the instance from the current thread only; its entries are left in place.
        ACTIVITY_DATA.remove();
    }

}
