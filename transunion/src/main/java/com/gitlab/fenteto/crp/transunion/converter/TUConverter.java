package com.gitlab.fenteto.crp.transunion.converter;

import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUFileType;
import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUVersion;
import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.exception.VersionException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDF11;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFFile10;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFFile11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEFEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEFFile10;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEFFile11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEFFile12;
import com.gitlab.fenteto.crp.transunion.converter.utils.Holder;
import com.gitlab.fenteto.crp.transunion.converter.utils.RecordPostProcessor;
import com.gitlab.fenteto.crp.transunion.converter.utils.SegmentMapper;
import com.gitlab.fenteto.crp.transunion.converter.utils.TUFileValidator;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The main class (facade) for different file processing functions of TransUnion files.
 * <p>
 * Provides version detection and validation for both raw data files and CSV files,
 * and TUEF / TUDF parsing for both raw data and CSV.
 */
public class TUConverter {
    /**
     * Static entry points only; the private constructor keeps the class from being instantiated.
     */
    private TUConverter() {
    }

    /**
     * One shared FormatManager instance is used for header loading, segment loading and the
     * annotated-field lookup.
     */
    private static final FormatManager formatManager = FormatManager.getInstance();

    // ==================== Version Detection ====================

    /**
     * Detects version from raw record data.
     *
     * @param recordData The raw bytes of the file containing the file header
     * @return TUVersion enum value (e.g., VERSION_10, VERSION_11)
     * @throws VersionException if version detection fails
     */
    public static TUVersion readRecordVersion(byte[] recordData) throws VersionException {
        // A null expected type is what the raw-record paths pass to TUFileValidator; the CSV paths
        // below always supply one.
        TUFileValidator.VersionInfo versionInfo = TUFileValidator.readVersion(recordData, null);
        return versionInfo.getVersion();
    }

    /**
     * Detects version from CSV data.
     *
     * @param csvData           The raw bytes of the CSV file
     * @param expectedFileType  The expected file type (TUEF or TUDF) to validate against
     * @return TUVersion enum value
     * @throws VersionException if version detection fails
     */
    public static TUVersion readCSVVersion(byte[] csvData, TUFileType expectedFileType)
            throws VersionException {
        // The CSV paths always hand a file type to TUFileValidator, so a null type is rejected
        // here with a VersionException before detection runs.
        if (expectedFileType == null) {
            throw new VersionException("Expected file type must be provided for CSV format");
        }

        TUFileValidator.VersionInfo versionInfo = TUFileValidator.readVersion(csvData, expectedFileType);
        return versionInfo.getVersion();
    }

    /**
     * Validates a raw TransUnion file and reports any discrepancies.
     *
     * @param recordData The raw bytes of the file
     * @return FileValidationResult containing validation results and extracted version
     * @throws VersionException if file type is unrecognized
     */
    public static TUFileValidator.FileValidationResult validateRecordFile(byte[] recordData)
            throws VersionException {
        return TUFileValidator.validateFile(recordData, null);
    }

    /**
     * Validates a CSV file and reports any discrepancies.
     *
     * @param csvData           The raw bytes of the CSV file
     * @param expectedFileType  The expected file type (TUEF or TUDF)
     * @return FileValidationResult containing validation results and extracted version
     * @throws VersionException if file type is unrecognized
     */
    public static TUFileValidator.FileValidationResult validateCSVFile(byte[] csvData, TUFileType expectedFileType)
            throws VersionException {
        if (expectedFileType == null) {
            throw new VersionException("Expected file type must be provided for CSV format");
        }

        return TUFileValidator.validateFile(csvData, expectedFileType);
    }

    // ==================== CSV Parsing ====================

