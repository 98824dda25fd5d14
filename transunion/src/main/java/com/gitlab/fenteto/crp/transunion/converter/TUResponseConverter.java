/*
 * Turns TUEF enquiry-response bytes into typed response records wrapped in a version-specific file
 * object. TUFileValidator supplies the version, TUFileType.TUEF_RESPONSE maps it to a record
 * class, and the text is split on an end-of-subject marker into one chunk per record. Each chunk
 * is loaded by cutting a fixed-length header and then walking two-character segment IDs, each one
 * parsed by the shared FormatManager, until an "ES" segment ends the record. A holder shared
 * across the loop carries the header cut from one record into the next chunk, and WS segments are
 * parsed as a compliance manager and routed by tag to one of three setters.
 */
package com.gitlab.fenteto.crp.transunion.converter;

import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUFileType;
import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUVersion;
import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.exception.VersionException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFRespFile;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFRespFile11;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFRespFile12;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseComplianceManager;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePublicRecord;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseScoreDisclaimer;
import com.gitlab.fenteto.crp.transunion.converter.utils.ConverterUtils;
import com.gitlab.fenteto.crp.transunion.converter.utils.Holder;
import com.gitlab.fenteto.crp.transunion.converter.utils.SegmentMapper;
import com.gitlab.fenteto.crp.transunion.converter.utils.TUFileValidator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Converter for TransUnion Enquiry Response files.
 * Supports version-specific parsing for TUEF Response 1.1 and 1.2.
 * Version detection is performed using TUFileValidator.
 */
public class TUResponseConverter {
    /**
     * Only static methods are offered, so no instances are created.
     */
    private TUResponseConverter() {
    }

    /**
     * One FormatManager serves all calls, for WS segments and for every segment found in the
     * segment map.
     */
    private static final FormatManager formatManager = FormatManager.getInstance();

