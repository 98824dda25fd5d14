/*
 * Turns a list of TUDF11 records into one fixed-length text stream, or into CSV bytes through
 * NamedCSVWriter. toRecords walks the records in list order and passes a first-record flag to
 * exportTUDF, so only the first record's header is written. exportTUDF writes each record's
 * segments in a fixed order: tracking, then search segments, with each name followed by its own
 * addresses and contact numbers, then the other search lists. For a data-amendment submission it
 * then writes the SD segment and the amendment segments, and it closes each record with watch,
 * report insurance and the ES segment. A segment with a blank segment type counts as a search
 * segment, and any other segment counts as an amendment segment.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The records live in the list itself, so the CSV writer and the record exporter both read the
 * same contents.
 */
public class TUDFFile11 extends ArrayList<TUDF11> implements TUFile {

    private static final long serialVersionUID = 1L;
    /**
     * Compared case-sensitively with the header's submission type; when they match, the SD and
     * amendment block is written and the address rule for names is lifted.
     */
    private final static String DATA_AMENDMENT_SUBMISSION_TYPE = "1";

    /**
     * Copies the given records into this list, keeping their order; a null argument throws from
     * addAll.
     */
    public TUDFFile11(List<TUDF11> tudfList) {
        addAll(tudfList);
    }

    @Override
    public String toRecords() throws ConvertException {
        // A record's header is written only when it comes first, so three records give one header
        // but three ES trailers; an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        boolean isFirstRecord = true;
        for (TUDF11 tudf : this) {
            sb.append(exportTUDF(tudf, isFirstRecord));
            isFirstRecord = false;
        }
        return sb.toString();
    }

    @Override
    public byte[] toCSV() throws CSVReaderException {
        return NamedCSVWriter.writeCSVFile(this);
    }

    @Override
    @Deprecated
    public String export() throws ConvertException {
        return this.toRecords();
    }

    @Override
    @Deprecated
    public byte[] generateCsvBytes() throws CSVReaderException {
        return this.toCSV();
    }