    /**
     * Unified CSV parser - automatically detects version and parses accordingly.
     * Version detection uses TUFileValidator.
     *
     * @param fileType   The file type (TUEF or TUDF)
     * @param csvBytes   The CSV file content as bytes
     * @return TUFile object containing parsed records
     * @throws CSVReaderException If parsing fails
     */
    private static TUFile parseCSVGeneric(byte[] csvBytes, TUFileType fileType) throws CSVReaderException {
        try {
            // 1. Use TUFileValidator to detect version against the expected file type
            TUFileValidator.VersionInfo versionInfo = TUFileValidator.readVersion(csvBytes, fileType);
            TUVersion version = versionInfo.getVersion();

            // 2. Get model class for this file type and version
            Class<?> modelClass = fileType.getModelClass(version);
            // A null model class means this file type has no model for the detected version.
            // Checking it here lets createFileWrapper treat every other version as its last case.
            if (modelClass == null) {
                throw new CSVReaderException(
                        String.format("Version %s is not supported for file type %s",
                                version.getVersionCode(), fileType.getCode())
                );
            }

            // 3. Use NamedCSVParser to parse
            List result = NamedCSVParser.readCSVByFile(csvBytes, modelClass);

            // 4. Post-process each record
            for (Object record : result) {
                // The return value is not used, so any post-processing must act on the record
                // object itself. It runs before wrapping so the TUFile holds the processed
                // records.
                RecordPostProcessor.applyCSVPostProcessing(record);
            }

            // 5. Wrap in appropriate TUFile implementation
            return createFileWrapper(fileType, version, result);

        } catch (VersionException e) {
            throw new CSVReaderException("Version detection failed: " + e.getMessage(), e);
        } catch (CSVReaderException e) {
            // Rethrown as is, so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            // Anything else, including runtime exceptions from reflection or the CSV parser,
            // reaches the caller as a CSVReaderException with the cause attached.
            throw new CSVReaderException("Failed to parse CSV: " + e.getMessage(), e);
        }
    }

    /**
     * Creates appropriate TUFile wrapper instance.
     */
    @SuppressWarnings("unchecked")
    private static TUFile createFileWrapper(TUFileType fileType, TUVersion version,
                                            List records) {
        // Callers must reject versions without a model class first. Any TUDF version other than
        // 1.0 becomes TUDFFile11, and any TUEF version other than 1.0 or 1.1 becomes TUEFFile12.
        switch (fileType) {
            case TUDF:
                if (version == TUVersion.VERSION_10) {
                    return new TUDFFile10(records);
                } else {  // VERSION_11
                    return new TUDFFile11(records);
                }
            case TUEF:
                if (version == TUVersion.VERSION_10) {
                    return new TUEFFile10(records);
                } else if (version == TUVersion.VERSION_11) {
                    return new TUEFFile11(records);
                } else {  // VERSION_12
                    return new TUEFFile12(records);
                }
            default:
                throw new IllegalArgumentException("Unsupported file type: " + fileType);
        }
    }

    // ==================== TUEF CSV Processing ====================

    /**
     * Parse a TransUnion TUEF file from CSV format.
     * Automatically detects version (1.0, 1.1, or 1.2) and parses accordingly.
     *
     * @param csvFile CSV file of a TUEF file
     * @return {@link TUFile} object containing list of parsed records
     * @throws CSVReaderException If CSV parsing fails
     */
    public static TUFile parseTUEFCSV(File csvFile) throws CSVReaderException {
        byte[] bytesFromFile;
        try {
            bytesFromFile = FileUtils.readFileToByteArray(csvFile);
        } catch (IOException e) {
            // Only the message is kept; the IOException is not attached as the cause.
            throw new CSVReaderException(e.getMessage());
        }

        return parseTUEFCSV(bytesFromFile);
    }

    /**
     * Parse a TransUnion TUEF file from CSV bytes.
     * Automatically detects version (1.0, 1.1, or 1.2) and parses accordingly.
     *
     * @param csvBytes The CSV file content as bytes
     * @return {@link TUFile} object containing list of parsed records
     * @throws CSVReaderException If CSV parsing fails
     */
    public static TUFile parseTUEFCSV(byte[] csvBytes) throws CSVReaderException {
        return parseCSVGeneric(csvBytes, TUFileType.TUEF);
    }

    /**
     * @deprecated Use {@link #parseTUEFCSV(File)} instead
     */
    @Deprecated
    public static TUFile readTUEF(File csvFile) throws CSVReaderException {
        return parseTUEFCSV(csvFile);
    }

    /**
     * @deprecated Use {@link #parseTUEFCSV(byte[])} instead
     */
    @Deprecated
    public static TUFile readTUEF(byte[] csvBytes) throws CSVReaderException {
        return parseTUEFCSV(csvBytes);
    }

    // ==================== TUDF CSV Processing ====================

    /**
     * Parse a TransUnion TUDF file from CSV format.
     * Automatically detects version (1.0 or 1.1) and parses accordingly.
     *
     * @param csvFile CSV file of a TUDF file
     * @return The parsed TransUnion DF file
     * @throws CSVReaderException If CSV parsing fails
     */
    public static TUFile parseTUDFCSV(File csvFile) throws CSVReaderException {
        byte[] bytesFromFile;
        try {
            bytesFromFile = FileUtils.readFileToByteArray(csvFile);
        } catch (IOException e) {
            throw new CSVReaderException(e.getMessage());
        }

        return parseTUDFCSV(bytesFromFile);
    }

