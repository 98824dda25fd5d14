/*
 * Flattens a list of annotated beans into CSV bytes. Each record is walked by reflection into a
 * map from header path to formatted string, and the header sets of all records are unioned. The
 * union is sorted into the header row, and each record then becomes one row in input order, with
 * blanks for headers it lacks. Nested record types produce dotted headers and list fields produce
 * indexed headers.
 */
package com.gitlab.fenteto.crp.transunion.csv.parser;

import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FieldFormatter;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatContext;
import com.gitlab.fenteto.crp.transunion.csv.formatter.FormatInstructions;
import com.gitlab.fenteto.crp.transunion.csv.formatter.TypeFormatter;
import com.gitlab.fenteto.crp.transunion.csv.utils.ConverterUtils;
import com.opencsv.CSVWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class NamedCSVWriter extends NamedCSVBase {
  /**
   * Indexed header for a list element, e.g. "loans[2]"; the index passed in is 1-based.
   */
  private static final String CSV_ARRAY_HEADER_FORMAT = "{0}[{1}]";
  /**
   * Prefixes a child header with its parent's path, e.g. node "acct" and field "city" give
   * "acct.city".
   */
  private static final String CSV_HEADER_FORMAT = "{0}.{1}";

  public static <T> byte[] writeCSVFile(List<T> csvList) throws CSVReaderException {

    List<HashMap<String, String>> csvRecords = new ArrayList<>();
    Set<String> headerSet = new HashSet<>();
    for (T record : csvList) {
      final HashMap<String, String> csvHeaderMap = new HashMap<>();
      csvRecords.add(csvHeaderMap);
      // A null element leaves its map empty, so it still produces a row, with every cell blank.
      getAllCsvHeadersFromRecord(csvHeaderMap, record, "");

      headerSet.addAll(csvHeaderMap.keySet());
    }

    final List<String[]> csvLines = toStringArray(csvRecords, headerSet);

    final StringWriter writer = new StringWriter();
    try {
      // Comma separator, double-quote quoting, embedded quotes escaped by doubling, and "\n" line
      // endings.
      try (CSVWriter csvWriter = new CSVWriter(writer, ',', '"', '"', "\n")) {
        csvWriter.writeAll(csvLines);
        return writer.toString().getBytes("UTF-8");
      }
    } catch (IOException e) {
      throw new CSVReaderException("Error when output the csv byte array");
    }
  }

  /**
   * Collects this record's cells into a local map first and merges them into the caller's map only
   * at the end. This lets an object whose cells are all empty add no columns at all.
   */
  private static <T> void getAllCsvHeadersFromRecord(final HashMap<String, String> csvHeaderMap, T record,
      String currentNode) throws CSVReaderException {

    if (record == null) {
      return;
    }

    final HashMap<String, String> thisFieldMap = new HashMap<>();

    // handle the case of one field or object
    for (Pair<NamedCsvField, Field> f : retrieveAnnotatedFields(record.getClass(), NamedCsvField.class)) {
      NamedCsvField anno = f.getKey();
      String currentHeader = anno.csvFieldName();
      if (StringUtils.isNotEmpty(currentNode)) {
        currentHeader = MessageFormat.format(CSV_HEADER_FORMAT, currentNode, anno.csvFieldName());
      }

      // check if the field has a getter
      Method getter;
      // Plain fields without a public getter are skipped silently, while list fields without one
      // abort the write.
      try {
        getter = ConverterUtils.getGetterByDataFieldName(record.getClass(), f.getValue().getName());
      } catch (NoSuchMethodException | SecurityException e) {
        // this field does not have a getter, so it is skipped
        continue;
      }
      Object value = callGetter(getter, record);
      // The check uses the declared field type, so a nested field's value is recursed into even
      // when null, and the recursive call then returns at once.
      if (isNestedField(f.getValue().getType())) {
        getAllCsvHeadersFromRecord(thisFieldMap, value, currentHeader);
      } else { // not a nested field, only handle the getters
        if (value != null) {
          try {
            Class<? extends FieldFormatter> formatterClazz = anno.formatter();
            if (formatterClazz == null) {
              formatterClazz = TypeFormatter.class;
            }
            // Instructions are derived from the value's runtime class, while the context uses the
            // declared field type.
            FormatInstructions formatInstruction = getFormatInstructions(value.getClass(), anno);

            FormatContext context = getFormatContext(f.getValue().getType(), anno);
            FieldFormatter formatter = getFormatterInstance(formatterClazz, context);
            thisFieldMap.put(currentHeader, formatter.format(value, formatInstruction));
          } catch (Exception e) {
            throw new CSVReaderException(
                MessageFormat.format("Error when formatting the field [{0}] in type [{1}] with value [{2}]",
                    f.getValue().getName(), value.getClass(), value));
          }
        } else {
          // A null scalar still creates its header with an empty cell, but it does not count
          // toward the non-empty check below.
          thisFieldMap.put(currentHeader, "");
        }
      }
    }

    // handle the case of one list of Object
    for (Pair<NamedCsvArrayField, Field> f : retrieveAnnotatedFields(record.getClass(), NamedCsvArrayField.class)) {
      NamedCsvArrayField anno = f.getKey();
      Method getterMethod;
      try {
        getterMethod = ConverterUtils.getGetterByDataFieldName(record.getClass(), f.getValue().getName());
      } catch (NoSuchMethodException | SecurityException e) {
        throw new CSVReaderException(
            MessageFormat.format("Fail to get the getter of the field: [{0}] of the class: [{1}]",
                f.getValue().getName(), record));
      }
      Object listObject = callGetter(getterMethod, record);

      // the annotated field holds a list of objects
      @SuppressWarnings("unchecked")
      List<Object> list = (List<Object>) listObject;
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          // For example, node "acct", field "loans" and the second element give "acct.loans[2]".
          String currentHeader = MessageFormat.format(CSV_ARRAY_HEADER_FORMAT, anno.csvFieldName(), (i + 1));
          if (StringUtils.isNotEmpty(currentNode)) {
            currentHeader = MessageFormat.format(CSV_HEADER_FORMAT, currentNode, currentHeader);
          }

          // Each element recurses under its own indexed path; a null element adds nothing.
          getAllCsvHeadersFromRecord(thisFieldMap, list.get(i), currentHeader);
        }
      }
    }

    // now if this record indeed has something, we put it back to the upper level.
    boolean isNotAllFieldsEmpty = false;
    // One non-empty cell is enough to keep the whole map, empty cells included. For example,
    // {a:"", b:"x"} merges both a and b.
    for (String value : thisFieldMap.values()) {
      if (StringUtils.isNotEmpty(value)) {
        isNotAllFieldsEmpty = true;
      }
    }
    if (isNotAllFieldsEmpty) {
      csvHeaderMap.putAll(thisFieldMap);
    }
  }

  /**
   * Walks the class and then each of its superclasses, but not its interfaces, looking for the
   * record annotation.
   */
  private static boolean isNestedField(Class<?> classToLookup) {

    do {
      NamedCSVRecord recordAnno = classToLookup.getAnnotation(NamedCSVRecord.class);
      if (recordAnno != null) {
        return true;
      }
      classToLookup = classToLookup.getSuperclass();
    } while (classToLookup != null);

    return false;
  }

  private static <T> List<String[]> toStringArray(List<HashMap<String, String>> csvRecords, Set<String> headerSet) {
    List<String> sortedHeaderList = new ArrayList<>(headerSet);
    // Plain lexicographic string order, so "loans[10]" sorts before "loans[2]" and columns of one
    // object stay adjacent.
    sortedHeaderList.sort((h1, h2) -> h1.compareTo(h2));
    final Map<String, Integer> headerIndex = new HashMap<>();
    for (int i = 0; i < sortedHeaderList.size(); i++) {
      headerIndex.put(sortedHeaderList.get(i), i);
    }

    List<String[]> csvLines = new ArrayList<>();
    csvLines.add(sortedHeaderList.toArray(new String[0]));

    for (HashMap<String, String> record : csvRecords) {
      List<String> oneLineList = new ArrayList<>();
      for (String header : sortedHeaderList) {
        // Headers seen only in other records are filled with empty strings, so every row matches
        // the header row's width.
        oneLineList.add(record.getOrDefault(header, ""));
      }
      csvLines.add(oneLineList.toArray(new String[0]));
    }

    return csvLines;
  }

}
