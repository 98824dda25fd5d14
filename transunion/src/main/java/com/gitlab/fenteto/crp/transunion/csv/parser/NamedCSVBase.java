package com.gitlab.fenteto.crp.transunion.csv.parser;

import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatContext;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.BooleanPattern;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DatePattern;
import com.gitlab.fenteto.crp.transunion.csv.formatter.pattern.DecimalPattern;
import com.gitlab.fenteto.crp.transunion.csv.utils.ConverterUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class NamedCSVBase {

    /*
     * This method wil be called recursively to retrieve all the fields with the annotations of this CsvRecord class and
     * its parents which will be used to compare with the csv headers
     */
    protected static Map<String, List<Field>> getAllFieldsFromNestedClass(Map<String, List<Field>> resultList,
                                                                     Class<?> type) {

        // Keys are csvFieldName values. Fields of different classes that share a name go into one
        // list, so one name can map to several fields.
        for (Pair<NamedCsvField, Field> f : retrieveAnnotatedFields(type, NamedCsvField.class)) {
            NamedCsvField anno = f.getKey();
            if (resultList.containsKey(anno.csvFieldName())) {
                resultList.get(anno.csvFieldName()).add(f.getValue());
            } else {
                List<Field> fields = new ArrayList<Field>();
                fields.add(f.getValue());
                resultList.put(anno.csvFieldName(), fields);
            }
        }

        for (Pair<NamedCsvArrayField, Field> f : retrieveAnnotatedFields(type, NamedCsvArrayField.class)) {
            NamedCsvArrayField anno = f.getKey();
            if (resultList.containsKey(anno.csvFieldName())) {
                resultList.get(anno.csvFieldName()).add(f.getValue());
            } else {
                List<Field> fields = new ArrayList<Field>();
                fields.add(f.getValue());
                resultList.put(anno.csvFieldName(), fields);
            }

            // Array items whose type is itself a NamedCSVRecord add their own column names, so
            // paths such as list[1].child pass validation.
            if (f.getKey().itemType().getAnnotation(NamedCSVRecord.class) != null) {
                resultList.putAll(getAllFieldsFromNestedClass(resultList, f.getKey().itemType()));
            }
        }

        // This also matches fields whose type carries NamedCSVRecord. Such nested records are
        // descended into only when the field itself is marked as a csv field or array field.
        for (Pair<NamedCSVRecord, Field> f : retrieveAnnotatedFields(type, NamedCSVRecord.class)) {
            if (f.getValue().getAnnotation(NamedCsvField.class) != null || f.getValue().getAnnotation(NamedCsvArrayField.class) != null) {
                resultList.putAll(getAllFieldsFromNestedClass(resultList, f.getValue().getType()));
            }
        }

        return resultList;
    }

    protected static <T extends Annotation> List<Pair<T, Field>> retrieveAnnotatedFields(Class<?> clazz, Class<T> in) {
        List<Pair<T, Field>> fieldList = new ArrayList<Pair<T, Field>>();
        // iterates all the super types of the class
        Class<?> classToSearch = clazz;
        // Walks from clazz up through every superclass, so subclass fields come before inherited
        // ones. getDeclaredFields covers every access level.
        do {
            // only search for public and private fields annotated on current
            // type
            for (Field field : classToSearch.getDeclaredFields()) {
                T anno = field.getAnnotation(in);
                // An annotation on the field wins. Otherwise the one on the field's declared type
                // is used, which is how nested record fields are found.
                if (anno == null) {
                    anno = field.getType().getAnnotation(in);
                }
                if (anno != null) {
                    fieldList.add(Pair.of(anno, field));
                }
            }
        } while ((classToSearch = classToSearch.getSuperclass()) != null);

        return fieldList;
    }

    /*
     * The format of the decimal, date or boolean value should be there for
     * the formatter to read the row and it can be set here. To reduce the complexity of this
     * task it's speficied in the NamedCsvField annotation attribute pattern. The date pattern is
     * only set when the pattern is not blank; the decimal pattern always gets it.
     */
    protected static FormatInstructions getFormatInstructions(Class<?> fieldType, NamedCsvField fieldAnno) {
        return FormatInstructions.builder()
                .withDatePattern(
                        StringUtils.isNotBlank(fieldAnno.pattern()) ? DatePattern.builder().withPattern(fieldAnno.pattern()).build() : null)
                .withDecimalPattern(DecimalPattern.builder().withFormat(fieldAnno.pattern()).build())
                .withBooleanPattern(BooleanPattern.builder().build())
                .build();
    }

    /**
     * Returns null when no annotation is given, which makes getFormatterInstance use the no-arg
     * constructor.
     */
    protected static <T> FormatContext<T> getFormatContext(Class<T> datatype, NamedCsvField fieldAnno) {
        FormatContext<T> context = null;
        if (fieldAnno != null) {
            context = new FormatContext<T>(datatype, fieldAnno.formatter());
        }
        return context;
    }

    protected static <T> FieldFormatter<T> getFormatterInstance(Class<? extends FieldFormatter> formatterClass,
                                                        FormatContext<T> context) throws FormatException {
        if (formatterClass == null) {
            throw new FormatException("No formatter class found");
        }
        FieldFormatter<T> formatter = null;
        if (context != null) {
            try {
                // getConstructor matches parameter types exactly, so the formatter needs a public
                // constructor declared with exactly the runtime class of the context.
                formatter = (FieldFormatter<T>) formatterClass.getConstructor(context.getClass()).newInstance(context);
            } catch (Exception e) {
                throw new FormatException("Could not create instance with one argument constructor", e);
            }
        } else {
            try {
                // Without a context the formatter needs a public no-arg constructor. Any failure,
                // including an exception thrown by the constructor, becomes a FormatException.
                formatter = (FieldFormatter<T>) formatterClass.getConstructor().newInstance();
            } catch (Exception e) {
                throw new FormatException("Could not create instance with no arg constructor", e);
            }
        }

        return formatter;
    }

    /*
     * Wrap the call of the setter so to catch all errors that may occur and gives the error information
     */

    protected static void callSetter(Method setterMethod, Object instance, Object value) throws CSVReaderException {
        try {
            // The value is either the raw csv string or a newly created nested object or list.
            ConverterUtils.invokeSetter(setterMethod, instance, value);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | ParseException e) {
            throw new CSVReaderException(MessageFormat.format("An error occurs when csv value: [{0}] is set to the java object: [{1}] with the setter: [{2}]",
                    value, instance.getClass(), setterMethod.getName()));
        }
    }

    /*
     * Wrap the call of the getter so to catch all errors that may occur and gives the error information
     */
    protected static Object callGetter(Method setterMethod, Object instance) throws CSVReaderException {
        try {
            return ConverterUtils.invokeGetter(setterMethod, instance);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new CSVReaderException(MessageFormat.format("An error occurs when try to get the java object: [{0}]", instance));
        }
    }
}