    /**
     * Parse a TransUnion TUDF file from CSV bytes.
     * Automatically detects version (1.0 or 1.1) and parses accordingly.
     *
     * @param csvBytes CSV file of a TUDF file
     * @return The parsed TransUnion DF file
     * @throws CSVReaderException If CSV parsing fails
     */
    public static TUFile parseTUDFCSV(byte[] csvBytes) throws CSVReaderException {
        return parseCSVGeneric(csvBytes, TUFileType.TUDF);
    }

    /**
     * @deprecated Use {@link #parseTUDFCSV(File)} instead
     */
    @Deprecated
    public static TUFile readTUDF(File csvFile) throws CSVReaderException {
        return parseTUDFCSV(csvFile);
    }

    /**
     * @deprecated Use {@link #parseTUDFCSV(byte[])} instead
     */
    @Deprecated
    public static TUFile readTUDF(byte[] csvBytes) throws CSVReaderException {
        return parseTUDFCSV(csvBytes);
    }

    // ==================== Raw Data Parsing ====================

    /**
     * Parse TUEF raw format data files.
     * Automatically detects version and parses accordingly.
     *
     * @param recordBytes TUEF file parsed into bytes
     * @return {@link TUFile} object containing the parsed records
     * @throws ConvertException If the bytes cannot be successfully parsed
     */
    public static TUFile parseTUEFRecords(byte[] recordBytes) throws ConvertException {
        return parseRecordsGeneric(recordBytes, TUFileType.TUEF);
    }

    /**
     * @deprecated Use {@link #parseTUEFRecords(byte[])} instead
     */
    @Deprecated
    public static TUFile loadTUEFs(byte[] tuefBytes) throws ConvertException {
        return parseTUEFRecords(tuefBytes);
    }

    /**
     * Unified parsing method for TUEF and TUDF raw format records.
     * Automatically detects version and parses accordingly.
     *
     * @param recordBytes       File data as bytes
     * @param expectedFileType  Expected file type (TUEF or TUDF)
     * @return TUFile object containing parsed records
     * @throws ConvertException If parsing fails
     */
    private static TUFile parseRecordsGeneric(byte[] recordBytes, TUFileType expectedFileType)
            throws ConvertException {
        // Decoded with the platform default charset. Version detection below still reads the
        // original bytes.
        String dataString = new String(recordBytes);

        try {
            // 1. Detect version using TUFileValidator
            TUFileValidator.VersionInfo versionInfo = TUFileValidator.readVersion(recordBytes, null);
            // Raw detection reports the file type on its own, so a TUDF file passed to the TUEF
            // entry point, or the reverse, is rejected here.
            if (versionInfo.getFileType() != expectedFileType) {
                throw new ConvertException("Expected " + expectedFileType.getCode() + " file but got " +
                        versionInfo.getFileType().getCode());
            }

            TUVersion version = versionInfo.getVersion();
            Class<?> recordClass = expectedFileType.getModelClass(version);
            if (recordClass == null) {
                throw new ConvertException(String.format(
                        "Version %s is not supported for file type %s",
                        version.getVersionCode(), expectedFileType.getCode()));
            }

            // 2. Records are separated by the TUEF end-of-subject segment
            String separator = new TUEFEndOfSubject().getEndOfSubject();
            // String.split takes a regular expression, so the asterisks in the separator are
            // escaped; the contains check below uses the literal form.
            String escapedSeparator = separator.replace("*", "\\*");

            // Each piece loses its separator in the split and gets it appended again before
            // loadRecord. That restores the end-of-subject segment the segment loop stops on.
            if (!dataString.contains(separator)) {
                throw new ConvertException("Record data must contain ES02** delimiter");
            }

            // split drops trailing empty strings, so text after the last separator only becomes a
            // piece when it is non-empty, for example a trailing newline.
            String[] recordStrings = dataString.split(escapedSeparator);
            List<Object> records = new ArrayList<>();
            // loadRecord fills this with each record's header text. It is read back only on the
            // TUDF path, but its being non-null also turns on per-record post-processing.
            Holder<String> sharedHeader = new Holder<>();

            // 3. Parse each record
            for (String recordStr : recordStrings) {
                // Strip leading whitespace
                recordStr = StringUtils.stripStart(recordStr, null);  // null means whitespace
                // A blank piece ends the loop, so any pieces after it are never parsed.
                if (StringUtils.isBlank(recordStr)) {
                    break;
                }

                // For TUDF, add header from previous record if available
                if (expectedFileType == TUFileType.TUDF &&
                        StringUtils.isNotBlank(sharedHeader.getContent())) {
                    // For TUDF, pieces after the first carry no header of their own, so the stored
                    // header is prepended. loadRecord then stores the first headerLength
                    // characters again, which means every later record reuses the first record's
                    // header.
                    recordStr = sharedHeader.getContent() + recordStr;
                }

                // Re-add separator
                recordStr = recordStr + separator;

                // Use generic loadRecord
                Object record = loadRecord(recordStr, recordClass, sharedHeader);
                records.add(record);
            }

            // Empty input, or input whose first piece is blank, produces no records and fails
            // here.
            if (records.isEmpty()) {
                throw new ConvertException("No valid records found in file");
            }

            // 4. Wrap in appropriate TUFile implementation
            return createFileWrapper(expectedFileType, version, records);

        } catch (VersionException e) {
            // Only VersionException is wrapped here; ConvertException from loadRecord passes
            // through unchanged.
            throw new ConvertException("Version detection failed: " + e.getMessage(), e);
        }
    }

