package com.gitlab.fenteto.crp.transunion.converter.utils;

import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for mapping segments from TransUnion data formats to wrapper structures.
 * Uses reflection to automatically identify segment types based on their field annotations.
 */
public class SegmentMapper {

    private SegmentMapper() {
        // Private constructor to prevent instantiation
    }

    /**
     * Keyed by wrapper class. Each map is built once and the same instance is returned on every
     * later call, so callers must not modify it.
     */
    private static final Map<Class<?>, Map<String, SegmentInfo>> cache = new HashMap<>();

    /**
     * Builds a mapping of segment IDs to segment class information for a wrapper type.
     * Automatically discovers segments by examining the model field annotations.
     *
     * @param wrapperClass The wrapper class containing segment fields
     * @return A map of segment IDs to their corresponding SegmentInfo
     */
    public static Map<String, SegmentInfo> buildSegmentMap(Class<?> wrapperClass) {
        // Example: a field List<TUEFResponseVehicleCollateral11> vehicleCollaterals maps "VE" to a
        // list entry with setter setVehicleCollaterals and getter getVehicleCollaterals.
        if (cache.containsKey(wrapperClass)) {
            return cache.get(wrapperClass);
        }

        Map<String, SegmentInfo> segmentMap = new HashMap<>();

        // Scan all fields in the wrapper class
        for (Field field : wrapperClass.getDeclaredFields()) {
            Class<?> fieldType = getActualFieldType(field);

            if (fieldType != null) {
                // Try to extract segment ID from the class
                String segmentId = extractSegmentId(fieldType);

                // Fields whose type yields no segment id are not mapped. If two fields share an
                // id, the one later in getDeclaredFields order wins.
                if (segmentId != null && !segmentId.isEmpty()) {
                    String setterName = "set" + capitalize(field.getName());
                    boolean isList = List.class.isAssignableFrom(field.getType());
                    String getterName = "get" + capitalize(field.getName());

                    segmentMap.put(segmentId, new SegmentInfo(
                            fieldType,
                            setterName,
                            getterName,
                            isList,
                            field.getName()
                    ));
                }
            }
        }

        // Add the ES marker, which has no segment class
        segmentMap.put("ES", null);

        // The map always holds "ES" with a null value, so callers must recognise it with
        // containsKey rather than a null check and must not read a SegmentInfo from it.
        cache.put(wrapperClass, segmentMap);
        return segmentMap;
    }

    /**
     * Gets the actual field type, handling List<T> generics.
     */
    private static Class<?> getActualFieldType(Field field) {
        // If it's a list, get the generic type
        if (List.class.isAssignableFrom(field.getType())) {
            // Only a List with a concrete class argument resolves. A raw List, or a wildcard or
            // type-variable argument, returns null and the field is skipped.
            Type genericType = field.getGenericType();
            if (genericType instanceof ParameterizedType) {
                Type[] typeArgs = ((ParameterizedType) genericType).getActualTypeArguments();
                if (typeArgs.length > 0 && typeArgs[0] instanceof Class) {
                    return (Class<?>) typeArgs[0];
                }
            }
        } else {
            // Primitives, anything in java.lang such as String, and Date are treated as plain
            // values, not segments.
            Class<?> fieldType = field.getType();
            // Skip primitive types and common Java types
            if (!fieldType.isPrimitive() &&
                    !fieldType.getName().startsWith("java.lang") &&
                    !Date.class.equals(fieldType)) {
                return fieldType;
            }
        }
        return null;
    }

    /**
     * Extracts the segment ID from a segment class by examining its @TransUnionField annotations.
     * Returns the first non-blank id found on a declared field of the class or its direct superclass.
     */
    private static String extractSegmentId(Class<?> segmentClass) {
        // The result depends on getDeclaredFields order, so the segment tag should be the first
        // annotated field of the class.
        try {
            // First look at the fields declared directly in the class
            for (Field field : segmentClass.getDeclaredFields()) {
                TransUnionField annotation = field.getAnnotation(TransUnionField.class);
                if (annotation != null && StringUtils.isNotBlank(annotation.id())) {
                    return annotation.id();
                }
            }

            // If not found, check the superclass
            Class<?> superClass = segmentClass.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                for (Field field : superClass.getDeclaredFields()) {
                    TransUnionField annotation = field.getAnnotation(TransUnionField.class);
                    if (annotation != null && StringUtils.isNotBlank(annotation.id())) {
                        return annotation.id();
                    }
                }
            }
        } catch (Exception e) {
            // If reflection fails, skip this segment
            return null;
        }
        return null;
    }

    /**
     * Capitalizes the first letter of a string.
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Information about a segment mapping.
     */
    public static class SegmentInfo {
        private final Class<?> segmentClass;
        private final String setterMethodName;
        private final String getterMethodName;
        private final boolean isList;
        private final String fieldName;

        public SegmentInfo(Class<?> segmentClass, String setterMethodName, String getterMethodName, boolean isList, String fieldName) {
            this.segmentClass = segmentClass;
            this.setterMethodName = setterMethodName;
            this.getterMethodName = getterMethodName;
            this.isList = isList;
            this.fieldName = fieldName;
        }

        public Class<?> getSegmentClass() {
            return segmentClass;
        }

        public String getSetterMethodName() {
            return setterMethodName;
        }

        public String getGetterMethodName() {
            return getterMethodName;
        }

        public boolean isList() {
            return isList;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Applies a parsed segment to a wrapper record using reflection.
     *
     * @param record        The wrapper record to apply the segment to
     * @param segmentObject The parsed segment object
     * @param segmentInfo   The segment mapping information
     * @throws Exception if reflection fails
     */
    public static void applySegment(Object record, Object segmentObject, SegmentInfo segmentInfo) throws Exception {
        // For list segments the getter must return the list the record actually holds, since the
        // segment is added to it after the call; a copy would drop it.
        if (segmentInfo.isList()) {
            // For lists, get current list and add the segment
            Method getter = record.getClass().getMethod(segmentInfo.getGetterMethodName());
            List<Object> list = (List<Object>) getter.invoke(record);
            // A null list is replaced by a new one, stored through the setter before the add, so
            // the first segment of a type starts the list.
            if (list == null) {
                list = new ArrayList<>();
                Method setter = record.getClass().getMethod(segmentInfo.getSetterMethodName(), List.class);
                setter.invoke(record, list);
            }
            list.add(segmentObject);
        } else {
            // For single segments, just set it
            Method setter = record.getClass().getMethod(segmentInfo.getSetterMethodName(), segmentInfo.getSegmentClass());
            // The setter was looked up by the exact segment class, so one declared with a
            // supertype parameter makes getMethod throw NoSuchMethodException.
            setter.invoke(record, segmentObject);
        }
    }
}
