/*
 * Converts between TransUnion strings and record objects whose fields carry TransUnionField,
 * moving each value through the field's public getter or setter and a FieldFormatter created for
 * that field. Loading builds the record, collects its annotated fields and reads tagged entries of
 * id, two-digit length and value, matching each id to a field. Export walks the same field list:
 * HeaderOrEs classes emit bare values with no id or length, others id, length and value for each
 * non-empty field. processTransUnionHeader reads headers as consecutive fixed-width fields.
 */
package com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.BooleanPattern;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DatePattern;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.options.DecimalPattern;
import com.gitlab.fenteto.crp.transunion.converter.utils.Holder;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A simple reader class for loading fixed format records with FieldFormatter annotations
 *
 */
public final class FormatManager {

    /** singleton instance */
    private static final FormatManager INSTANCE = new FormatManager();

    /**
     * Get the singleton instance
     * 
     * @return singleton instance
     */
    public static FormatManager getInstance() {
        // Eagerly created single instance; the class keeps no instance fields, so one object
        // serves all callers.
        return INSTANCE;
    }

    private FormatManager() {
    }

    /**
     * Passes a throwaway Holder, so the count of characters consumed is discarded.
     */
    public <T> T load(Class<T> clazz, String data) throws FormatException {
        T instance = createRecordInstance(clazz);
        List<Pair<TransUnionField, Field>> fieldList = retrieveAnnotatedFields(clazz);
        processTransUnionData(data, clazz, instance, fieldList, new Holder<>());
        return instance;
    }

    /**
     * The holder receives the number of characters consumed only when reading stops early at an
     * unknown id or a second alphabetic segment tag; if the data runs out first, the holder is
     * left untouched.
     */
    public <T> T load(Class<T> clazz, String data, Holder<Integer> segmentStrLengthHolder) throws FormatException {
        T instance = createRecordInstance(clazz);
        List<Pair<TransUnionField, Field>> fieldList = retrieveAnnotatedFields(clazz);
        processTransUnionData(data, clazz, instance, fieldList, segmentStrLengthHolder);
        return instance;
    }

    /**
     * Serializes an annotated TransUnion record to a single string increasing the string provided
     * 
     * @param <T>
     * @param record
     * @return formatted string
     * @throws FormatException
     */
    public <T> String export(T record) throws FormatException {
        return export("", record);
    }

    /**
     * Serializes an annotated TransUnion record to a single string increasing the string provided
     * 
     * @param <T>
     * @param merge
     * @param record
     * @return formatted string
     * @throws FormatException
     */
    public <T> String export(String merge, T record) throws FormatException {
        Class<?> clazz = record.getClass();
        // Output starts with merge, so several records can be chained by passing the previous
        // result back in.
        StringBuffer result = new StringBuffer(merge);

        // load data from all annotated fields
        List<Pair<TransUnionField, Field>> fieldList = retrieveAnnotatedFields(clazz);
        for (Pair<TransUnionField, Field> field : fieldList) {
            TransUnionField anno = field.getKey();
            String val = parseDataFromField(field, clazz, record);
            // Header or end-segment classes write bare values aligned to fixLength;
            // processTransUnionHeader splits them again using fixLength alone.
            if(anno.fixLength() > 0 && isHeaderOrEs(clazz))
            	val = anno.align().apply(val, anno.fixLength(), anno.paddingChar());
            else if(!isHeaderOrEs(clazz)){
                // Null means no usable getter or an empty formatted value; the field is left out
                // entirely, so loading that string later leaves the field at its default.
                if(val == null){
                    continue;
                }
                result.append(anno.id());
                // The length prefix is the value's length left-padded to two digits, e.g. id "01"
                // with value "ABC" gives "0103ABC"; the reader takes exactly two digits, so values
                // must stay under 100 characters.
                result.append(StringUtils.leftPad(Integer.toString(val.length()), 2, '0'));
            }
            result.append(val);
        }
        return result.toString();
    }

    /**
     * check if class defined is a header or e/s. Check is done by searching for {@link HeaderOrEs} annotation.
     * 
     * @param fixedFormatRecordClass
     * @return true if class is an header or e/s, false if not
     */
    public boolean isHeaderOrEs(Class<?> fixedFormatRecordClass) {
        // HeaderOrEs is not marked Inherited, so getAnnotation alone would miss it on a
        // superclass; walking the chain lets a subclass of a header class count as a header.
        // Interfaces are not searched.
        Class<?> classToLookup = fixedFormatRecordClass;
        do {
            HeaderOrEs recordAnno = classToLookup.getAnnotation(HeaderOrEs.class);
            if (recordAnno != null) {
                return true;
            }
            classToLookup = classToLookup.getSuperclass();
        } while (classToLookup != null);

        return false;
    }