    /**
     * Parse TUDF raw format data files.
     * Automatically detects version (1.0 or 1.1) and parses accordingly.
     *
     * @param recordBytes TUDF file parsed into bytes
     * @return {@link TUFile} object containing the parsed records
     * @throws ConvertException If the bytes cannot be successfully parsed
     */
    public static TUFile parseTUDFRecords(byte[] recordBytes) throws ConvertException {
        return parseRecordsGeneric(recordBytes, TUFileType.TUDF);
    }

    /**
     * @deprecated Use {@link #parseTUDFRecords(byte[])} instead
     */
    @Deprecated
    public static TUFile loadTUDFs(byte[] tudfBytes) throws ConvertException {
        return parseTUDFRecords(tudfBytes);
    }

    /**
     * method for examining if the parsed bytes can be successfully loaded to Header Class.
     *
     * @param headerClazz - the header class
     * @param data        - the header part of the parsed string
     * @param <T>         - type of header class
     * @return the Header Instance
     * @throws ConvertException if the formatter throws a FormatException
     */
    public static <T> T loadTUHeader(Class<T> headerClazz, String data) throws ConvertException {
        try {
            return formatManager.processTransUnionHeader(headerClazz, data);
        } catch (FormatException e) {
            // Only the message is carried over; the FormatException is not kept as the cause.
            throw new ConvertException(e.getMessage());
        }
    }

    /**
     * utility method to calculate out the total length of all the fixed-length fields in the Provided class
     *
     * @param headerClazz your Header class
     * @param <T>         header type
     * @return the total length when the annotated properties are all parsed and filled forming one long string
     */
    public static <T> int getFixedLengthFieldTotalLength(Class<T> headerClazz) {
        List<Pair<TransUnionField, Field>> fieldList = formatManager.retrieveAnnotatedFields(headerClazz);
        // A one-element array is used because the lambda cannot assign a local variable. For
        // example, annotated fields with fixLength 4, 10 and 2 give 16.
        final int[] headerLength = {0};
        fieldList.forEach(item -> headerLength[0] += item.getKey().fixLength());
        return headerLength[0];
    }

