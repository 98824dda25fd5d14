/*
 * Holds an ordered list of TUDF records and renders them either as one fixed-format text stream
 * through FormatManager or as CSV bytes through NamedCSVWriter. export walks the records in list
 * order and passes true only for the first, so the header segment is written once at the top. For
 * each record, exportTUDF writes tracking, then name segments sorted by tag, each followed by its
 * related addresses and contact numbers, then the alias, account, watch and insurance segments,
 * and finally the ES segment. A FormatException from any segment aborts the whole record as a
 * ConvertException carrying the same message.
 */
package com.gitlab.fenteto.crp.transunion.converter.tudf.model;

import com.gitlab.fenteto.crp.transunion.converter.exception.ConvertException;
import com.gitlab.fenteto.crp.transunion.converter.exception.FormatException;
import com.gitlab.fenteto.crp.transunion.converter.formatter.internal.formatter.FormatManager;
import com.gitlab.fenteto.crp.transunion.csv.exception.CSVReaderException;
import com.gitlab.fenteto.crp.transunion.csv.parser.NamedCSVWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class TUDFFile extends ArrayList<TUDF> {

	private static final long serialVersionUID = 1L;
	
	public TUDFFile(List<TUDF> tudfList){
		this.addAll(tudfList);
	}

	public String export() throws ConvertException {
        StringBuilder sb = new StringBuilder();
        // Flips to false after the first iteration, so a three-record file yields header, record
        // 1, record 2, record 3 with no repeated header.
        boolean isFirstRecord = true;
        for (TUDF tudf : this) {
            sb.append(exportTUDF(tudf, isFirstRecord));
            
            isFirstRecord = false;
        }
        return sb.toString();
    }
	
	public byte[] generateCsvBytes() throws CSVReaderException {
		return NamedCSVWriter.writeCSVFile(this);
	}

	public static String exportTUDF(TUDF tudf, boolean isFirstRecord) throws ConvertException {
		try {
			StringBuffer result = new StringBuffer();
			FormatManager formatManager = FormatManager.getInstance();
			if (isFirstRecord) {
				result.append(formatManager.export(tudf.getHeader()));
			}

			// Optional segments are skipped when null or empty, so they add nothing to the output.
			if (tudf.getTracking() != null && !tudf.getTracking().isEmpty()) {
				result.append(formatManager.export(tudf.getTracking()));
			}

			boolean isSearch = false;
			if (tudf.getNames() != null) {
				// A non-null name list demands at least one address, even when the name list
				// itself is empty.
				if(tudf.getAddresses() == null || tudf.getAddresses().size() == 0) {
					throw new ConvertException("No address segment found when Name Segment exist");
				}
				try {
					// Sorts the record's own name list in place, so the caller's TUDF is reordered
					// as a side effect; any comparator failure becomes a ConvertException without
					// its cause.
					tudf.getNames().sort(TUDFName.ASC_COMPARE_BY_SEGMENT_TAG);
				} catch (Exception e) {
					throw new ConvertException("Error Occurs when sorting Name Segment");
				}
				for (TUDFName name : tudf.getNames()) {
					if(!name.isEmpty()) {
						// A run of search ("S") name segments is closed by the SD segment
						if (StringUtils.startsWith(name.getSegmentTag(), "S")) {
							isSearch = true;
						} else if (!StringUtils.startsWith(name.getSegmentTag(), "S") && isSearch) {
							isSearch = false;
							result.append(formatManager.export(tudf.getSd()));
						}
						result.append(formatManager.export(name));
						
						// This check runs after the name is appended, but the throw discards the
						// buffer, so no partial text is returned.
						if(StringUtils.isEmpty(name.getSegmentTag())) {
							throw new ConvertException("Segment Tag of Name Segment is empty");
						}
						
						// Addresses are matched on their related name tag, so an address whose
						// related tag matches no name is never written.
						List<TUDFAddress> sortedRelatedAdds = getRelatedSortedTudfAddress(tudf.getAddresses(), name.getSegmentTag());
						for(TUDFAddress add : sortedRelatedAdds) {
							result.append(formatManager.export(add));
						}
						
						// Unlike addresses, contact numbers are optional; a null or empty list
						// just skips this step.
						if(tudf.getContactNumbers() != null && tudf.getContactNumbers().size() != 0) {
							List<TUDFContactNumber> sortedRelatedPhs = getRelatedSortedTudfContactNumber(tudf.getContactNumbers(), name.getSegmentTag());
							for(TUDFContactNumber ph : sortedRelatedPhs) {
								result.append(formatManager.export(ph));
							}
						}
					}

				}
			}
			if (tudf.getAliasName() != null && !tudf.getAliasName().isEmpty())
				result.append(formatManager.export(tudf.getAliasName()));
			if (tudf.getAccount() != null && !tudf.getAccount().isEmpty())
				result.append(formatManager.export(tudf.getAccount()));
			if (tudf.getWatch() != null && !tudf.getWatch().isEmpty())
				result.append(formatManager.export(tudf.getWatch()));
			if (tudf.getReportInsurance() != null && !tudf.getReportInsurance().isEmpty())
				result.append(formatManager.export(tudf.getReportInsurance()));
			// The ES segment closes every record, whatever optional segments came before it.
			result.append(formatManager.export(tudf.getEs()));

			return result.toString();
		} catch (FormatException e) {
			throw new ConvertException(e.getMessage());
		}

	}

	/**
	 * Builds a new filtered list, so the record's address list keeps its order. Items whose
	 * related tag is null fail the equals test and are left out.
	 */
	private static List<TUDFAddress> getRelatedSortedTudfAddress(List<TUDFAddress> adds, String nameSegmentTag) throws ConvertException{
		List<TUDFAddress> relatedAdds = adds.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag()))
				.collect(Collectors.toList());
		relatedAdds.sort(TUDFAddress.ASC_COMPARE_BY_SEGMENT_TAG);
		return relatedAdds;
		
	}
	
	/**
	 * Works like getRelatedSortedTudfAddress, applied to contact numbers with their own tag
	 * comparator.
	 */
	private static List<TUDFContactNumber> getRelatedSortedTudfContactNumber(List<TUDFContactNumber> phs, String nameSegmentTag) throws ConvertException{
		List<TUDFContactNumber> relatedPhs = phs.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag()))
				.collect(Collectors.toList());
		relatedPhs.sort(TUDFContactNumber.ASC_COMPARE_BY_SEGMENT_TAG);
		return relatedPhs;
		
	}
}