    /**
     * check if class defined is a record. Check is done by searching for {@link Record} annotation.
     * 
     * @param fixedFormatRecordClass
     * @return true if class is a record, false if not
     */
    public boolean isRecord(Class<?> fixedFormatRecordClass) {
        Class<?> classToLookup = fixedFormatRecordClass;
        do {
            Record recordAnno = classToLookup.getAnnotation(com.ancientprogramming.fixedformat4j.annotation.Record.class);
            if (recordAnno != null) {
                return true;
            }
            classToLookup = classToLookup.getSuperclass();
        } while (classToLookup != null);

        return false;
    }

    /**
     * get a FieldFormatter instance.
     * 
     * @param <T>
     * @param formatterClass
     * @param context
     * @return FieldFormatter instance.
     * @throws FormatException
     */
    @SuppressWarnings("unchecked")
    private static <T> FieldFormatter<T> getFormatterInstance(Class<? extends FieldFormatter> formatterClass, FormatContext<T> context)
            throws FormatException {
        if (formatterClass == null) {
            throw new FormatException("No formatter class found");
        }
        FieldFormatter<T> formatter = null;
        // Callers in this class pass a context built from a non-null annotation, so formatters
        // need a public constructor whose single parameter type is FormatContext; getConstructor
        // finds public constructors only. Any failure, including an exception thrown by the
        // constructor itself, becomes a FormatException.
        if (context != null) {
            try {
                formatter = formatterClass.getConstructor(context.getClass()).newInstance(context);
            } catch (Exception e) {
                throw new FormatException("Could not create instance with one argument constructor", e);
            }
        } else {
            try {
                formatter = formatterClass.getConstructor().newInstance();
            } catch (Exception e) {
                throw new FormatException("Could not create instance with no arg constructor", e);
            }
        }
        return formatter;
    }

    /**
     * parses the data from field of a record. if field is not accessable the function will return null without throwing exception
     * 
     * @param <T>
     * @param fieldPair
     * @param clazz
     * @param instance
     * @return the string value of field
     * @throws FormatException
     */
    private <T> String parseDataFromField(Pair<TransUnionField, Field> fieldPair, Class<T> clazz, Object instance) throws FormatException {
        // Counterpart of loadDataToField for export: resolves the getter, builds formatter and
        // instructions from the annotation, formats the value and pads it to fixLength when one is
        // set.
        TransUnionField anno = fieldPair.getKey();
        Field field = fieldPair.getValue();
        Method getter = null;
        try {
            // A missing or unsuitable getter is not an error: the method returns null and export
            // drops the field.
            getter = ReflectionUtils.locateGetter(clazz, field);
        } catch (NoSuchMethodException | SecurityException e1) {
            return null;
        }
        // check formatter
        Class<? extends FieldFormatter> formatterClazz = anno.formatter();
        if (formatterClazz == null) {
            formatterClazz = TypeFormatter.class;
        }
        // get formatter instance
        FormatContext context = getFormatContext(field.getType(), anno);
        FieldFormatter formatter = getFormatterInstance(formatterClazz, context);
        // get instractions
        FormatInstructions formatInstructions = getFormatInstructions(field.getDeclaringClass(), anno);

        // parse data to string
        Object val;
        try {
            val = getter.invoke(instance, (Object[]) null);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new FormatException(e);
        }
        @SuppressWarnings("unchecked")
        String str = formatter.format(val, formatInstructions);
        // Null and "" both become null so export can treat them as absent.
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        // fixLength defaults to Integer.MIN_VALUE, so padding applies only when the annotation
        // sets a positive length.
        if(anno.fixLength() > 0){
            str = anno.align().apply(str, anno.fixLength(), anno.paddingChar());
        }

        return str;
    }

    /**
     * retieves all annotated fields of record class
     * 
     * @param clazz
     * @return List of fields
     */
    public List<Pair<TransUnionField, Field>> retrieveAnnotatedFields(Class<?> clazz) {
        // Collects annotated fields from the class itself first and then each superclass up to
        // Object, so subclass fields come before inherited ones; this order drives both export and
        // header parsing.
        List<Pair<TransUnionField, Field>> fieldList = new ArrayList<>();

        Class<?> classToSearch = clazz;
        do {
            for (Field field : classToSearch.getDeclaredFields()) {
                TransUnionField anno = field.getAnnotation(TransUnionField.class);
                if (anno != null) {
                    fieldList.add(Pair.of(anno, field));
                }
            }
            classToSearch = classToSearch.getSuperclass();
        } while (classToSearch != null);

        return fieldList;
    }

