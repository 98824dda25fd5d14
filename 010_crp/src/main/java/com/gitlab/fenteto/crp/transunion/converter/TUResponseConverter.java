/*
 * Turns text holding one or more concatenated response records into a TUEFRespFile of TUEFResponse
 * objects. The input is split on an end-of-subject separator, and each chunk after the first has
 * the previous response's header put in front of it. Each chunk is then read as a fixed-length
 * header followed by a chain of segments, each starting with a two-character tag. A static map
 * from tag to model class decides which class FormatManager loads for each segment, and a switch
 * stores the loaded object on the response, either replacing a single field or appending to a list
 * created on first use. One Holder carries the last header string from one response to the next,
 * and another returns each segment's consumed length so the scan can advance.
 */
package com.gitlab.fenteto.crp.transunion.converter;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFRespFile;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponse;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseAccount;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseAddress;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseAddressVerification;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseAddressVerification2;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseAliasName;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCAccount;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCDemographic;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCEnquiry;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCGuarantor;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCJointAccount;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCMortgageAccount;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseBCCPublicRecord;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseComplianceManager;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseContactNumber;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseContactNumberAlertFeatures;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseContactNumberVerification;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseCreditExposure;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseCreditSummary;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseCreditVision;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseEndOfSubject;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseEngineCollateral;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseEnquiryAlert;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseEquipmentCollateral;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseHeader;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseName;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePassword;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePetition;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePetitionNotice;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePremiumCustomizedAttributes;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePublicRecord;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponsePublicRecordName;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseScore;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseScoreDisclaimer;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseSegmentation;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseStressTest;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseStructuredAddressAndAlertFeatures;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseSummary;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseSuperSet;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseTrendInsight;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseVehicleCollateral;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseVesselCollateral;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseWatchAlert;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFResponseWrit;
import com.gitlab.fenteto.crp.transunion.converter.utils.ConverterUtils;
import com.gitlab.fenteto.crp.transunion.converter.utils.Holder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Loader of all TUEF response files.
 */
public class TUResponseConverter {
    /**
     * Every member is static, so the class is used only through its static load methods and never
     * instantiated.
     */
    private TUResponseConverter() {
    }

    /**
     * Obtained once when the class loads; every segment of every response, across all callers of
     * the static methods, is loaded through this one instance.
     */
    private static FormatManager formatManager = FormatManager.getInstance();