    /**
     * Parse a TransUnion TUEF Enquiry Response file from raw bytes.
     * Automatically detects version (1.1 or 1.2) and parses accordingly.
     *
     * @param responseBytes The raw bytes of the file
     * @return {@link TUEFRespFile} object containing list of parsed response records
     * @throws ConvertException If conversion from byte array to internal object fails
     */
    public static TUEFRespFile<?> parseTUEFResponseRecords(byte[] responseBytes) throws ConvertException {
        // Decoded with the platform default charset; header lengths and segment offsets below
        // count characters of this string, not bytes.
        String dataString = new String(responseBytes);

        // A VersionException gets a detection prefix; anything else, including the
        // ConvertExceptions thrown inside, is rewrapped with its own message.
        try {
            // 1. Detect version using TUFileValidator
            TUFileValidator.VersionInfo versionInfo = TUFileValidator.readVersion(responseBytes, null);

            // The null expected type lets the validator find the file type itself; it is not
            // compared with TUEF_RESPONSE here, only whether a response model exists for the
            // version.
            TUVersion version = versionInfo.getVersion();
            Class<?> responseClass = TUFileType.TUEF_RESPONSE.getModelClass(version);
            if (responseClass == null) {
                throw new ConvertException(String.format(
                        "Version %s is not supported for TUEF Response",
                        version.getVersionCode()));
            }

            // 2. Parse records using generic parsing logic
            List<Object> responses = new ArrayList<>();
            // The separator comes from TUDFEndOfSubject, not TUEFResponseEndOfSubject; its
            // asterisks are escaped because String.split takes a regular expression.
            String separator = new TUDFEndOfSubject().getEndOfSubject();
            String escapedSeparator = separator.replace("*", "\\*");
            // split removes the separator from every piece and drops trailing empty pieces, so a
            // file ending in the separator gives no extra blank chunk.
            String[] responseStrings = dataString.split(escapedSeparator);
            Holder<String> sharedHeader = new Holder<>();

            // Each piece is trimmed at both ends, and the first blank piece ends the loop, so
            // later pieces are not read; an input with no content yields an empty list instead of
            // an error.
            for (String respStr : responseStrings) {
                respStr = respStr.trim();
                if (StringUtils.isBlank(respStr)) {
                    break;
                }

                // From the second piece on, the header cut from the previous record is put in
                // front, so later chunks are read as if they carried that same header.
                if (StringUtils.isNotBlank(sharedHeader.getContent())) {
                    respStr = sharedHeader.getContent() + respStr;
                }

                // Restores the terminator that split removed, so the segment walk has text after
                // the last segment to read the final ID from.
                respStr = respStr + separator;
                responses.add(loadResponseRecord(respStr, responseClass, sharedHeader));
            }

            // 3. Wrap in appropriate TUEFRespFile implementation
            return createResponseFileWrapper(version, responses);

        } catch (VersionException e) {
            throw new ConvertException("Version detection failed: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new ConvertException(e.getMessage(), e);
        }
    }

    /**
     * Creates appropriate TUEFRespFile wrapper instance.
     */
    @SuppressWarnings("unchecked")
    private static TUEFRespFile<?> createResponseFileWrapper(TUVersion version, List responses) {
        // Only versions 11 and 12 have a wrapper; any other version throws here and the caller
        // rewraps it as a ConvertException.
        if (version == TUVersion.VERSION_11) {
            return new TUEFRespFile11(responses);
        } else if (version == TUVersion.VERSION_12) {
            return new TUEFRespFile12(responses);
        } else {
            throw new IllegalArgumentException("Unsupported version for TUEF Response: " + version);
        }
    }

    /**
     * @deprecated Use {@link #parseTUEFResponseRecords(byte[])} instead
     */
    @Deprecated
    public static TUFile loadTUEFResponses(byte[] tuefRespBytes) throws ConvertException {
        // Kept as an alias that returns the same object as the new method.
        return parseTUEFResponseRecords(tuefRespBytes);
    }

    /**
     * Requires the record class to have a no-argument constructor, a declared field named header
     * and a public setHeader taking that field's type; headerHolder is used without a null check.
     */
    private static <T> T loadResponseRecord(String data, Class<T> recordClass, Holder<String> headerHolder)
            throws ConvertException {
        try {
            T record = recordClass.newInstance();

            Field headerField = recordClass.getDeclaredField("header");
            Class<?> headerClass = headerField.getType();
            // The header length is the sum of the fixLength values of the header class's annotated
            // fields; for example, fields of 4, 2 and 10 give a 16-character header.
            int headerLength = TUConverter.getFixedLengthFieldTotalLength(headerClass);
            int dataLength = data.length();

            // Checked before substring so a short chunk fails with its length in the message
            // instead of an index error.
            if (dataLength < headerLength) {
                throw new ConvertException(MessageFormat.format(
                        "Invalid Length of input data when loading Header : {0}",
                        data.length()));
            } else {
                final String headerStr = data.substring(0, headerLength);
                // Stores the header for the next chunk of the file to reuse.
                headerHolder.setContent(headerStr);
                Object header = TUConverter.loadTUHeader(headerClass, headerStr);
                Method setHeader = recordClass.getMethod("setHeader", headerClass);
                setHeader.invoke(record, header);
            }

            // Maps each two-character segment ID to the segment class and the way it is set on
            // this record class.
            Map<String, SegmentMapper.SegmentInfo> segmentMap = SegmentMapper.buildSegmentMap(recordClass);

            data = data.substring(headerLength);
            String nextSegmentId;
            // Each pass reads the next ID, parses that segment, and cuts the consumed length from
            // the front; if the holder reports 40, the next ID is characters 40 and 41. A null or
            // blank ID ends the loop, and fewer than two remaining characters throw.
            do {
                nextSegmentId = data.substring(0, 2);
                Holder<Integer> segmentStrLengthHolder = new Holder<>();
                nextSegmentId = parseResponseSegmentGeneric(record, data, nextSegmentId, segmentStrLengthHolder, segmentMap);
                if (StringUtils.isNotBlank(nextSegmentId)) {
                    data = data.substring(segmentStrLengthHolder.getContent());
                }
            } while (StringUtils.isNotBlank(nextSegmentId));

            return record;

        } catch (FormatException e) {
            throw new ConvertException(e.getMessage());
        } catch (Exception e) {
            throw new ConvertException("Failed to load response record: " + e.getMessage(), e);
        }
    }

    private static String parseResponseSegmentGeneric(
            Object record,
            String data,
            String segmentId,
            Holder<Integer> segmentStrLengthHolder,
            Map<String, SegmentMapper.SegmentInfo> segmentMap) throws FormatException, ConvertException {

        // Handle end-of-subject segment
        if ("ES".equals(segmentId)) {
            try {
                Method setEs = record.getClass().getMethod("setEs", TUEFResponseEndOfSubject.class);
                setEs.invoke(record, new TUEFResponseEndOfSubject());
            } catch (Exception e) {
                // Not critical
            }
            return null;
        }

        // Handle compliance manager segment (special handling needed)
        if ("WS".equals(segmentId)) {
            // WS is always read as a compliance manager, whatever the map holds, and its tag
            // decides where it is stored.
            Object segmentObject = formatManager.load(TUEFResponseComplianceManager.class, data, segmentStrLengthHolder);
            String nextSegmentId = data.substring(segmentStrLengthHolder.getContent(),
                    segmentStrLengthHolder.getContent() + 2);

            // Post-process to determine concrete type
            handleComplianceManagerSegment(record, segmentObject);
            return nextSegmentId;
        }

        SegmentMapper.SegmentInfo segmentInfo = segmentMap.get(segmentId);
        // Any ID missing from the map and not ES or WS stops the record with an error.
        if (segmentInfo == null) {
            throw new ConvertException(MessageFormat.format("Invalid Segment ID Parsed: {0}", segmentId));
        }

        Object segmentObject = formatManager.load(segmentInfo.getSegmentClass(), data, segmentStrLengthHolder);
        String nextSegmentId = data.substring(segmentStrLengthHolder.getContent(),
                segmentStrLengthHolder.getContent() + 2);

        try {
            SegmentMapper.applySegment(record, segmentObject, segmentInfo);
            return nextSegmentId;
        } catch (Exception e) {
            throw new ConvertException("Failed to apply segment " + segmentId + ": " + e.getMessage(), e);
        }
    }

    /**
     * Tag S01 is stored as is, S02 and S03 are copied by ConverterUtils into a public record or
     * score disclaimer, and any other tag is dropped without error.
     */
    private static void handleComplianceManagerSegment(Object response, Object segmentObject) {
        try {
            TUEFResponseComplianceManager complianceManager = (TUEFResponseComplianceManager) segmentObject;
            Class<?> responseClass = response.getClass();

            if (Objects.equals(complianceManager.getSegmentTag(), "S01")) {
                Method setComplianceManager = responseClass.getMethod("setComplianceManager", TUEFResponseComplianceManager.class);
                setComplianceManager.invoke(response, complianceManager);
            } else if (Objects.equals(complianceManager.getSegmentTag(), "S02")) {
                TUEFResponsePublicRecord publicRecord = ConverterUtils.convert(complianceManager, TUEFResponsePublicRecord.class);
                Method setPublicRecord = responseClass.getMethod("setPublicRecord", TUEFResponsePublicRecord.class);
                setPublicRecord.invoke(response, publicRecord);
            } else if (Objects.equals(complianceManager.getSegmentTag(), "S03")) {
                TUEFResponseScoreDisclaimer scoreDisclaimer = ConverterUtils.convert(complianceManager, TUEFResponseScoreDisclaimer.class);
                Method setScoreDisclaimer = responseClass.getMethod("setScoreDisclaimer", TUEFResponseScoreDisclaimer.class);
                setScoreDisclaimer.invoke(response, scoreDisclaimer);
            }
        } catch (Exception e) {
            // Reflection or conversion failures become unchecked and are wrapped again by
            // loadResponseRecord's generic catch.
            throw new RuntimeException("Failed to handle compliance manager segment: " + e.getMessage(), e);
        }
    }
}