    @SuppressWarnings("unchecked")
    private <T> FormatContext<T> getFormatContext(Class<T> datatype, TransUnionField fieldAnno) {
        // Returns null only for a null annotation; the unchecked cast is needed because the
        // annotation attribute uses the raw FieldFormatter type.
        FormatContext<T> context = null;
        if (fieldAnno != null) {
            context = new FormatContext<T>(datatype, (Class<? extends FieldFormatter<T>>) fieldAnno.formatter());
        }
        return context;
    }

    private FormatInstructions getFormatInstructions(Class<?> fieldType, TransUnionField fieldAnno) {
        // The single pattern attribute feeds two options: a date pattern, built only when the
        // pattern is not blank, and a decimal pattern, built every time even from ""; the boolean
        // pattern always uses builder defaults.
        return FormatInstructions.builder().withAlign(fieldAnno.align())
                .withPaddingChar(fieldAnno.paddingChar())
                .withDatePattern(StringUtils.isNotBlank(fieldAnno.pattern())?DatePattern.builder().withPattern(fieldAnno.pattern()).build():null)
                .withDecimalPattern(DecimalPattern.builder().withFormat(fieldAnno.pattern()).build())
                .withBooleanPattern(BooleanPattern.builder().build())
                .build();
    }

    /**
     * Create instance of the record class.
     * 
     * @param <T>
     * @param fixedFormatRecordClass
     * @return instance of record class
     * @throws FormatException
     */
    private <T> T createRecordInstance(Class<T> fixedFormatRecordClass) throws FormatException {
        // First tries the class's no-argument constructor. A non-static inner class has none,
        // because its constructors take the enclosing instance, so on NoSuchMethodException the
        // code builds the enclosing class with its own no-argument constructor and passes that in.
        // A top-level class without a no-argument constructor fails at once.
        T instance;
        try {
            Constructor<T> constructor = fixedFormatRecordClass.getDeclaredConstructor();
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> declaringClass = fixedFormatRecordClass.getDeclaringClass();
            if (declaringClass == null) {
                throw new FormatException(
                        String.format("%s is missing a default constructor which is nessesary to be loaded through %s", fixedFormatRecordClass
                                .getName(), this.getClass().getName()));
            }
            try {
                Object declaringClassInstance;
                try {
                    Constructor<?> declaringClassConstructor = declaringClass.getDeclaredConstructor();
                    declaringClassInstance = declaringClassConstructor.newInstance();
                } catch (NoSuchMethodException dex) {
                    throw new FormatException(String.format(
                            "Trying to create instance of innerclass %s, but the declaring class %s is missing a default constructor which is nessesary to be loaded through %s",
                            fixedFormatRecordClass.getName(), declaringClass.getName(), this.getClass().getName()));
                } catch (Exception de) {
                    throw new FormatException(String.format("unable to create instance of declaring class %s, which is needed to instansiate %s",
                            declaringClass.getName(), fixedFormatRecordClass.getName()), de);
                }

                // For a static nested class this lookup fails too, giving the missing default
                // constructor error below.
                Constructor<T> constructor = fixedFormatRecordClass.getDeclaredConstructor(declaringClass);
                instance = constructor.newInstance(declaringClassInstance);
            } catch (FormatException ex) {
                throw ex;
            } catch (java.lang.NoSuchMethodException ex) {
                throw new FormatException(String.format("%s is missing a default constructor which is nessesary to be loaded through %s",
                        fixedFormatRecordClass.getName(), this.getClass().getName()));
            } catch (Exception ex) {
                throw new FormatException(String.format("unable to create instance of %s", fixedFormatRecordClass.getName()), ex);
            }
        } catch (Exception e) {
            // Covers failures other than a missing constructor, such as a constructor that is not
            // accessible, an abstract class, or a constructor that throws.
            throw new FormatException(String.format("unable to create instance of %s", fixedFormatRecordClass.getName()), e);
        }
        return instance;
    }