    /**
     * Each tag below is the two-character identifier read at the start of a segment; it must match
     * the input exactly because the same constant is both the map key and the switch case label.
     */
    private static final String TUEF_RESP_PASSWORD_SEGMENT_TAG = "PW";
    private static final String TUEF_RESP_NAME_SEGMENT_TAG = "NA";
    private static final String TUEF_RESP_ALIAS_NAME_SEGMENT_TAG = "AL";
    private static final String TUEF_RESP_ADDRESS_SEGMENT_TAG = "AD";
    private static final String TUEF_RESP_STRUCTURED_ADDRESS_AND_ALERT_FEATURES_SEGMENT_TAG = "SA";
    private static final String TUEF_RESP_CONTACT_NUMBER_SEGMENT_TAG = "PH";
    private static final String TUEF_RESP_CONTACT_NUMBER_ALERT_FEATURES_SEGMENT_TAG = "PF";
    private static final String TUEF_RESP_SCORE_SEGMENT_TAG = "SC";
    private static final String TUEF_RESP_SUMMARY_SEGMENT_TAG = "SM";
    private static final String TUEF_RESP_WATCH_ALERT_SEGMENT_TAG = "WA";
    private static final String TUEF_RESP_CREDIT_SUMMARY_SEGMENT_TAG = "CS";
    private static final String TUEF_RESP_CREDIT_EXPOSURE_SEGMENT_TAG = "EX";
    private static final String TUEF_RESP_ACCOUNT_SEGMENT_TAG = "AC";
    private static final String TUEF_RESP_VEHICLE_COLLATERAL_SEGMENT_TAG = "VE";
    private static final String TUEF_RESP_EQUIPMENT_COLLATERAL_SEGMENT_TAG = "EQ";
    private static final String TUEF_RESP_VESSEL_COLLATERAL_SEGMENT_TAG = "VS";
    private static final String TUEF_RESP_ENGINE_COLLATERAL_SEGMENT_TAG = "EN";
    private static final String TUEF_RESP_WRIT_SEGMENT_TAG = "WR";
    private static final String TUEF_RESP_PETITION_SEGMENT_TAG = "PT";
    private static final String TUEF_RESP_PETITION_NOTICE_SEGMENT_TAG = "NT";
    private static final String TUEF_RESP_PUBLIC_RECORD_NAME_SEGMENT_TAG = "PN";
    private static final String TUEF_RESP_ENQUIRY_ALERT_SEGMENT_TAG = "EA";
    private static final String TUEF_RESP_COMPLIANCE_MANAGER_SEGMENT_TAG = "WS";
    private static final String TUEF_RESP_BCC_DEMOGRAPHIC_SEGMENT_TAG = "BD";
    private static final String TUEF_RESP_BCC_PUBLIC_RECORD_SEGMENT_TAG = "BN";
    private static final String TUEF_RESP_BCC_ENQUIRY_SEGMENT_TAG = "BE";
    private static final String TUEF_RESP_BCC_ACCOUNT_SEGMENT_TAG = "BA";
    private static final String TUEF_RESP_BCC_MORTGAGE_ACCOUNT_SEGMENT_TAG = "BM";
    private static final String TUEF_RESP_BCC_GUARANTOR_SEGMENT_TAG = "BG";
    private static final String TUEF_RESP_BCC_JOINT_ACCOUNT_SEGMENT_TAG = "BJ";
    private static final String TUEF_RESP_TREND_INSIGHT_SEGMENT_TAG = "TR";
    private static final String TUEF_RESP_SUPERSET_SEGMENT_TAG = "SS";
    private static final String TUEF_RESP_CREDIT_VISION_SEGMENT_TAG = "CV";
    private static final String TUEF_RESP_STRESS_TEST_SEGMENT_TAG = "ST";
    private static final String TUEF_RESP_PREMIUM_CUSTOMIZED_ATTRIBUTES_SEGMENT_TAG = "PC";
    private static final String TUEF_RESP_SEGMENTATION_SEGMENT_TAG = "SE";
    private static final String TUEF_RESP_ADDRESS_VERIFICATION_SEGMENT_TAG = "AV";
    private static final String TUEF_RESP_ADDRESS_VERIFICATION_2_SEGMENT_TAG = "AT";
    private static final String TUEF_RESP_CONTACT_NUMBER_VERIFICATION_SEGMENT_TAG = "PV";
    /**
     * Mapped to null in the static block below, which is what stops the segment scan for a
     * response.
     */
    private static final String TUEF_RESP_END_OF_SUBJECT_TAG = "ES";

    /**
     * Maps each segment tag to the model class FormatManager should build for it: 39 tags map to a
     * class and the end-of-subject tag maps to null. Because get() also returns null for any tag
     * not in the map, an unknown tag is treated exactly like the end-of-subject tag. Adding a
     * segment type needs an entry here and a matching case in parseTUEFRespSegment, or the default
     * branch throws. The map is filled once in the static block and not changed afterwards in this
     * class.
     */
    private static final Map<String, Class<?>> TUEF_RESP_SEGMENT = new HashMap<>();