    /**
     * Builds one record's output by calling the FormatManager singleton once per segment. Optional
     * segments are skipped when their list or object is null or reports itself empty; the ES
     * segment is always appended.
     */
    public static String exportTUDF(TUDF11 tudf, boolean isFirstRecord) throws ConvertException {
        try {
            StringBuffer result = new StringBuffer();
            FormatManager formatManager = FormatManager.getInstance();
            // Later records skip their own header even if they carry one, which keeps a single
            // header at the start of the whole output.
            if (isFirstRecord) {
                result.append(formatManager.export(tudf.getHeader()));
            }
            if(tudf.getTracking() != null && !tudf.getTracking().isEmpty()) {
                result.append(formatManager.export(tudf.getTracking()));
            }
            // A null header counts as not an amendment, so no SD segment is written and names then
            // need addresses.
            boolean isAmendment = (tudf.getHeader() != null
                    && Strings.CS.equals(DATA_AMENDMENT_SUBMISSION_TYPE, tudf.getHeader().getSubmissionType()))?true:false;
            if (tudf.getNames() != null) {
                // The check looks at the full address list and not only at addresses linked to a
                // name, and it runs before any name is appended, so a failing record adds nothing.
                if ((tudf.getAddresses() == null || tudf.getAddresses().isEmpty()) && !isAmendment) {
                    throw new ConvertException("No address segment found when Name Segment exist for Data Contribution");
                }
                try {
                    // Sorts the record's own name list in place, so the caller sees the new order;
                    // any failure, such as a null element, becomes a ConvertException.
                    tudf.getNames().sort(TUDFName.ASC_COMPARE_BY_SEGMENT_TAG);
                } catch (Exception e) {
                    throw new ConvertException("Error Occurs when sorting Name Segment");
                }
                // Nests each name's related data directly under it. For example, names B and A,
                // with address X tagged A and phone Y tagged B, come out as A, X, B, Y.
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getNames())) {
                    TUDFName name = (TUDFName) segment;
                    if (!name.isEmpty()) {
                        result.append(formatManager.export(name));
                        // The name is appended before this check, but the exception discards the
                        // whole buffer, so no partial output escapes.
                        if (StringUtils.isEmpty(name.getSegmentTag())) {
                            throw new ConvertException("Segment Tag of Name Segment is empty");
                        }
                        // Addresses here are written without an isEmpty check, unlike contact
                        // numbers; only search-type addresses are kept after the filter.
                        List<TUDFAddress> sortedRelatedAdds = getRelatedSortedTudfAddress(tudf.getAddresses(),name.getSegmentTag());
                        for (TUDFAmendmentSegment addSegment:getSearchSegment(sortedRelatedAdds)) {
                            TUDFAddress add = (TUDFAddress) addSegment;
                            result.append(formatManager.export(add));
                        }
                        // Contact numbers are optional, so a null or empty list simply writes no
                        // phone lines for this name.
                        if (tudf.getContactNumbers() != null && !tudf.getContactNumbers().isEmpty()) {
                            List<TUDFContactNumber> sortedRelatedPhs = getRelatedSortedTudfContactNumber(tudf.getContactNumbers(),name.getSegmentTag());
                            for (TUDFAmendmentSegment phSegment:getSearchSegment(sortedRelatedPhs)) {
                                TUDFContactNumber ph = (TUDFContactNumber)phSegment;
                                if (!ph.isEmpty()) {
                                    result.append(formatManager.export(ph));
                                }
                            }
                        }
                    }
                }
            }
            // Unlike addresses and contact numbers, aliases and the lists below are not tied to a
            // name, so they follow all the name groups in list order.
            if (tudf.getAliasNames() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getAliasNames())) {
                    TUDFAliasName aliasName = (TUDFAliasName) segment;
                    if (!aliasName.isEmpty()) {
                        result.append(formatManager.export(aliasName));
                    }
                }
            }
            if (tudf.getAccounts() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getAccounts())) {
                    TUDFAccount account = (TUDFAccount) segment;
                    if (!account.isEmpty()) {
                        result.append(formatManager.export(account));
                    }
                }
            }
            if (tudf.getVehicleCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getVehicleCollaterals())) {
                    TUDFVehicleCollateral vehicleCollateral = (TUDFVehicleCollateral) segment;
                    if (!vehicleCollateral.isEmpty()) {
                        result.append(formatManager.export(vehicleCollateral));
                    }
                }
            }
            if (tudf.getEquipmentCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getEquipmentCollaterals())) {
                    TUDFEquipmentCollateral equipmentCollateral = (TUDFEquipmentCollateral) segment;
                    if (!equipmentCollateral.isEmpty()) {
                        result.append(formatManager.export(equipmentCollateral));
                    }
                }
            }
            if (tudf.getVesselCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getVesselCollaterals())) {
                    TUDFVesselCollateral vesselCollateral = (TUDFVesselCollateral) segment;
                    if (!vesselCollateral.isEmpty()) {
                        result.append(formatManager.export(vesselCollateral));
                    }
                }
            }
            if (tudf.getEngineCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getEngineCollaterals())) {
                    TUDFEngineCollateral engineCollateral = (TUDFEngineCollateral) segment;
                    if (!engineCollateral.isEmpty()) {
                        result.append(formatManager.export(engineCollateral));
                    }
                }
            }
            // In the amendment block, names, aliases, addresses and contact numbers are written
            // flat, in list order and without grouping under names. The names keep the sort order
            // applied earlier.
            if (isAmendment) {
                result.append(formatManager.export(tudf.getSd()));
                if (tudf.getNames() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getNames())) {
                        TUDFName name = (TUDFName) segment;
                        if (!name.isEmpty()) {
                            result.append(formatManager.export(name));
                        }
                    }
                }
                if (tudf.getAliasNames() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAliasNames())) {
                        TUDFAliasName aliasName = (TUDFAliasName) segment;
                        if (!aliasName.isEmpty()) {
                            result.append(formatManager.export(aliasName));
                        }
                    }
                }
                if (tudf.getAddresses() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAddresses())) {
                        TUDFAddress add = (TUDFAddress) segment;
                        if (!add.isEmpty()) {
                            result.append(formatManager.export(add));
                        }
                    }
                }
                if (tudf.getContactNumbers() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getContactNumbers())) {
                        TUDFContactNumber ph = (TUDFContactNumber) segment;
                        if (!ph.isEmpty()) {
                            result.append(formatManager.export(ph));
                        }
                    }
                }
                if (tudf.getAccounts() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAccounts())) {
                        TUDFAccount account = (TUDFAccount) segment;
                        if (!account.isEmpty()) {
                            result.append(formatManager.export(account));
                        }
                    }
                }
                if (tudf.getVehicleCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getVehicleCollaterals())) {
                        TUDFVehicleCollateral vehicleCollateral = (TUDFVehicleCollateral) segment;
                        if (!vehicleCollateral.isEmpty()) {
                            result.append(formatManager.export(vehicleCollateral));
                        }
                    }
                }
                if (tudf.getEquipmentCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getEquipmentCollaterals())) {
                        TUDFEquipmentCollateral equipmentCollateral = (TUDFEquipmentCollateral) segment;
                        if (!equipmentCollateral.isEmpty()) {
                            result.append(formatManager.export(equipmentCollateral));
                        }
                    }
                }
                if (tudf.getVesselCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getVesselCollaterals())) {
                        TUDFVesselCollateral vesselCollateral = (TUDFVesselCollateral) segment;
                        if (!vesselCollateral.isEmpty()) {
                            result.append(formatManager.export(vesselCollateral));
                        }
                    }
                }
                if (tudf.getEngineCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getEngineCollaterals())) {
                        TUDFEngineCollateral engineCollateral = (TUDFEngineCollateral) segment;
                        if (!engineCollateral.isEmpty()) {
                            result.append(formatManager.export(engineCollateral));
                        }
                    }
                }
            }
            if (tudf.getWatch() != null && !tudf.getWatch().isEmpty()) {
                result.append(formatManager.export(tudf.getWatch()));
            }
            if (tudf.getReportInsurance() != null && !tudf.getReportInsurance().isEmpty()) {
                result.append(formatManager.export(tudf.getReportInsurance()));
            }
            // The ES segment is written even when it is null and leaves any null handling to
            // FormatManager; it ends every record.
            result.append(formatManager.export(tudf.getEs()));
            return result.toString();
        } catch (FormatException e) {
            // Only the message is carried over; the FormatException's cause and stack are not
            // attached.
            throw new ConvertException(e.getMessage());
        }
    }

    /**
     * Collects the addresses whose related name tag equals the given tag, then sorts them by
     * segment tag. A null list gives an empty result. The result is a new list, so sorting it
     * leaves the record's own order alone. The tag is non-empty here because of the check in
     * exportTUDF.
     */
    private static List<TUDFAddress> getRelatedSortedTudfAddress (List<TUDFAddress> adds,String nameSegmentTag) throws ConvertException {
        if (adds == null) {
            return new ArrayList<TUDFAddress>();
        }
        List<TUDFAddress> relatedAdds = adds
                .stream()
                .filter(item->nameSegmentTag.equals(item.getRelatedNameSegmentTag()))
                .collect(Collectors.toList());
        relatedAdds.sort(TUDFAddress.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedAdds;
    }

    /**
     * Works like the address lookup, but for contact numbers, with the same null, filtering and
     * sorting rules.
     */
    private static List<TUDFContactNumber> getRelatedSortedTudfContactNumber (List<TUDFContactNumber> phs,String nameSegmentTag) throws ConvertException {
        if (phs == null) {
            return new ArrayList<TUDFContactNumber>();
        }
        List<TUDFContactNumber> relatedPhs = phs
                .stream()
                .filter(item->nameSegmentTag.equals(item.getRelatedNameSegmentTag()))
                .collect(Collectors.toList());
        relatedPhs.sort(TUDFContactNumber.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedPhs;
    }

    /**
     * Keeps segments whose type has non-whitespace text; this is the exact complement of
     * getSearchSegment, so each segment lands in just one of the two groups.
     */
    private static List<? extends TUDFAmendmentSegment> getAmendmentSegment(List<? extends TUDFAmendmentSegment> allSegments) {
        return allSegments
                .stream()
                .filter(item-> StringUtils.isNotBlank(item.getSegmentType()))
                .collect(Collectors.toList());
    }


    /**
     * Keeps segments whose type is null, empty or whitespace only, which marks them as search
     * segments.
     */
    private static List<? extends TUDFAmendmentSegment> getSearchSegment(List<? extends TUDFAmendmentSegment> allSegments) {
        return allSegments
                .stream()
                .filter(item-> StringUtils.isBlank(item.getSegmentType()))
                .collect(Collectors.toList());
    }
}