    private <T> void processTransUnionData(String data, Class<T> clazz, T instance, List<Pair<TransUnionField, Field>> fieldList,
            Holder<Integer> segmentStrLengthHolder) throws FormatException {
        // Reads entries of a two-character id, a two-digit decimal length and that many value
        // characters, while segmentStrLength counts every character consumed. The first alphabetic
        // id is the segment tag; a second alphabetic id or an id matching no field ends the
        // segment, and the stored count excludes that id so the caller can resume at it. Example
        // with ids AB and 01: "AB03xyz0102hiCD" consumes 7 then 6 characters, reads CD and stores
        // 13.
        int segmentStrLength = 0;
        boolean isFirstSegmentTag = true;
        try (StringReader sr = new StringReader(data)) {
            try {
                char[] idBuff = new char[2];
                while (sr.read(idBuff) != -1) {
                    segmentStrLength += 2;
                    String id = new String(idBuff);

                    char[] lenBuff = new char[2];
                    Pair<TransUnionField, Field> fieldKey = findFieldByTransUnionId(id, fieldList);
                    if (fieldKey == null) {
                        segmentStrLengthHolder.setContent(segmentStrLength - 2);
                        return;
                    }
                    // an alphabetic id is a segment tag; a second one starts the next segment
                    if (StringUtils.isAlpha(id)) {
                        if (!isFirstSegmentTag) {
                            segmentStrLengthHolder.setContent(segmentStrLength - 2);
                            return;
                        }
                        isFirstSegmentTag = false;
                    }
                    int length = 0;
                    sr.read(lenBuff);
                    segmentStrLength += 2;
                    // A length that is not two digits throws NumberFormatException, which is not
                    // wrapped in FormatException.
                    length = Integer.parseInt(new String(lenBuff));
                    // A zero length carries no value, so the field is left unset and reading moves
                    // to the next id.
                    if (length == 0) {
                        continue;
                    }
                    char[] valBuff = new char[length];
                    sr.read(valBuff);
                    segmentStrLength += length;

                    String val = new String(valBuff);
                    // Each value goes through the field's formatter and setter at once, so earlier
                    // fields are already set if a later one fails.
                    loadDataToField(fieldKey, clazz, val, instance);
                }
            } catch (IOException ioe) {
                throw new FormatException(ioe);
            }
        }
    }

    /**
     * Will create an instance of T and populates fields marked with transUnion annotation
     * 
     * @param <T>
     * @param headerClazz
     * @param data
     * @throws FormatException
     */
    public <T> T processTransUnionHeader(Class<T> headerClazz, String data) throws FormatException {
        // Header data has no ids or lengths: each annotated field, in retrieveAnnotatedFields
        // order, takes the next fixLength characters, so every field must declare a fixLength of
        // zero or more, since it sizes the read buffer.
        if (!isHeaderOrEs(headerClazz)) {
            throw new FormatException(MessageFormat.format("Wrong Header Class: {0}", headerClazz));
        }
        T instance = createRecordInstance(headerClazz);
        List<Pair<TransUnionField, Field>> fieldList = retrieveAnnotatedFields(headerClazz);

        try (StringReader sr = new StringReader(data)) {
            try {
                for (Pair<TransUnionField, Field> field : fieldList) {
                    int fieldLength = field.getKey().fixLength();
                    char[] valBuff = new char[fieldLength];
                    sr.read(valBuff);
                    loadDataToField(field, headerClazz, new String(valBuff), instance);
                }
            } catch (IOException ioe) {
                throw new FormatException(ioe);
            }
        }

        return instance;
    }

    /**
     * Returns the first pair whose annotation id equals the given id, so with duplicate ids the
     * earlier field in list order wins; fields left at the default empty id never match a
     * two-character id.
     */
    private Pair<TransUnionField, Field> findFieldByTransUnionId(String id, List<Pair<TransUnionField, Field>> fieldList) {
        if (fieldList == null || fieldList.isEmpty()) {
            return null;
        }

        for (Pair<TransUnionField, Field> pair : fieldList) {
            if (StringUtils.equals(id, pair.getKey().id())) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Resolves the setter, builds formatter and instructions from the annotation, parses the text
     * and invokes the setter; a field without a matching public setter is silently skipped.
     */
    private <T> void loadDataToField(Pair<TransUnionField, Field> fieldPair, Class<T> clazz, String data, Object instance) throws FormatException {
        TransUnionField anno = fieldPair.getKey();
        Field field = fieldPair.getValue();
        Method setter = null;
        try {
            setter = ReflectionUtils.locateSetter(clazz, field);
        } catch (NoSuchMethodException | SecurityException e1) {
            return;
        }
        // check formatter
        Class<? extends FieldFormatter> formatterClazz = anno.formatter();
        if (formatterClazz == null) {
            formatterClazz = TypeFormatter.class;
        }
        // get formatter instance
        FormatContext context = getFormatContext(field.getType(), anno);
        FieldFormatter formatter = getFormatterInstance(formatterClazz, context);
        // get instractions
        FormatInstructions formatInstructions = getFormatInstructions(field.getDeclaringClass(), anno);

        // parse string to field value
        @SuppressWarnings("unchecked")
        Object val;
        // StringUtils.trim strips characters up to and including space from both ends, so space
        // padding goes but a padding char such as '0' stays for the formatter to handle.
        if (anno.fixLength() > 0) {
            data = StringUtils.trim(data);
        }
        val = formatter.parse(data, formatInstructions);
        try {
            setter.invoke(instance, val);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new FormatException(e);
        }
    }

}