    /**
     * Requirements on recordClass: a no-arg constructor, a field named "header" declared on the
     * class itself (getDeclaredField ignores superclasses), and a public setHeader taking that
     * field's type. The data is the fixed-length header, then segments that each start with a
     * two-character ID, ending at the end-of-subject segment.
     */
    private static <T> T loadRecord(String data, Class<T> recordClass, Holder<String> headerHolder)
            throws ConvertException {
        try {
            T record = recordClass.newInstance();

            // Get and process header
            Field headerField = recordClass.getDeclaredField("header");
            Class<?> headerClass = headerField.getType();
            int headerLength = getFixedLengthFieldTotalLength(headerClass);
            int dataLength = data.length();

            // Example: with a 20-character header, data of 18 characters fails here.
            if (dataLength < headerLength) {
                throw new ConvertException(MessageFormat.format(
                        "Invalid Length of input data when loading Header : {0}",
                        data.length()));
            } else {
                final String headerStr = data.substring(0, headerLength);
                // A null holder skips header sharing and also leaves relatedNameSegmentTag null,
                // which turns off post-processing.
                if (headerHolder != null) {
                    headerHolder.setContent(headerStr);
                }
                Object header = loadTUHeader(headerClass, headerStr);
                Method setHeader = recordClass.getMethod("setHeader", headerClass);
                setHeader.invoke(record, header);
            }

            // Build segment map
            Map<String, SegmentMapper.SegmentInfo> segmentMap = SegmentMapper.buildSegmentMap(recordClass);

            // Parse segments
            data = data.substring(headerLength);
            // The tag holder is created fresh for each record, so state kept between segments by
            // the post-processor does not cross into the next record.
            Holder<String> relatedNameSegmentTag = headerHolder != null ? new Holder<>() : null;
            String nextSegmentId;

            do {
                // The segment ID is the first two characters. Data shorter than two characters
                // throws StringIndexOutOfBoundsException, which the catch below reports as a
                // ConvertException.
                nextSegmentId = data.substring(0, 2);
                // A fresh holder per segment; the segment parser fills it with the character
                // length of the segment just loaded.
                Holder<Integer> segmentStrLengthHolder = new Holder<>();
                nextSegmentId = parseSegmentGeneric(record, data, nextSegmentId, segmentStrLengthHolder,
                        segmentMap, relatedNameSegmentTag);
                // A blank or null next ID is the end-of-subject stop, and data is not advanced
                // past it.
                if (StringUtils.isNotBlank(nextSegmentId)) {
                    data = data.substring(segmentStrLengthHolder.getContent());
                }
            } while (StringUtils.isNotBlank(nextSegmentId));

            return record;

        } catch (FormatException e) {
            // FormatException keeps only its message; every other exception gets a prefix and the
            // cause.
            throw new ConvertException(e.getMessage());
        } catch (Exception e) {
            throw new ConvertException("Failed to load record: " + e.getMessage(), e);
        }
    }

    private static String parseSegmentGeneric(
            Object record,
            String data,
            String segmentId,
            Holder<Integer> segmentStrLengthHolder,
            Map<String, SegmentMapper.SegmentInfo> segmentMap,
            Holder<String> relatedNameSegmentTag) throws FormatException, ConvertException {

        // The map is checked first, so an "ES" entry in the segment map would be loaded like any
        // other segment. The branch below applies only when ES is unmapped.
        SegmentMapper.SegmentInfo segmentInfo = segmentMap.get(segmentId);
        if (segmentInfo == null) {
            // Check if it's an end-of-subject segment
            if ("ES".equals(segmentId)) {
                // Try to set End segment if the record has it
                try {
                    // Tries the TUEF end-of-subject setter first, then the TUDF one. A record with
                    // neither setter gets no ES object, and no error is raised.
                    Method setEs = record.getClass().getMethod("setEs", TUEFEndOfSubject.class);
                    setEs.invoke(record, new TUEFEndOfSubject());
                } catch (Exception e) {
                    // Try TUDF variant
                    try {
                        Method setEs = record.getClass().getMethod("setEs", TUDFEndOfSubject.class);
                        setEs.invoke(record, new TUDFEndOfSubject());
                    } catch (Exception e2) {
                        // Not critical
                    }
                }
                // Returning null stops the loop in loadRecord, so nothing after the ES segment is
                // read.
                return null;
            }
            // SD02** ends the search data of an amendment (TUDF 1.1). The record already holds
            // that fixed marker, so reading goes on with the amendment segments after it.
            if ("SD".equals(segmentId) && record instanceof TUDF11) {
                int sdLength = ((TUDF11) record).getSd().getEndOfSubject().length();
                segmentStrLengthHolder.setContent(sdLength);
                return data.substring(sdLength, sdLength + 2);
            }
            throw new ConvertException(MessageFormat.format("Invalid Segment ID Parsed: {0}", segmentId));
        }

        // Parse the segment
        Object segmentObject = formatManager.load(segmentInfo.getSegmentClass(), data, segmentStrLengthHolder);
        // Needs at least two characters after the segment. For the last data segment, the appended
        // separator supplies them.
        String nextSegmentId = data.substring(segmentStrLengthHolder.getContent(),
                segmentStrLengthHolder.getContent() + 2);

        // Apply segment to record
        try {
            SegmentMapper.applySegment(record, segmentObject, segmentInfo);

            // Apply post-processing if needed
            if (relatedNameSegmentTag != null) {
                // Post-processing runs after the segment has been applied to the record.
                RecordPostProcessor.applyRecordFormatPostProcessing(record, segmentObject, segmentId, relatedNameSegmentTag);
            }

            return nextSegmentId;
        } catch (Exception e) {
            throw new ConvertException("Failed to apply segment " + segmentId + ": " + e.getMessage(), e);
        }
    }
}