    static {
        TUEF_RESP_SEGMENT.put(TUEF_RESP_PASSWORD_SEGMENT_TAG, TUEFResponsePassword.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_NAME_SEGMENT_TAG, TUEFResponseName.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ALIAS_NAME_SEGMENT_TAG, TUEFResponseAliasName.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ADDRESS_SEGMENT_TAG, TUEFResponseAddress.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_STRUCTURED_ADDRESS_AND_ALERT_FEATURES_SEGMENT_TAG, TUEFResponseStructuredAddressAndAlertFeatures.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CONTACT_NUMBER_SEGMENT_TAG, TUEFResponseContactNumber.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CONTACT_NUMBER_ALERT_FEATURES_SEGMENT_TAG, TUEFResponseContactNumberAlertFeatures.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_SCORE_SEGMENT_TAG, TUEFResponseScore.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_SUMMARY_SEGMENT_TAG, TUEFResponseSummary.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_WATCH_ALERT_SEGMENT_TAG, TUEFResponseWatchAlert.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CREDIT_SUMMARY_SEGMENT_TAG, TUEFResponseCreditSummary.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CREDIT_EXPOSURE_SEGMENT_TAG, TUEFResponseCreditExposure.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ACCOUNT_SEGMENT_TAG, TUEFResponseAccount.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_VEHICLE_COLLATERAL_SEGMENT_TAG, TUEFResponseVehicleCollateral.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_EQUIPMENT_COLLATERAL_SEGMENT_TAG, TUEFResponseEquipmentCollateral.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_VESSEL_COLLATERAL_SEGMENT_TAG, TUEFResponseVesselCollateral.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ENGINE_COLLATERAL_SEGMENT_TAG, TUEFResponseEngineCollateral.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_WRIT_SEGMENT_TAG, TUEFResponseWrit.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_PETITION_SEGMENT_TAG, TUEFResponsePetition.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_PETITION_NOTICE_SEGMENT_TAG, TUEFResponsePetitionNotice.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_PUBLIC_RECORD_NAME_SEGMENT_TAG, TUEFResponsePublicRecordName.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ENQUIRY_ALERT_SEGMENT_TAG, TUEFResponseEnquiryAlert.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_COMPLIANCE_MANAGER_SEGMENT_TAG, TUEFResponseComplianceManager.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_DEMOGRAPHIC_SEGMENT_TAG, TUEFResponseBCCDemographic.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_PUBLIC_RECORD_SEGMENT_TAG, TUEFResponseBCCPublicRecord.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_ENQUIRY_SEGMENT_TAG, TUEFResponseBCCEnquiry.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_ACCOUNT_SEGMENT_TAG, TUEFResponseBCCAccount.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_MORTGAGE_ACCOUNT_SEGMENT_TAG, TUEFResponseBCCMortgageAccount.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_GUARANTOR_SEGMENT_TAG, TUEFResponseBCCGuarantor.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_BCC_JOINT_ACCOUNT_SEGMENT_TAG, TUEFResponseBCCJointAccount.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_TREND_INSIGHT_SEGMENT_TAG, TUEFResponseTrendInsight.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_SUPERSET_SEGMENT_TAG, TUEFResponseSuperSet.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CREDIT_VISION_SEGMENT_TAG, TUEFResponseCreditVision.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_STRESS_TEST_SEGMENT_TAG, TUEFResponseStressTest.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_PREMIUM_CUSTOMIZED_ATTRIBUTES_SEGMENT_TAG, TUEFResponsePremiumCustomizedAttributes.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_SEGMENTATION_SEGMENT_TAG, TUEFResponseSegmentation.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ADDRESS_VERIFICATION_SEGMENT_TAG, TUEFResponseAddressVerification.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_ADDRESS_VERIFICATION_2_SEGMENT_TAG, TUEFResponseAddressVerification2.class);
        TUEF_RESP_SEGMENT.put(TUEF_RESP_CONTACT_NUMBER_VERIFICATION_SEGMENT_TAG, TUEFResponseContactNumberVerification.class);
        // The null value is deliberate: parseTUEFRespSegment tests for a null class to detect the
        // end of the current response.
        TUEF_RESP_SEGMENT.put(TUEF_RESP_END_OF_SUBJECT_TAG, null);
    }

    /**
     * The method is to load TUEF response file data in byte array format.
     * 
     * @param tuefRespBytes the byte array format of TUEF file
     * @return loaded TUEF response file entity
     * @throws ConvertException when converter exception occurred on parsing {@code tuefRespBytes} data
     */
    public static TUFile loadTUEFResponses(byte[] tuefRespBytes) throws ConvertException {
        // String(byte[]) is given no charset, so the bytes are decoded with the platform default
        // charset and the result can differ between machines for non-ASCII input.
        String tuefsString = new String(tuefRespBytes);
        try {
            // Delegates to the String overload; its TUEFRespFile result is returned through the
            // TUFile return type.
            return loadTUEFResponses(tuefsString);
        } catch (Exception e) {
            // Any exception from parsing, including runtime ones such as an out-of-range substring
            // on truncated input, is rewrapped here as a ConvertException carrying message text
            // only, without the original as cause.
            throw new ConvertException(e.getMessage() + "\n" + e.getMessage());
        }
    }

    /**
     * The method is to load one or more TUEF responses
     * 
     * @param data the string format of TUEF file
     * @return loaded TUEF response file entity
     * @throws ConvertException when converter exception occurred on parsing {@code data} data
     */
    public static TUEFRespFile loadTUEFResponses(String data)
        throws ConvertException {
        // One TUEFResponse per loaded chunk, kept in input order.
        List<TUEFResponse> tudfResps = new ArrayList<>();
        // The end-of-subject marker text comes from the TUDF model and serves as the delimiter
        // between consecutive responses.
        String seperator = new TUDFEndOfSubject().getEndOfSubject();
        //seperator contains '*', which needs to be escaped as regexp to be used as delimiter in split()..
        seperator = seperator.replace("*", "\\*");
        // split() drops trailing empty strings, so "R1<sep>R2<sep>" gives ["R1", "R2"]. Input that
        // starts with the separator gives a leading empty string, which stops the loop below at
        // once and yields a file with no responses.
        String[] tudfsStr = data.split(seperator);
        // Starts empty; loadTUEFResp writes each response's raw header text into it, so it carries
        // the header of the previous response into the next iteration.
        Holder<String> header = new Holder<>();
        for (String tuefRespStr: tudfsStr) {
            // A blank chunk ends the whole loop rather than being skipped, so responses that
            // follow a blank chunk are not loaded.
            if (StringUtils.isBlank(tuefRespStr)) {
                break;
            }
            // For the first chunk the holder is still empty and nothing is prefixed; from the
            // second chunk on, the header captured from the previous response is put in front.
            // Because loadTUEFResp then takes its header from the first characters of this
            // prefixed string, the same header text is carried forward through all later
            // responses.
            if (StringUtils.isNotBlank(header.getContent())) {
                tuefRespStr = header.getContent() + tuefRespStr;
            }
            // Putting the separator text back gives the segment scan something to read after the
            // last segment, since it always peeks two characters past each segment.
            tuefRespStr = tuefRespStr + seperator; // delimiter is consumed when split
            // The header holder is read above and rewritten inside this call, so chunks must be
            // loaded in order; processing them out of order would prefix the wrong header.
            tudfResps.add(loadTUEFResp(tuefRespStr, header));
        }
        // Built even when no chunk was loaded, in which case the list is empty.
        return new TUEFRespFile(tudfResps);
    }

