/*
 * Exports TUDFOutdated records to fixed-format text and CSV, using the same pattern as the newer
 * file class but with a simpler record shape. Each record has a single alias name and a single
 * account, and there is no tracking segment, no collaterals and no amendment pass. export sets the
 * header flag only for the first record. exportTUDF writes the header when flagged, then each name
 * with its related addresses and contact numbers, then alias, account, watch, report insurance and
 * the closing ES segment. FormatExceptions are rethrown as ConvertException.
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
 * The list of records doubles as the collection that export iterates and the CSV writer receives.
 */
public class TUDFFileOutdated extends ArrayList<TUDFOutdated> implements TUFile {
    private static final long serialVersionUID = 1L;

    /**
     * Copies the given records in; a null list makes addAll throw.
     */
    public TUDFFileOutdated(List<TUDFOutdated> tudfList) {
        this.addAll(tudfList);
    }

    @Override
    public String export() throws ConvertException {
        StringBuilder sb = new StringBuilder();
        // The header is printed only from the first record.
        boolean isFirstRecord = true;
        for (TUDFOutdated tudf : this) {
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
        // Builds CSV directly from the record list, independently of export.
        return NamedCSVWriter.writeCSVFile(this);
    }

    /**
     * Builds the text of one record; a non-first record's header is never read here.
     */
    public static String exportTUDF(TUDFOutdated tudf, boolean isFirstRecord) throws ConvertException {
        try {
            StringBuffer result = new StringBuffer();
            FormatManager formatManager = FormatManager.getInstance();
            if (isFirstRecord) {
                result.append(formatManager.export(tudf.getHeader()));
            }
            boolean isSearch = false;
            // Export Normal Segment
            if (tudf.getNames() != null) {
                // Names always need at least one address, with no amendment exemption. Because
                // only a null names list skips this check, an empty names list with no addresses
                // also throws.
                if (tudf.getAddresses() == null || tudf.getAddresses().size() == 0) {
                    throw new ConvertException("No address segment found when Name Segment exist");
                }
                try {
                    // The in-place sort reorders the caller's names list; any runtime failure from
                    // the comparator is reported as a ConvertException with a fixed message.
                    tudf.getNames().sort(TUDFName.ASC_COMPARE_BY_SEGMENT_TAG);
                } catch (Exception e) {
                    throw new ConvertException("Error Occurs when sorting Name Segment");
                }
                // Every non-empty name is written, whatever its segment type.
                for (TUDFName name : tudf.getNames()) {
                    if (!name.isEmpty()) {
                        result.append(formatManager.export(name));
                        // An empty tag throws after the name was appended, which discards the
                        // partial result.
                        if (StringUtils.isEmpty(name.getSegmentTag())) {
                            throw new ConvertException("Segment Tag of Name Segment is empty");
                        }
                        List<TUDFAddress> sortedRelatedAdds = getRelatedSortedTudfAddress(tudf.getAddresses(), name.getSegmentTag());
                        // Related addresses and contact numbers are written without emptiness
                        // checks.
                        for (TUDFAddress add : sortedRelatedAdds) {
                            result.append(formatManager.export(add));
                        }
                        // The guard keeps a null contact list away from the helper, which has no
                        // null check of its own.
                        if (tudf.getContactNumbers() != null && tudf.getContactNumbers().size() != 0) {
                            List<TUDFContactNumber> sortedRelatedPhs = getRelatedSortedTudfContactNumber(tudf.getContactNumbers(), name.getSegmentTag());
                            for (TUDFContactNumber ph : sortedRelatedPhs) {
                                result.append(formatManager.export(ph));
                            }
                        }
                    }
                }
            }

            // Alias and account are single optional segments, each skipped when null or empty.
            if (tudf.getAliasName() != null && !tudf.getAliasName().isEmpty()) {
                result.append(formatManager.export(tudf.getAliasName()));
            }
            if (tudf.getAccount() != null && !tudf.getAccount().isEmpty()) {
                result.append(formatManager.export(tudf.getAccount()));
            }
            if (tudf.getWatch() != null && !tudf.getWatch().isEmpty()) {
                result.append(formatManager.export(tudf.getWatch()));
            }

            if(tudf.getReportInsurance() != null && !tudf.getReportInsurance().isEmpty()) {
                result.append(formatManager.export(tudf.getReportInsurance()));
            }
            // The ES segment always closes the record.
            result.append(formatManager.export(tudf.getEs()));
            return result.toString();
        } catch (FormatException e) {
            throw new ConvertException(e.getMessage());
        }
    }

    private static List<TUDFAddress> getRelatedSortedTudfAddress(List<TUDFAddress> adds, String nameSegmentTag) throws ConvertException {
        // No null guard is needed, because exportTUDF has already thrown when addresses are null.
        // The result is a new list, so the record's address order is left unchanged.
        List<TUDFAddress> relatedAdds = adds.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
        relatedAdds.sort(TUDFAddress.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedAdds;
    }

    private static List<TUDFContactNumber> getRelatedSortedTudfContactNumber(List<TUDFContactNumber> phs, String nameSegmentTag) throws ConvertException {
        // The caller passes only non-null, non-empty contact lists; filtering keeps numbers whose
        // related tag equals the name's tag, then sorts them by their own tag.
        List<TUDFContactNumber> relatedPhs = phs.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
        relatedPhs.sort(TUDFContactNumber.ASC_COMPARE_BY_SEGMENT_TAG);
        return relatedPhs;
    }
}
