package com.gitlab.fenteto.crp.transunion.converter.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for post-processing converted records.
 * Applies segment tags and related name segment tags to converted records.
 */
public class RecordPostProcessor {

    private RecordPostProcessor() {
        // Private constructor to prevent instantiation
    }

    /**
     * Applies CSV-specific post-processing to converted records.
     * Assigns segment tags to list items that don't have them.
     *
     * @param record The converted record object
     */
    public static void applyCSVPostProcessing(Object record) {
        if (record == null) return;

        try {
            // Only fields declared on the record's own class are scanned, so inherited list fields
            // get no tags.
            Class<?> recordClass = record.getClass();

            // Apply segment tags to all list fields
            for (Field field : recordClass.getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    List<?> list = (List<?>) field.get(record);

                    if (list != null && !list.isEmpty()) {
                        // The first element decides the item class for the whole list, so every
                        // item is assumed to share it.
                        Object firstItem = list.get(0);
                        Class<?> itemClass = firstItem.getClass();

                        // Apply segment tags if the list items have them
                        try {
                            // SEGMENT_TAGS must be a static List<String>, since it is read with a
                            // null instance. A class without it is skipped quietly, and any other
                            // failure only prints a warning.
                            Field segmentTagsField = itemClass.getDeclaredField("SEGMENT_TAGS");
                            segmentTagsField.setAccessible(true);
                            @SuppressWarnings("unchecked") List<String> segmentTags = (List<String>) segmentTagsField.get(null);

                            Method setSegmentTagMethod = findSetSegmentTagMethod(itemClass);
                            Method getSegmentTagMethod = findGetSegmentTagMethod(itemClass);

                            if (setSegmentTagMethod != null && getSegmentTagMethod != null) {
                                // Tags are assigned by position: item i gets SEGMENT_TAGS[i].
                                // Items past the end of the tag list keep whatever tag they
                                // already have.
                                for (int i = 0; i < list.size() && i < segmentTags.size(); i++) {
                                    Object item = list.get(i);
                                    String existingTag = (String) getSegmentTagMethod.invoke(item);
                                    // Only blank tags or the literal "EMPTY" are replaced, so tags
                                    // already set during parsing are kept.
                                    if (StringUtils.isBlank(existingTag) || "EMPTY".equals(existingTag)) {
                                        setSegmentTagMethod.invoke(item, segmentTags.get(i));
                                    }
                                }
                            }
                        } catch (NoSuchFieldException e) {
                            // List items don't have SEGMENT_TAGS field, skip
                        } catch (Exception e) {
                            // Log error but continue
                            System.err.println("Warning: Failed to apply segment tags for " + itemClass.getSimpleName() + ": " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are reported to stderr and never thrown, so the record may be left partly
            // tagged.
            System.err.println("Warning: Post-processing failed for " + record.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * Applies post-processing for related name segment tags.
     *
     * @param record            The parent record being built
     * @param segmentObject     The parsed segment object
     * @param segmentId         The segment identifier (e.g., "NA")
     * @param currentNameSegmentTag Holder for current name segment tag (mutable)
     */
    @SuppressWarnings("unchecked")
    public static void applyRecordFormatPostProcessing(Object record, Object segmentObject, String segmentId, Holder<String> currentNameSegmentTag) {
        if (segmentObject == null) return;

        try {
            // Track name segment tags (NA)
            if ("NA".equals(segmentId) && hasMethod(segmentObject.getClass(), "getSegmentTag")) {
                Method getSegmentTag = segmentObject.getClass().getMethod("getSegmentTag");
                String nameTag = (String) getSegmentTag.invoke(segmentObject);
                // A blank NA tag leaves the previous tag in place.
                if (currentNameSegmentTag != null && StringUtils.isNotBlank(nameTag)) {
                    currentNameSegmentTag.setContent(nameTag);
                }
            }

            // Apply relatedNameSegmentTag to segments that support it
            if (currentNameSegmentTag != null && StringUtils.isNotBlank(currentNameSegmentTag.getContent())) {
                if (hasMethod(segmentObject.getClass(), "setRelatedNameSegmentTag")) {
                    Method setRelatedNameSegmentTag = segmentObject.getClass().getMethod("setRelatedNameSegmentTag", String.class);
                    setRelatedNameSegmentTag.invoke(segmentObject, currentNameSegmentTag.getContent());
                }
            }
        } catch (Exception e) {
            // Log warning but don't fail
            System.err.println("Warning: Record format post-processing failed: " + e.getMessage());
        }
    }

    /**
     * Finds the setSegmentTag method for an object or its superclasses.
     */
    private static Method findSetSegmentTagMethod(Class<?> clazz) {
        try {
            return clazz.getMethod("setSegmentTag", String.class);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                return findSetSegmentTagMethod(superClass);
            }
            return null;
        }
    }

    /**
     * Finds the getSegmentTag method for an object or its superclasses.
     */
    private static Method findGetSegmentTagMethod(Class<?> clazz) {
        try {
            return clazz.getMethod("getSegmentTag");
        } catch (NoSuchMethodException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null && superClass != Object.class) {
                return findGetSegmentTagMethod(superClass);
            }
            return null;
        }
    }

    /**
     * Checks if a class has a specific method.
     */
    private static boolean hasMethod(Class<?> clazz, String methodName) {
        // Callers pass only the two names handled here. Each is looked up as a public method, and
        // the setter must take a single String.
        try {
            if ("getSegmentTag".equals(methodName)) {
                clazz.getMethod("getSegmentTag");
            } else if ("setRelatedNameSegmentTag".equals(methodName)) {
                clazz.getMethod("setRelatedNameSegmentTag", String.class);
            }
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