    /**
     * Loads one response: reads the fixed-length header, records its raw text in header, then
     * walks the segments from the start of the remaining text until a tag with no model class is
     * met. FormatException from the formatting layer is turned into ConvertException; runtime
     * exceptions such as out-of-range substrings pass through to the caller.
     */
    private static TUEFResponse loadTUEFResp(String data, Holder<String> header)
        throws ConvertException {
        TUEFResponse tuefResp = new TUEFResponse();
        try {
            // The header length is the total of the fixed-length field widths declared on
            // TUEFResponseHeader, as computed by TUConverter.
            int headerLength = TUConverter.getFixedLengthFieldTotalLength(TUEFResponseHeader.class);
            int dataLength = data.length();
            // Text shorter than the header cannot hold one; the message reports the actual length
            // found.
            if (dataLength < headerLength) {
                throw new ConvertException(MessageFormat.format("Invalid Length of input data when loading Header : {0}", data.length()));
            }
            String headerStr = data.substring(0, headerLength);
            // The raw header text, not the parsed object, is what loadTUEFResponses prefixes onto
            // the next chunk.
            header.setContent(headerStr);
            tuefResp.setHeader(TUConverter.loadTUHeader(TUEFResponseHeader.class, headerStr));
            // From here on data starts at the first segment tag.
            data = data.substring(headerLength);

            // Requires at least two characters after the header; they are the tag of the first
            // segment.
            String nextSegmentId = data.substring(0, 2);
            // Filled by FormatManager.load with the number of characters each segment used, so the
            // loop knows how much to cut from the front of data.
            Holder<Integer> segmentStrLengthHolder = new Holder<>();
            // The loop ends when parseTUEFRespSegment returns null (end-of-subject or unknown tag)
            // or a blank tag. For example, if the text after the header is a 60-character name
            // segment followed by "ES", the first call loads the name, sets the holder to 60 and
            // returns "ES"; data becomes data.substring(60); the second call finds no class for
            // "ES", sets the end-of-subject and returns null, ending the loop.
            while (StringUtils.isNotBlank(nextSegmentId)) {
                nextSegmentId = parseTUEFRespSegment(tuefResp, data, nextSegmentId, segmentStrLengthHolder);

                // Advanced only when another segment follows; after the last segment data is left
                // as it is because it is not read again.
                if (StringUtils.isNotBlank(nextSegmentId)) {
                    // update data
                    data = data.substring(segmentStrLengthHolder.getContent());
                }
            }
        } catch (FormatException e) {
            // Only the message is kept; the FormatException is not attached as a cause.
            throw new ConvertException(e.getMessage());
        }

        return tuefResp;
    }

