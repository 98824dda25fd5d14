/*
 * Turns a list of TUDF records into one fixed-format text string, and separately into CSV bytes.
 * export walks the records in list order and passes each to exportTUDF with a flag that is true
 * only for the first, so the header segment is written once, at the start of the output. For each
 * record, exportTUDF writes the tracking segment, then each name followed by its own addresses and
 * contact numbers, then alias names, accounts and collaterals. For amendment submissions it then
 * writes the segments that carry a segment type, and it ends with watch, report insurance and the
 * closing segment. All segment text comes from the shared FormatManager instance, and a
 * FormatException is rethrown as ConvertException.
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

/**
 * Because the class extends ArrayList, the file itself is the record collection that export
 * iterates and that is handed to NamedCSVWriter.
 */
public class TUDFFile extends ArrayList<TUDF> implements TUFile {
    private static final long serialVersionUID = 1L;
    /**
     * A header submission type with this value puts exportTUDF into amendment mode, which drops
     * the name-needs-address check and adds the second, amendment pass.
     */
    private static final String DATA_AMENDMENT_SUBMISSION_TYPE = "1";

    /**
     * Copies the records from the given list into this one, so later changes to the given list do
     * not change this file; a null list makes addAll throw.
     */
    public TUDFFile(List<TUDF> tudfList) {
        this.addAll(tudfList);
    }

    @Override
    public String export() throws ConvertException {
        StringBuilder sb = new StringBuilder();
        // Only the first record prints the header; with three records, the header text appears
        // once, ahead of the first record's segments.
        boolean isFirstRecord = true;
        for (TUDF tudf : this) {
            sb.append(exportTUDF(tudf, isFirstRecord));
            isFirstRecord = false;
        }
        return sb.toString();
    }

    @Override
    public int size() {
        return super.size();
    }

    @Override
    public byte[] generateCsvBytes() throws CSVReaderException {
        // Produces the CSV form from the same record list, without going through export or
        // FormatManager.
        return NamedCSVWriter.writeCSVFile(this);
    }

