/*
 * Turns CSV bytes into a list of objects of a given class, where each header is a dot-separated
 * path through nested objects and a fragment may carry a 1-based list index such as items[2].
 * readCSVByFile reads every record, builds the field map through the inherited
 * getAllFieldsFromNestedClass, splits and validates the headers and rejects the file if any data
 * row is blank. It then fills one new instance per row by walking each column's path with getters
 * and setters, creating missing objects and lists on the way, and finally removeNullItemInArray
 * drops the null gaps left in lists. Failures surface as CSVReaderException.
 */
package com.gitlab.fenteto.crp.transunion.csv.parser;

import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvArrayField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.PreserveSpaces;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.utils.ConverterUtils;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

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

import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class NamedCSVParser extends NamedCSVBase {

	/**
	 * Escaped because String.split takes a regular expression, where a bare dot would match every
	 * character.
	 */
	private static final String CSV_SEPARATOR = "\\.";

	public static <T> List<T> readCSVByFile(byte[] csvBytes, Class<T> csvCls) throws CSVReaderException {

		List<T> resultRecords = new ArrayList<>();

		// BOMInputStream drops a leading byte order mark, so the first header name does not start
		// with it and can still match a field. InputStreamReader decodes with the platform default
		// charset.
		try (CSVReader reader = new CSVReader(new InputStreamReader(BOMInputStream.builder().setByteArray(csvBytes).get()))) {

			List<String[]> records = reader.readAll();

			// Record 0 is the header, so a file holding only a header row, or nothing at all,
			// counts as empty.
			if(records.size() <= 1) {
				throw new CSVReaderException("The CSV File is Empty");
			}

			// Distill all the fields of T, including the fields inside of the object
			Map<String, List<Field>> csvRecordFields = getAllFieldsFromNestedClass(new HashMap<>(), csvCls);

			// Column names are dot-separated paths, for example: OuterObject.middleObj.public_str
			List<List<String>> headers = getSplitedHeaders(records.get(0));

			// check that all columns are defined
			validateHeaders(csvRecordFields, headers);

			List<Integer> emptyRowNumbers = new ArrayList<>();
			for (int rowInd = 1; rowInd < records.size(); rowInd++) {
				if (isRowEmpty(records.get(rowInd))) {
					emptyRowNumbers.add(rowInd + 1); // line numbers are 1-based
				}
			}

			if (!emptyRowNumbers.isEmpty()) {
				throw new CSVReaderException(MessageFormat.format(
						"CSV file contains empty rows at line(s): {0}. Please remove these empty rows before conversion.",
						emptyRowNumbers.toString().replaceAll("[\\[\\]]", "")));
			}

			for (int rowInd = 1; rowInd < records.size(); rowInd++) {
				// Map records in a row
				T record = setCsvValues(csvCls, csvRecordFields, headers, records.get(rowInd));
				if (record != null) {
					// Gaps are removed only after every column of the row is set, because list
					// positions must stay fixed while later columns still address them by index.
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
	 * Recursively removes null entries from list fields annotated with NamedCsvArrayField, then
	 * descends into nested objects. Getters are resolved on the runtime class of the object, while
	 * annotations are read from csvRecordCls, the declared type passed by the caller.
	 */
	public static void removeNullItemInArray(Object csvRecordObject, Class<?> csvRecordCls) throws CSVReaderException{

		// for the values in array of the object
		for (Pair<NamedCsvArrayField, Field> f : retrieveAnnotatedFields(csvRecordCls, NamedCsvArrayField.class)) {

			Method getterMethod;
			try {
				getterMethod = ConverterUtils.getGetterByDataFieldName(csvRecordObject.getClass(), f.getValue().getName());
			} catch (NoSuchMethodException | SecurityException e) {
				throw new CSVReaderException(MessageFormat.format(
						"Fail to get the getter of the field: [{0}] of the class: [{1}]",
						f.getValue().getName(), csvRecordCls));
			}

			Object listObject = callGetter(getterMethod, csvRecordObject);

			// if listObject is null, it means nothing is updated via the CSV file
			if (listObject == null) {
				continue;
			}

			// remove the null items
			((List<?>) listObject).removeAll(Collections.singletonList(null));

			// Items are cleaned recursively only when the declared item type is itself annotated
			// as a record.
			if (f.getKey().itemType().getAnnotation(NamedCSVRecord.class) != null) {
				for (Object item : ((List<?>) listObject)) {
					removeNullItemInArray(item, f.getKey().itemType());
				}
			}
		}

		// Second pass over the entries returned for NamedCSVRecord; only fields that also carry
		// NamedCsvField or NamedCsvArrayField are followed.
		for (Pair<NamedCSVRecord, Field> f : retrieveAnnotatedFields(csvRecordCls, NamedCSVRecord.class)) {
			if (f.getValue().getAnnotation(NamedCsvField.class) == null && f.getValue().getAnnotation(NamedCsvArrayField.class) == null) {
				continue;
			}

			Method getterMethod;
			try {
				getterMethod = ConverterUtils.getGetterByDataFieldName(csvRecordObject.getClass(), f.getValue().getName());
			} catch (NoSuchMethodException | SecurityException e) {
				throw new CSVReaderException(MessageFormat.format(
						"Fail to get the getter of the field: [{0}] of the class: [{1}]",
						f.getValue().getName(), csvRecordCls));
			}

			Object nextObject = callGetter(getterMethod, csvRecordObject);
			// if nextObject is null, it means nothing is updated via the CSV file
			if (nextObject == null) {
				continue;
			}
			removeNullItemInArray(nextObject, f.getValue().getType());
		}
	}

	/**
	 * A row is empty when it has no cells or every cell is null, empty or whitespace only, so a
	 * line of bare commas counts as empty.
	 */
	private static boolean isRowEmpty(String[] csvRow) {
		if (csvRow == null || csvRow.length == 0) {
			return true;
		}

		for (String value : csvRow) {
			if (StringUtils.isNotBlank(value)) {
				return false;
			}
		}

		return true;
	}

	private static boolean shouldTrimField(Field field) {
		return field.getAnnotation(PreserveSpaces.class) == null;
	}

	private static void validateHeaders(Map<String, List<Field>> csvRecordFields, List<List<String>> headers)
			throws CSVReaderException {
		for (List<String> header : headers) {
			validateHeader(csvRecordFields, header);
		}
	}

	/**
	 * Only checks that each fragment, with any [n] suffix cut off, names some field in the map.
	 * Whether the fragments form a real path through the classes is checked later, while values
	 * are set. For example, Outer.items[2].name checks Outer, items and name.
	 */
	private static void validateHeader(Map<String, List<Field>> csvRecordFields, List<String> header)
			throws CSVReaderException {

		// check the column can be found in the object
		if (header == null || header.size() == 0 ) {
			throw new CSVReaderException("the header is empty");
		}

		for (String headerFragment : header) {
			if (!csvRecordFields.containsKey(headerFragment.split("\\[")[0])) {
				throw new CSVReaderException(MessageFormat
						.format("header fragment: [{0}] in [{1}] is not defined", headerFragment, String.join(".", header)));
			}
		}
	}

	/**
	 * Cells are paired with headers by position, so cell i of every row uses header i.
	 */
	private static <T> T setCsvValues(Class<T> csvCls, Map<String, List<Field>> csvRecordFields, List<List<String>> headers, String[] csvRecord) throws CSVReaderException {

		// initiate a new instance of T
		T record = createNewInstance(csvCls);

		// A row with fewer cells than headers leaves the remaining fields unset. Cells beyond the
		// last header are ignored.
		for (int i = 0; i < csvRecord.length && i < headers.size(); i++) {

			List<String> header = headers.get(i);
			setCsvValues(record, csvRecordFields, header, csvRecord[i]);
		}

		return record;
	}

	// header is the column name split into its dot-separated fragments, e.g. "NAME1[1]"
	private static <T> void setCsvValues(T record, Map<String, List<Field>> csvRecordFields, List<String> header,
			String csvValue) throws CSVReaderException {

		// obj walks down the path: it starts at the row's root object and becomes the object
		// reached by each fragment in turn, so the last fragment is set on the innermost object.
		Object obj = record;
		for (int ind = 0; ind < header.size(); ind++) {

			String headerFragment = header.get(ind);

			// -1 marks a fragment with no list index.
			int arrayIndex = -1;
			if (headerFragment.contains("[")) {
				arrayIndex = getArrIndex(headerFragment);
				headerFragment = headerFragment.split("\\[")[0];
			}

			Method getterMethod = null;
			Method setterMethod = null;
			Field field = null;
			// Only fields declared in the class of obj or its superclasses are considered. When
			// several of them share this name, field ends as the last one in the list. The
			// getter and setter come from the last lookups that succeeded.
			for (Field f : csvRecordFields.get(headerFragment)) {
				if (!f.getDeclaringClass().isAssignableFrom(obj.getClass())) {
					continue;
				}
				try {
					field = f;
					getterMethod = ConverterUtils.getGetterByDataFieldName(obj.getClass(), f.getName());
					setterMethod = ConverterUtils.getSetterByDataFieldName(obj.getClass(), f.getName(), f.getType());
				} catch (NoSuchMethodException | SecurityException e) {
					// Do nothing
				}
			}

			// None of the fields with this name belongs to obj's class hierarchy with a getter
			// found. This happens when every fragment exists somewhere but the path does not lead
			// through these classes.
			if (getterMethod == null) {
				throw new CSVReaderException(MessageFormat
						.format("the csv column: [{0}] is not defined in the java class: [{1}]", headerFragment,
								obj.getClass()));
			}

			if (ind == header.size() - 1) {

				// An empty cell leaves the field at its default. The emptiness check runs before
				// trimming, so a cell of only spaces still reaches the setter, as an empty string
				// unless PreserveSpaces keeps the spaces.
				if(StringUtils.isNotEmpty(csvValue)) {
					if (field != null && shouldTrimField(field)) {
						csvValue = StringUtils.trim(csvValue);
					}
					callSetter(setterMethod, obj, csvValue);
				}

				return;
			}

			Object nextObject = null;
			nextObject = callGetter(getterMethod, obj);

			// initiate one instance for the data field object and get setter
			if (nextObject == null) {
				nextObject = initiateDataField(field);
				callSetter(setterMethod, obj, nextObject);
			}

			// set the data for list field
			if (arrayIndex != -1) {
				NamedCsvArrayField anno = field.getAnnotation(NamedCsvArrayField.class);
				// arrayIndex is 1-based, so an index equal to maxLength is accepted and one above
				// it is rejected.
				if (arrayIndex > anno.maxLength()) {
					throw new CSVReaderException(
							MessageFormat.format("the column: [{0}] exceeds the maxLength of this Array: [{1}]",
									String.join(".", header), anno.maxLength()));
				}

				if (nextObject != null && !(nextObject instanceof List)) {
					throw new CSVReaderException(MessageFormat
							.format("The java object: {0} is not an array when setting csv value: [{1}: {2}]",
									nextObject, header, csvValue));
				}

				// An existing position is reused, so columns items[1].a and items[1].b fill the
				// same item.
				if (nextObject != null && ((List<?>) nextObject).size() >= arrayIndex) {
					ArrayList list = (ArrayList) nextObject;
					nextObject = list.get(arrayIndex - 1);

					// it is possible that the array is not a continuous array
					if (nextObject == null) {
						nextObject = createNewInstance(anno.itemType());
						list.set(arrayIndex - 1, nextObject);
					}
				} else {
					// Otherwise the list is padded with nulls up to position arrayIndex - 1 and
					// the new item is appended. Example: a list of size 1 and column items[3] give
					// startingIndex 1, one null added at position 1, and the new item at position
					// 2, which is index 3.
					int startingIndex = 0;
					ArrayList list;
					if (nextObject == null) {
						list = new ArrayList<>();
					} else {
						list = (ArrayList) nextObject;
						startingIndex = list.size();
					}

					// make sure the array has at least arrIndex size
					for (int i = startingIndex; i < arrayIndex - 1; i++) {
						list.add(null);
					}

					nextObject = createNewInstance(anno.itemType());
					list.add(nextObject);
				}
			}
			obj = nextObject;
		}
	}

	/**
	 * Each header becomes its list of fragments: Outer.mid.value gives [Outer, mid, value]. The
	 * lists from Arrays.asList are fixed-size and are only read afterwards.
	 */
	private static List<List<String>> getSplitedHeaders(String[] headerLine) {

		List<List<String>> splitedHeader = new ArrayList<>();

		for (String header : headerLine) {
			List<String> oneHeaderComponent = Arrays.asList(header.split(CSV_SEPARATOR));
			splitedHeader.add(oneHeaderComponent);
		}

		return splitedHeader;
	}

	/**
	 * Reads the text between [ and ]: NAME1[12] gives 12. A non-numeric index raises
	 * CSVReaderException naming the header.
	 */
	private static int getArrIndex(String csvHeader) throws CSVReaderException {

		String[] parts = csvHeader.split("\\[");
		if (parts.length > 1) {
			parts = parts[1].split("\\]");
			if (parts.length > 0) {

				try {
					return Integer.valueOf(parts[0]);
				} catch(Exception e) {
					throw new CSVReaderException(MessageFormat.format("Fail to parse the index of csv array column [{0}]", csvHeader));
				}
			}
		}

		return 0;
	}

	/**
	 * Builds the value stored in an intermediate field that was null. Lists must be ArrayList
	 * instances, because setCsvValues casts them to ArrayList when placing items.
	 */
	private static Object initiateDataField(Field field) throws CSVReaderException  {

		Object newInstance = null;

		NamedCsvArrayField anno = field.getAnnotation(NamedCsvArrayField.class);

		// array fields start as an empty list
		if (anno != null) {
			newInstance = new ArrayList<>();
		} else {
			newInstance = createNewInstance(field.getType());
		}

		return newInstance;
	}

	/**
	 * The class needs an accessible no-argument constructor and must not be abstract or an
	 * interface; otherwise the failure is reported as CSVReaderException naming the class.
	 */
	private static <T> T createNewInstance(Class<T> instanceClass) throws CSVReaderException {

		T newObject = null;
		try {
			newObject = instanceClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new CSVReaderException(MessageFormat.format("Fail to initiate a new instance of the class: {0}",
					instanceClass));
		}

		return newObject;
	}
}