    /**
     * Loads the single segment at the front of data, stores it on tuefResp according to segmentId,
     * writes the consumed length into segmentStrLengthHolder and returns the tag of the following
     * segment. When segmentId has no model class it returns null without loading anything or
     * touching the holder. A tag that is mapped to a class but has no case in the switch makes it
     * throw ConvertException.
     */
    private static String parseTUEFRespSegment(TUEFResponse tuefResp, String data, String segmentId, Holder<Integer> segmentStrLengthHolder)
        throws FormatException, ConvertException {
        String nextSegmentId = "";
        Class<?> segmentClazz = TUEF_RESP_SEGMENT.get(segmentId);
        // Covers both the end-of-subject tag and any unmapped tag; a new end-of-subject object is
        // set rather than parsed, so nothing from the input is read into it.
        if (segmentClazz == null) {
            tuefResp.setEs(new TUEFResponseEndOfSubject());
            // end of current TUEF response
            return null;
        }
        // FormatManager builds an instance of segmentClazz from the front of data and reports
        // through the holder how many characters it consumed.
        Object segmentObject = formatManager.load(segmentClazz, data, segmentStrLengthHolder);
        // Peeks at the two characters right after this segment; the text must reach at least two
        // characters beyond the segment, or substring throws.
        nextSegmentId = data.substring(segmentStrLengthHolder.getContent(), segmentStrLengthHolder.getContent() + 2);

        // Single-valued segments (password, summary, petition notice and each compliance-manager
        // variant) replace any earlier value, so the last occurrence wins; every other segment is
        // appended to a list, keeping input order.
        switch (segmentId) {
        // Each cast relies on the class registered for the same tag in TUEF_RESP_SEGMENT, so a
        // case and its map entry must be changed together.
        case TUEF_RESP_PASSWORD_SEGMENT_TAG:
            tuefResp.setPassword((TUEFResponsePassword)segmentObject);
            break;
        case TUEF_RESP_NAME_SEGMENT_TAG:
            // When the getter returns null, a new list is created and set on the response first,
            // so later segments of the same kind are added to that same list; every list case
            // below follows this pattern.
            List<TUEFResponseName> names = tuefResp.getNames();
            if (names == null) {
                names = new ArrayList<>();
                tuefResp.setNames(names);
            }
            names.add((TUEFResponseName)segmentObject);
            break;
        case TUEF_RESP_ALIAS_NAME_SEGMENT_TAG:
            List<TUEFResponseAliasName> items = tuefResp.getAliasNames();
            if (items == null) {
                items = new ArrayList<>();
                tuefResp.setAliasNames(items);
            }
            items.add((TUEFResponseAliasName)segmentObject);
            break;
        case TUEF_RESP_ADDRESS_SEGMENT_TAG:
            List<TUEFResponseAddress> adds = tuefResp.getAddresses();
            if (adds == null) {
                adds = new ArrayList<>();
                tuefResp.setAddresses(adds);
            }
            adds.add((TUEFResponseAddress)segmentObject);
            break;
        case TUEF_RESP_STRUCTURED_ADDRESS_AND_ALERT_FEATURES_SEGMENT_TAG:
            List<TUEFResponseStructuredAddressAndAlertFeatures> structuredAddressAndAlertFeatures = tuefResp.getStructuredAddressAndAlertFeatures();
            if (structuredAddressAndAlertFeatures == null) {
                structuredAddressAndAlertFeatures = new ArrayList<>();
                tuefResp.setStructuredAddressAndAlertFeatures(structuredAddressAndAlertFeatures);
            }
            structuredAddressAndAlertFeatures.add((TUEFResponseStructuredAddressAndAlertFeatures)segmentObject);
            break;
        case TUEF_RESP_CONTACT_NUMBER_SEGMENT_TAG:
            List<TUEFResponseContactNumber> phs = tuefResp.getContactNumbers();
            if (phs == null) {
                phs = new ArrayList<>();
                tuefResp.setContactNumbers(phs);
            }
            phs.add((TUEFResponseContactNumber)segmentObject);
            break;
        case TUEF_RESP_CONTACT_NUMBER_ALERT_FEATURES_SEGMENT_TAG:
            List<TUEFResponseContactNumberAlertFeatures> contactNumberAlertFeatures = tuefResp.getContactNumberAlertFeatures();
            if (contactNumberAlertFeatures == null) {
                contactNumberAlertFeatures = new ArrayList<>();
                tuefResp.setContactNumberAlertFeatures(contactNumberAlertFeatures);
            }
            contactNumberAlertFeatures.add((TUEFResponseContactNumberAlertFeatures)segmentObject);
            break;
        case TUEF_RESP_SCORE_SEGMENT_TAG:
            List<TUEFResponseScore> scores = tuefResp.getScores();
            if (scores == null) {
                scores = new ArrayList<>();
                tuefResp.setScores(scores);
            }
            scores.add((TUEFResponseScore)segmentObject);
            break;
        // Summary is single-valued: a second SM segment in the same response overwrites the first.
        case TUEF_RESP_SUMMARY_SEGMENT_TAG:
            tuefResp.setSummary((TUEFResponseSummary)segmentObject);
            break;
        case TUEF_RESP_WATCH_ALERT_SEGMENT_TAG:
            List<TUEFResponseWatchAlert> watchAlerts = tuefResp.getWatchAlerts();
            if (watchAlerts == null) {
                watchAlerts = new ArrayList<>();
                tuefResp.setWatchAlerts(watchAlerts);
            }
            watchAlerts.add((TUEFResponseWatchAlert)segmentObject);
            break;
        case TUEF_RESP_CREDIT_SUMMARY_SEGMENT_TAG:
            List<TUEFResponseCreditSummary> creditSummaries = tuefResp.getCreditSummaries();
            if (creditSummaries == null) {
                creditSummaries = new ArrayList<>();
                tuefResp.setCreditSummaries(creditSummaries);
            }
            creditSummaries.add((TUEFResponseCreditSummary)segmentObject);
            break;
        case TUEF_RESP_CREDIT_EXPOSURE_SEGMENT_TAG:
            List<TUEFResponseCreditExposure> creditExposures = tuefResp.getCreditExposures();
            if (creditExposures == null) {
                creditExposures = new ArrayList<>();
                tuefResp.setCreditExposures(creditExposures);
            }
            creditExposures.add((TUEFResponseCreditExposure)segmentObject);
            break;
        case TUEF_RESP_ACCOUNT_SEGMENT_TAG:
            List<TUEFResponseAccount> accounts = tuefResp.getAccounts();
            if (accounts == null) {
                accounts = new ArrayList<>();
                tuefResp.setAccounts(accounts);
            }
            accounts.add((TUEFResponseAccount)segmentObject);
            break;
        case TUEF_RESP_VEHICLE_COLLATERAL_SEGMENT_TAG:
            List<TUEFResponseVehicleCollateral> vehicleCollaterals = tuefResp.getVehicleCollaterals();
            if (vehicleCollaterals == null) {
                vehicleCollaterals = new ArrayList<>();
                tuefResp.setVehicleCollaterals(vehicleCollaterals);
            }
            vehicleCollaterals.add((TUEFResponseVehicleCollateral)segmentObject);
            break;
        case TUEF_RESP_EQUIPMENT_COLLATERAL_SEGMENT_TAG:
            List<TUEFResponseEquipmentCollateral> equipmentCollaterals = tuefResp.getEquipmentCollaterals();
            if (equipmentCollaterals == null) {
                equipmentCollaterals = new ArrayList<>();
                tuefResp.setEquipmentCollaterals(equipmentCollaterals);
            }
            equipmentCollaterals.add((TUEFResponseEquipmentCollateral)segmentObject);
            break;
        case TUEF_RESP_ENGINE_COLLATERAL_SEGMENT_TAG:
            List<TUEFResponseEngineCollateral> engineCollaterals = tuefResp.getEngineCollaterals();
            if (engineCollaterals == null) {
                engineCollaterals = new ArrayList<>();
                tuefResp.setEngineCollaterals(engineCollaterals);
            }
            engineCollaterals.add((TUEFResponseEngineCollateral)segmentObject);
            break;
        case TUEF_RESP_VESSEL_COLLATERAL_SEGMENT_TAG:
            List<TUEFResponseVesselCollateral> vesselCollaterals = tuefResp.getVesselCollaterals();
            if (vesselCollaterals == null) {
                vesselCollaterals = new ArrayList<>();
                tuefResp.setVesselCollaterals(vesselCollaterals);
            }
            vesselCollaterals.add((TUEFResponseVesselCollateral)segmentObject);
            break;
        case TUEF_RESP_WRIT_SEGMENT_TAG:
            List<TUEFResponseWrit> writs = tuefResp.getWrits();
            if (writs == null) {
                writs = new ArrayList<>();
                tuefResp.setWrits(writs);
            }
            writs.add((TUEFResponseWrit)segmentObject);
            break;
        case TUEF_RESP_PETITION_SEGMENT_TAG:
            List<TUEFResponsePetition> petitions = tuefResp.getPetition();
            if (petitions == null) {
                petitions = new ArrayList<>();
                tuefResp.setPetition(petitions);
            }
            petitions.add((TUEFResponsePetition)segmentObject);
            break;
        case TUEF_RESP_PETITION_NOTICE_SEGMENT_TAG:
            // As with the summary, only the last petition notice in a response is kept.
            tuefResp.setPetitionNotice((TUEFResponsePetitionNotice)segmentObject);
            break;
        case TUEF_RESP_PUBLIC_RECORD_NAME_SEGMENT_TAG:
            List<TUEFResponsePublicRecordName> publicRecordNames = tuefResp.getPublicRecordNames();
            if (publicRecordNames == null) {
                publicRecordNames = new ArrayList<>();
                tuefResp.setPublicRecordNames(publicRecordNames);
            }
            publicRecordNames.add((TUEFResponsePublicRecordName)segmentObject);
            break;
        case TUEF_RESP_ENQUIRY_ALERT_SEGMENT_TAG:
            List<TUEFResponseEnquiryAlert> enquiryAlerts = tuefResp.getEnquiryAlert();
            if (enquiryAlerts == null) {
                enquiryAlerts = new ArrayList<>();
                tuefResp.setEnquiryAlert(enquiryAlerts);
            }
            enquiryAlerts.add((TUEFResponseEnquiryAlert)segmentObject);
            break;
        // One tag carries three record kinds, told apart by the segment tag field inside the
        // loaded object rather than by the two-character tag.
        case TUEF_RESP_COMPLIANCE_MANAGER_SEGMENT_TAG:
            TUEFResponseComplianceManager tmp = (TUEFResponseComplianceManager)segmentObject;
            // "S01" is kept as the compliance manager object exactly as loaded.
            if (Objects.equals(tmp.getSegmentTag(), "S01")) {
                tuefResp.setComplianceManager(tmp);
            } else if (Objects.equals(tmp.getSegmentTag(), "S02")) {
                // "S02" is copied by ConverterUtils.convert into a public record object, which is
                // what gets stored.
                TUEFResponsePublicRecord publicRecord = ConverterUtils.convert(tmp, TUEFResponsePublicRecord.class);
                tuefResp.setPublicRecord(publicRecord);
            } else if (Objects.equals(tmp.getSegmentTag(), "S03")) {
                // "S03" is converted the same way, into the score disclaimer.
                TUEFResponseScoreDisclaimer scoreDisclaimer = ConverterUtils.convert(tmp, TUEFResponseScoreDisclaimer.class);
                tuefResp.setScoreDisclaimer(scoreDisclaimer);
            }
            // Any other inner segment tag, including null, is loaded and its characters consumed
            // but nothing is stored, and parsing continues with the next segment.
            break;
        case TUEF_RESP_BCC_DEMOGRAPHIC_SEGMENT_TAG:
            List<TUEFResponseBCCDemographic> demographics = tuefResp.getBCCDemographics();
            if (demographics == null) {
                demographics = new ArrayList<>();
                tuefResp.setBCCDemographics(demographics);
            }
            demographics.add((TUEFResponseBCCDemographic)segmentObject);
            break;
        case TUEF_RESP_BCC_PUBLIC_RECORD_SEGMENT_TAG:
            List<TUEFResponseBCCPublicRecord> bccPublicRecords = tuefResp.getBCCPublicRecords();
            if (bccPublicRecords == null) {
                bccPublicRecords = new ArrayList<>();
                tuefResp.setBCCPublicRecords(bccPublicRecords);
            }
            bccPublicRecords.add((TUEFResponseBCCPublicRecord)segmentObject);
            break;
        case TUEF_RESP_BCC_ENQUIRY_SEGMENT_TAG:
            List<TUEFResponseBCCEnquiry> bccEnquiries = tuefResp.getBCCEnquires();
            if (bccEnquiries == null) {
                bccEnquiries = new ArrayList<>();
                tuefResp.setBCCEnquires(bccEnquiries);
            }
            bccEnquiries.add((TUEFResponseBCCEnquiry)segmentObject);
            break;
        case TUEF_RESP_BCC_ACCOUNT_SEGMENT_TAG:
            List<TUEFResponseBCCAccount> bccAccounts = tuefResp.getBCCAccounts();
            if (bccAccounts == null) {
                bccAccounts = new ArrayList<>();
                tuefResp.setBCCAccounts(bccAccounts);
            }
            bccAccounts.add((TUEFResponseBCCAccount)segmentObject);
            break;
        case TUEF_RESP_BCC_MORTGAGE_ACCOUNT_SEGMENT_TAG:
            List<TUEFResponseBCCMortgageAccount> mortgageAccounts = tuefResp.getBCCMortgageAccounts();
            if (mortgageAccounts == null) {
                mortgageAccounts = new ArrayList<>();
                tuefResp.setBCCMortgageAccounts(mortgageAccounts);
            }
            mortgageAccounts.add((TUEFResponseBCCMortgageAccount)segmentObject);
            break;
        case TUEF_RESP_BCC_GUARANTOR_SEGMENT_TAG:
            List<TUEFResponseBCCGuarantor> guarantors = tuefResp.getBCCGuarantors();
            if (guarantors == null) {
                guarantors = new ArrayList<>();
                tuefResp.setBCCGuarantors(guarantors);
            }
            guarantors.add((TUEFResponseBCCGuarantor)segmentObject);
            break;
        case TUEF_RESP_BCC_JOINT_ACCOUNT_SEGMENT_TAG:
            List<TUEFResponseBCCJointAccount> bccJointAccounts = tuefResp.getBCCJointAccounts();
            if (bccJointAccounts == null) {
                bccJointAccounts = new ArrayList<>();
                tuefResp.setBCCJointAccounts(bccJointAccounts);
            }
            bccJointAccounts.add((TUEFResponseBCCJointAccount)segmentObject);
            break;
        case TUEF_RESP_TREND_INSIGHT_SEGMENT_TAG:
            List<TUEFResponseTrendInsight> trendInsights = tuefResp.getTrendInsights();
            if (trendInsights == null) {
                trendInsights = new ArrayList<>();
                tuefResp.setTrendInsights(trendInsights);
            }
            trendInsights.add((TUEFResponseTrendInsight)segmentObject);
            break;
        case TUEF_RESP_SUPERSET_SEGMENT_TAG:
            List<TUEFResponseSuperSet> superSets = tuefResp.getSuperSets();
            if (superSets == null) {
                superSets = new ArrayList<>();
                tuefResp.setSuperSets(superSets);
            }
            superSets.add((TUEFResponseSuperSet)segmentObject);
            break;
        case TUEF_RESP_CREDIT_VISION_SEGMENT_TAG:
            List<TUEFResponseCreditVision> creditVisions = tuefResp.getCreditVisions();
            if (creditVisions == null) {
                creditVisions = new ArrayList<>();
                tuefResp.setCreditVisions(creditVisions);
            }
            creditVisions.add((TUEFResponseCreditVision)segmentObject);
            break;
        case TUEF_RESP_STRESS_TEST_SEGMENT_TAG:
            List<TUEFResponseStressTest> stressTests = tuefResp.getStressTests();
            if (stressTests == null) {
                stressTests = new ArrayList<>();
                tuefResp.setStressTests(stressTests);
            }
            stressTests.add((TUEFResponseStressTest)segmentObject);
            break;
        case TUEF_RESP_PREMIUM_CUSTOMIZED_ATTRIBUTES_SEGMENT_TAG:
            List<TUEFResponsePremiumCustomizedAttributes> premiumCustomizedAttributess = tuefResp.getPremiumCustomizedAttributes();
            if (premiumCustomizedAttributess == null) {
                premiumCustomizedAttributess = new ArrayList<>();
                tuefResp.setPremiumCustomizedAttributes(premiumCustomizedAttributess);
            }
            premiumCustomizedAttributess.add((TUEFResponsePremiumCustomizedAttributes)segmentObject);
            break;
        case TUEF_RESP_SEGMENTATION_SEGMENT_TAG:
            List<TUEFResponseSegmentation> segmentations = tuefResp.getSegmentations();
            if (segmentations == null) {
                segmentations = new ArrayList<>();
                tuefResp.setSegmentations(segmentations);
            }
            segmentations.add((TUEFResponseSegmentation)segmentObject);
            break;
        case TUEF_RESP_ADDRESS_VERIFICATION_SEGMENT_TAG:
            List<TUEFResponseAddressVerification> addressVerifications = tuefResp.getAddressVerifications();
            if (addressVerifications == null) {
                addressVerifications = new ArrayList<>();
                tuefResp.setAddressVerifications(addressVerifications);
            }
            addressVerifications.add((TUEFResponseAddressVerification)segmentObject);
            break;
        case TUEF_RESP_ADDRESS_VERIFICATION_2_SEGMENT_TAG:
            List<TUEFResponseAddressVerification2> addressVerifications2 = tuefResp.getAddressVerifications2();
            if (addressVerifications2 == null) {
                addressVerifications2 = new ArrayList<>();
                tuefResp.setAddressVerifications2(addressVerifications2);
            }
            addressVerifications2.add((TUEFResponseAddressVerification2)segmentObject);
            break;
        case TUEF_RESP_CONTACT_NUMBER_VERIFICATION_SEGMENT_TAG:
            List<TUEFResponseContactNumberVerification> contactNumberVerifications = tuefResp.getContactNumberVerifications();
            if (contactNumberVerifications == null) {
                contactNumberVerifications = new ArrayList<>();
                tuefResp.setContactNumberVerifications(contactNumberVerifications);
            }
            contactNumberVerifications.add((TUEFResponseContactNumberVerification)segmentObject);
            break;
        // Reached only if a tag is mapped to a class in TUEF_RESP_SEGMENT but has no case here;
        // unmapped tags never get this far because they return null above.
        default:
            throw new ConvertException(MessageFormat.format("Invalid Segment ID Parsed: {0}", segmentId));
        }
        // A blank value here also ends the caller's loop, just as null does.
        return nextSegmentId;
    }

}