    /**
     * Each record's own header decides whether it is an amendment, even though only the first
     * record's header is printed.
     */
    public static String exportTUDF(TUDF tudf, boolean isFirstRecord) throws ConvertException {
        try {
            StringBuffer result = new StringBuffer();
            FormatManager formatManager = FormatManager.getInstance();
            if (isFirstRecord) {
                result.append(formatManager.export(tudf.getHeader()));
            }
            // Tracking is optional and is skipped when it is null or reports itself empty.
            if (tudf.getTracking() != null && !tudf.getTracking().isEmpty()) {
                result.append(formatManager.export(tudf.getTracking()));
            }
            // Whether it is amendment
            boolean isAmendment;
            // A null header or a null submission type counts as a normal submission; for example,
            // the default "0" gives false and "1" gives true.
            if (tudf.getHeader() != null && StringUtils.equals(DATA_AMENDMENT_SUBMISSION_TYPE, tudf.getHeader().getSubmissionType())) {
                isAmendment = true;
            } else {
                isAmendment = false;
            }
            // Export Normal Segment
            if (tudf.getNames() != null) {
                // Only a null names list skips this check, so an empty names list with no
                // addresses also fails for a normal submission.
                if ((tudf.getAddresses() == null || tudf.getAddresses().size() == 0) && !isAmendment) {
                    throw new ConvertException("No address segment found when Name Segment exist for Data Contribution");
                }
                try {
                    // Sorts the record's own names list in place, which also fixes the order that
                    // the amendment pass uses later; any runtime failure from the comparator
                    // becomes a ConvertException with a fixed message.
                    tudf.getNames().sort(TUDFName.ASC_COMPARE_BY_SEGMENT_TAG);
                } catch (Exception e) {
                    throw new ConvertException("Error Occurs when sorting Name Segment");
                }
                // Keeps only names with a blank segment type; names with a segment type are
                // written in the amendment pass instead.
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getNames())) {
                    TUDFName name = (TUDFName) segment;
                    if (!name.isEmpty()) {
                        // The name is appended before its tag is checked, but an empty tag throws
                        // and discards the whole partial result, so nothing from this record is
                        // returned.
                        result.append(formatManager.export(name));
                        if (StringUtils.isEmpty(name.getSegmentTag())) {
                            throw new ConvertException("Segment Tag of Name Segment is empty");
                        }
                        // Addresses belong to a name when their related name tag equals its tag:
                        // for a name tagged "N01", addresses related to "N01" and "N02" yield only
                        // the first. An address matching no name is never written in this pass.
                        List<TUDFAddress> sortedRelatedAdds = getRelatedSortedTudfAddress(tudf.getAddresses(), name.getSegmentTag());
                        // Related search addresses are written without the emptiness check that
                        // other segments get.
                        for (TUDFAmendmentSegment addSegment : getSearchSegment(sortedRelatedAdds)) {
                            TUDFAddress add = (TUDFAddress) addSegment;
                            result.append(formatManager.export(add));
                        }
                        // Contact numbers are optional; the helper's null guard is not reached
                        // here because null and empty lists are filtered first.
                        if (tudf.getContactNumbers() != null && tudf.getContactNumbers().size() != 0) {
                            List<TUDFContactNumber> sortedRelatedPhs = getRelatedSortedTudfContactNumber(tudf.getContactNumbers(), name.getSegmentTag());
                            for (TUDFAmendmentSegment phSegment : getSearchSegment(sortedRelatedPhs)) {
                                TUDFContactNumber ph = (TUDFContactNumber) phSegment;
                                if (!ph.isEmpty()) {
                                    result.append(formatManager.export(ph));
                                }
                            }
                        }
                    }
                }
            }
            // The remaining search segments follow in a fixed order: alias names, accounts, then
            // vehicle, equipment, vessel and engine collaterals. Each loop keeps blank-type
            // segments and drops empty ones.
            if (tudf.getAliasNames() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getAliasNames())) {
                    TUDFAliasName aliasname = (TUDFAliasName) segment;
                    if (!aliasname.isEmpty()) {
                        result.append(formatManager.export(aliasname));
                    }
                }
            }
            if (tudf.getAccounts() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getAccounts())) {
                    TUDFAccount account = (TUDFAccount)segment;
                    if (!account.isEmpty()) {
                        result.append(formatManager.export(account));
                    }
                }
            }
            if (tudf.getVehicleCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getVehicleCollaterals())) {
                    TUDFVehicleCollateral vehicleCollateral = (TUDFVehicleCollateral)segment;
                    if (!vehicleCollateral.isEmpty()) {
                        result.append(formatManager.export(vehicleCollateral));
                    }
                }
            }
            if (tudf.getEquipmentCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getEquipmentCollaterals())) {
                    TUDFEquipmentCollateral vehicleCollateral = (TUDFEquipmentCollateral)segment;
                    if (!vehicleCollateral.isEmpty()) {
                        result.append(formatManager.export(vehicleCollateral));
                    }
                }
            }
            if (tudf.getVesselCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getVesselCollaterals())) {
                    TUDFVesselCollateral esselCollateral = (TUDFVesselCollateral)segment;
                    if (!esselCollateral.isEmpty()) {
                        result.append(formatManager.export(esselCollateral));
                    }
                }
            }
            if (tudf.getEngineCollaterals() != null) {
                for (TUDFAmendmentSegment segment : getSearchSegment(tudf.getEngineCollaterals())) {
                    TUDFEngineCollateral engineCollateral = (TUDFEngineCollateral)segment;
                    if (!engineCollateral.isEmpty()) {
                        result.append(formatManager.export(engineCollateral));
                    }
                }
            }
            // Export Amendment Segment
            if (isAmendment) {
                // In amendment mode the SD segment is written first and without any presence
                // check, ahead of every amendment-typed segment.
                result.append(formatManager.export(tudf.getSd()));
                if (tudf.getNames() != null) {
                    // Amendment names keep the order set by the earlier sort. Unlike the search
                    // pass, addresses and contact numbers are not grouped under their names here;
                    // each kind comes as its own block after the aliases.
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getNames())) {
                        TUDFName name = (TUDFName) segment;
                        if (!name.isEmpty()) {
                            result.append(formatManager.export(name));
                        }
                    }
                }
                if (tudf.getAliasNames() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAliasNames())) {
                        TUDFAliasName aliasname = (TUDFAliasName) segment;
                        if (!aliasname.isEmpty()) {
                            result.append(formatManager.export(aliasname));
                        }
                    }
                }
                if (tudf.getAddresses() != null) {
                    // Every amendment-typed address is written, whatever name tag it points to.
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAddresses())) {
                        TUDFAddress add = (TUDFAddress) segment;
                        if (!add.isEmpty()) {
                            result.append(formatManager.export(add));
                        }
                    }
                }
                if (tudf.getContactNumbers() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getContactNumbers())) {
                        TUDFContactNumber ph = (TUDFContactNumber)segment;
                        if (!ph.isEmpty()) {
                            result.append(formatManager.export(ph));
                        }
                    }
                }
                if (tudf.getAccounts() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getAccounts())) {
                        TUDFAccount account = (TUDFAccount)segment;
                        if (!account.isEmpty()) {
                            result.append(formatManager.export(account));
                        }
                    }
                }
                if (tudf.getVehicleCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getVehicleCollaterals())) {
                        TUDFVehicleCollateral vehicleCollateral = (TUDFVehicleCollateral)segment;
                        if (!vehicleCollateral.isEmpty()) {
                            result.append(formatManager.export(vehicleCollateral));
                        }
                    }
                }
                if (tudf.getEquipmentCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getEquipmentCollaterals())) {
                        TUDFEquipmentCollateral vehicleCollateral = (TUDFEquipmentCollateral)segment;
                        if (!vehicleCollateral.isEmpty()) {
                            result.append(formatManager.export(vehicleCollateral));
                        }
                    }
                }
                if (tudf.getVesselCollaterals() != null) {
                    for (TUDFAmendmentSegment segment : getAmendmentSegment(tudf.getVesselCollaterals())) {
                        TUDFVesselCollateral esselCollateral = (TUDFVesselCollateral)segment;
                        if (!esselCollateral.isEmpty()) {
                            result.append(formatManager.export(esselCollateral));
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
            // Watch and report insurance are optional and come after the amendment block, so they
            // are placed the same way in both modes.
            if (tudf.getWatch() != null && !tudf.getWatch().isEmpty()) {
                result.append(formatManager.export(tudf.getWatch()));
            }

            if (tudf.getReportInsurance() != null && !tudf.getReportInsurance().isEmpty()) {
                result.append(formatManager.export(tudf.getReportInsurance()));
            }
            // The closing ES segment ends every record and is written unconditionally.
            result.append(formatManager.export(tudf.getEs()));
            return result.toString();
        } catch (FormatException e) {
            // Only the message of the FormatException is carried into the ConvertException.
            throw new ConvertException(e.getMessage());
        }
    }

    /**
     * Returns a new filtered list, so sorting it leaves the record's address order untouched. A
     * null input gives an empty list. Because equals is called on the name tag, which the caller
     * has checked is not empty, addresses with a null related tag simply do not match.
     */
    private static List<TUDFAddress> getRelatedSortedTudfAddress(List<TUDFAddress> adds, String nameSegmentTag) throws ConvertException {
        if (adds == null) {
            return new ArrayList<>();
        }
        List<TUDFAddress> relatedAdds = adds.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
        relatedAdds.sort(TUDFAddress.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedAdds;
    }

    /**
     * Works the same way as the address helper, but for contact numbers: it filters by related
     * name tag into a new list and sorts that list by segment tag.
     */
    private static List<TUDFContactNumber> getRelatedSortedTudfContactNumber(List<TUDFContactNumber> phs, String nameSegmentTag) throws ConvertException {
        if (phs == null) {
            return new ArrayList<>();
        }
        List<TUDFContactNumber> relatedPhs = phs.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
        relatedPhs.sort(TUDFContactNumber.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedPhs;
    }

    /**
     * Segments whose segment type is not blank are amendment segments. The input must not be null,
     * so every caller checks for null first.
     */
    private static List<? extends TUDFAmendmentSegment> getAmendmentSegment(List<? extends TUDFAmendmentSegment> allSegments) {
        return allSegments.stream().filter(item -> StringUtils.isNotBlank(item.getSegmentType())).collect(Collectors.toList());
    }

    /**
     * This is the complement of getAmendmentSegment: a null, empty or whitespace-only segment type
     * marks a search segment, so each segment is written in exactly one of the two passes.
     */
    private static List<? extends TUDFAmendmentSegment> getSearchSegment(List<? extends TUDFAmendmentSegment> allSegments) {
        return allSegments.stream().filter(item -> StringUtils.isBlank(item.getSegmentType())).collect(Collectors.toList());
    }
}
