package com.gitlab.fenteto.crp.transunion.csv.parser;

import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.utils.ConverterUtils;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class NamedCSVParser extends NamedCSVBase {

    /**
     * String.split takes a regex, so the dot is escaped to split on a literal dot. For example,
     * 'account.items[2].amount' gives three fragments.
     */
    private static final String CSV_SEPERATOR = "\\.";

    /*
     * Reads the csv bytes and maps each line after the header to a new csvCls record
     */

    public static <T> List<T> readCSVByFile(byte[] csvBytes, Class<T> csvCls) throws CSVReaderException {

        List<T> resultRecords = new ArrayList<T>();
        // InputStreamReader without a charset decodes with the platform default charset.
        try (CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(csvBytes)))) {
            List<String[]> records = reader.readAll();
            // A file with no lines, or with only the header line, is rejected.
            if (records.size() <= 1) {
                throw new CSVReaderException("The CSV File is Empty");
            }

            // get the fields of the class with the csv annotations and store them in a map
            Map<String, List<Field>> csvRecordFields = getAllFieldsFromNestedClass(new HashMap<String, List<Field>>(), csvCls);

            // validate the first line(header) with the class csv annotations
            // the header will be splitted by the dot
            List<List<String>> headers = getSplitedHeaders(records.get(0));
            // Every header is validated before any row is read, so an unknown column fails the
            // whole file with no partial result.
            validateHeaders(csvRecordFields, headers);

            // iterate the csv line and set to the class by matching with the header
            for (int rowInd = 1; rowInd < records.size(); rowInd++) {
                // Value i of a row is paired with header i. A row shorter than the header leaves
                // the remaining fields unset.
                T record = setCsvValues(csvCls, csvRecordFields, headers, records.get(rowInd));
                if (record != null) {
                    // to ensure if there is a placeholder in the array field and then
                    // the filled items will not have many null elements
                    removeNullItemInArray(record, csvCls);

                    resultRecords.add(record);
                }
            }

        } catch (IOException | CsvException e) {
            throw new CSVReaderException("Fail to read the CSV File, please check the file format or location");
        }
        return resultRecords;
    }

    /**
     * Removes the null gaps left by array padding from every array field, recursing into array
     * items and nested records. Positions are not kept: items set through list[1] and list[3] end
     * up at indexes 0 and 1.
     */
    public static void removeNullItemInArray(Object csvRecordObject, Class<?> csvRecordCls) throws CSVReaderException {
        // lookup all fields with the NamedCsvArrayField annotation
        for (Pair<NamedCsvArrayField, Field> f : retrieveAnnotatedFields(csvRecordCls, NamedCsvArrayField.class)) {

            Method getterMethod = null;
            try {
                getterMethod = ConverterUtils.getGetterByDataFieldName(csvRecordObject.getClass(), f.getValue().getName());
            } catch (NoSuchMethodException | SecurityException e) {
                throw new CSVReaderException(MessageFormat.format("Fail to get the getter of the field: [{0}] of the class: [{1}]",
                        f.getValue().getName(), csvRecordCls));
            }

            Object listObject = callGetter(getterMethod, csvRecordObject);

            if (listObject == null) continue;

            // remove all the null values added in the phase of iterating the csv lines
            ((List) listObject).removeAll(Collections.singletonList(null));

            if (f.getKey().itemType().getAnnotation(NamedCSVRecord.class) != null) {
                for (Object item : (List) listObject) {
                    removeNullItemInArray(item, f.getKey().itemType());
                }
            }
        }

        // lookup all fields with the NamedCSVRecord annotation
        for (Pair<NamedCSVRecord, Field> f : retrieveAnnotatedFields(csvRecordCls, NamedCSVRecord.class)) {
            // Same filter as getAllFieldsFromNestedClass: only nested records that are also marked
            // as csv fields are visited.
            if (f.getValue().getAnnotation(NamedCsvField.class) != null || f.getValue().getAnnotation(NamedCsvArrayField.class) != null) {

                Method getterMethod = null;
                try {
                    getterMethod = ConverterUtils.getGetterByDataFieldName(csvRecordObject.getClass(), f.getValue().getName());
                } catch (NoSuchMethodException | SecurityException e) {
                    throw new CSVReaderException(MessageFormat.format("Fail to get the getter of the field: [{0}] of the class: [{1}]",
                            f.getValue().getName(), csvRecordCls));
                }
                Object nextbject = callGetter(getterMethod, csvRecordObject);
                // nested records without any csv column are never created
                if (nextbject == null) continue;
                removeNullItemInArray(nextbject, f.getValue().getType());
            }
        }
    }

    // iterate all headers and call the validateHeader method
    private static void validateHeaders(Map<String, List<Field>> csvRecordFields, List<List<String>> headers)
            throws CSVReaderException {

        for (List<String> header : headers) {
            validateHeader(csvRecordFields, header);
        }
    }

    /*
     * As the csv header is splitted by dot we should check the prefix to see if it
     * matchs with the csvFieldName of the annotations
     * of the class and of it's super classes
     */
    private static void validateHeader(Map<String, List<Field>> csvRecordFields, List<String> header)
            throws CSVReaderException {

        if (header == null || header.size() == 0) {
            throw new CSVReaderException("the header is empty");
        }

        // Each fragment is checked only against the set of all known names, with any [n] suffix
        // stripped. Whether it belongs to the parent fragment's class is checked later, while the
        // setter path is walked. For example, 'account.items[2].amount' needs account, items and
        // amount to be known names.
        for (String headerFragment : header) {
            if (!csvRecordFields.containsKey(headerFragment.split("\\[")[0])) {
                throw new CSVReaderException(MessageFormat.format("header fragment: [{0}] in [{1}] is not defined",
                        headerFragment, String.join(".", header)));
            }
        }
        return;
    }

    /*
     * Read single record and set to the csvCls with the matching header
     */
    private static <T> T setCsvValues(Class<T> csvCls, Map<String, List<Field>> csvRecordFields, List<List<String>> headers,
                                 String[] csvRecord) throws CSVReaderException {

        // initialise a new instance of the class
        T record = createNewInstance(csvCls);

        // for each value in the csv line, if it's not null/empty then set it to the field
        for (int i = 0; i < csvRecord.length && i < headers.size(); i++) {
            List<String> header = headers.get(i);
            setCsvValues(record, csvRecordFields, header, csvRecord[i]);

        }
        return record;
    }

    /*
     * Set the value to target field.
     * If it's array: find the csvRecord and set the value
     * if it's object: walk down its fields header fragment by header fragment until it reaches the last element
     */

    private static <T> void setCsvValues(T record, Map<String, List<Field>> csvRecordFields,
                                    List<String> header, String csvValue) throws CSVReaderException {

        Object obj = record;
        for (int ind = 0; ind < header.size(); ind++) {
            String headerFragment = header.get(ind);

            // -1 means the fragment has no [n] suffix.
            int arrayIndex = -1;
            if (headerFragment.contains("[")) {
                // get the index of the array <= starting from 1 =>
                arrayIndex = getArrIndex(headerFragment);
                headerFragment = headerFragment.split("\\[")[0];
            }

            Method getterMethod = null;
            Method setterMethod = null;
            Field field = null;

            // A name can map to fields of several classes, and only candidates with a getter on
            // obj's class resolve. Lookup failures are ignored so the next candidate is tried, and
            // a later match replaces an earlier one.
            for (Field f : csvRecordFields.get(headerFragment)) {
                try {
                    Method g = ConverterUtils.getGetterByDataFieldName(obj.getClass(), f.getName());
                    Method s = ConverterUtils.getSetterByDataFieldName(obj.getClass(), f.getName(), f.getType());
                    getterMethod = g;
                    setterMethod = s;
                    field = f;

                } catch (NoSuchMethodException | SecurityException e) {
                }
            }

            // A fragment that resolves to no field on the current object means the header path
            // does not fit the class nesting.
            if (getterMethod == null) {
                throw new CSVReaderException(MessageFormat.format(
                        "the csv column: [{0}] is not defined in the java class: [{1}]", headerFragment, obj.getClass()));
            }

            if (ind == header.size() - 1) {
                // edge condition is when it reach to the last
                // if the last value is null or empty, it will be skipped as
                // by default it has a null value

                if (StringUtils.isNotEmpty(csvValue)) {
                    // The setter gets the raw csv string.
                    callSetter(setterMethod, obj, csvValue);
                }
                return;

            } else {

                Object nextObject = null;
                // if it's not the last one
                nextObject = callGetter(getterMethod, obj);

                if (nextObject == null) {
                    // Missing intermediate objects are created on demand: an empty ArrayList for
                    // array fields, otherwise a new instance of the field type.
                    nextObject = initiateDataField(field);
                    callSetter(setterMethod, obj, nextObject);
                }

                if (arrayIndex != -1) {
                    NamedCsvArrayField anno = field.getAnnotation(NamedCsvArrayField.class);
                    // Indexes are 1-based, so an index equal to maxLength is still accepted.
                    if (arrayIndex > anno.maxLength()) {
                        throw new CSVReaderException(
                                MessageFormat.format("the column: [{0}] exceeds the maxLength of this Array: [{1}]",
                                        String.join(".", header), anno.maxLength()));
                    }

                    if (nextObject != null && !(nextObject instanceof List<?>)) {
                        throw new CSVReaderException(MessageFormat.format(
                                "The java object: {0} is not an array when setting csv value: [{1}: {2}]", nextObject,
                                header, csvValue));
                    }

                    // Example: with list size 1 and index 4, nulls are added at indexes 1 and 2,
                    // then the new item at index 3. This gives size 4, with the item at arrayIndex
                    // - 1.
                    if (nextObject == null || ((List<?>) nextObject).size() < arrayIndex) {
                        // or initiate it or
                        // it's an array and the index i higher
                        // than current index set null to the position
                        int startingIndex = 0;
                        // The list held by the field must be an ArrayList for these casts.
                        ArrayList tmpArrayList;

                        if (nextObject == null) {
                            tmpArrayList = new ArrayList<>();
                        } else {
                            // place the null value to the positions
                            tmpArrayList = (ArrayList) nextObject;
                            startingIndex = tmpArrayList.size();
                        }
                        for (int i = startingIndex; i < arrayIndex - 1; i++) {
                            tmpArrayList.add(null);
                        }

                        nextObject = createNewInstance(anno.itemType());
                        tmpArrayList.add(nextObject);

                    } else {

                        // it's an array and the index i low
                        // than current size of the array
                        ArrayList tmpArrayList = (ArrayList) nextObject;

                        // The index is within the current size, so the existing item is reused, or
                        // a null placeholder left by an earlier, higher index is filled.
                        nextObject = tmpArrayList.get(arrayIndex - 1);
                        if (nextObject == null) {
                            nextObject = createNewInstance(anno.itemType());
                            tmpArrayList.set(arrayIndex - 1, nextObject);
                        }
                    }
                }

                // The next fragment is resolved against this object or list item.
                obj = nextObject;
            }
        }
    }

    // return a two dimension string array by splitting each element in the headerLine by dot
    private static List<List<String>> getSplitedHeaders(String[] headerLine) {
        List<List<String>> splitedHeader = new ArrayList<List<String>>();
        for (String header : headerLine) {
            // Arrays.asList returns a fixed-size list. A header without a dot yields a single
            // fragment.
            List<String> oneHeaderComponent = Arrays.asList(header.split(CSV_SEPERATOR));
            splitedHeader.add(oneHeaderComponent);
        }

        return splitedHeader;
    }


    /**
     * Returns the number between '[' and ']', so 'items[3]' gives 3. Returns 0 when the brackets
     * are empty or not closed around text. Non-numeric text throws.
     */
    private static int getArrIndex(String csvHeader) throws CSVReaderException {
        String[] tmp = csvHeader.split("\\[");
        if (tmp.length > 1) {
            tmp = tmp[1].split("\\]");
            if (tmp.length > 0) {
                try {
                    return Integer.valueOf(tmp[0]);
                } catch (Exception e) {
                    throw new CSVReaderException(
                            MessageFormat.format("Fail to parse the index of csv array column [{0}]", csvHeader));
                }
            }
        }
        return 0;
    }

    // initiate the value by the field type
    private static Object initiateDataField(Field field) throws CSVReaderException {
        Object newInstance = null;
        NamedCsvArrayField anno = field.getAnnotation(NamedCsvArrayField.class);
        if (anno != null) {
            // Array fields always get an ArrayList, whatever List type is declared, and the casts
            // in setCsvValues rely on this.
            newInstance = new ArrayList<>();
        } else {
            newInstance = createNewInstance(field.getType());
        }

        return newInstance;
    }

    // wrap a object initiation process to catch the exceptions and throw a customised exception
    private static <T> T createNewInstance(Class<T> instanceClass) throws CSVReaderException {
        T newObject = null;
        try {
            // Class.newInstance needs an accessible no-arg constructor. An exception thrown by the
            // constructor itself is passed on unwrapped.
            newObject = instanceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new CSVReaderException(
                    MessageFormat.format("Fail to initiate a new instance of the class: {0}", instanceClass));
        }

        return newObject;
    }
}
