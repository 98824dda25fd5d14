/*
 * Turns a list of TUDF10 submissions into one TransUnion record string, or into CSV bytes. The
 * file object is itself the list. toRecords walks it in order and calls exportTUDF once per
 * element, passing true only for the first so the header is written once. exportTUDF orders the
 * segments, pairs each name with its addresses and contact numbers by segment tag, and has each
 * segment formatted by the shared FormatManager.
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
 * The order of elements in the list is the order of the output blocks.
 */
public class TUDFFile10 extends ArrayList<TUDF10> implements TUFile {
	private static final long serialVersionUID = 1L;

	public TUDFFile10(List<TUDF10> tudfList) {
		this.addAll(tudfList);
	}

	@Override
	public String toRecords() throws ConvertException {
		StringBuilder sb = new StringBuilder();
		// Only the first block includes the header. An empty list returns an empty string.
		boolean isFirstRecord = true;
		for (TUDF10 tudf : this) {
			sb.append(exportTUDF(tudf, isFirstRecord));
			isFirstRecord = false;
		}
		return sb.toString();
	}

	@Override
	public byte[] toCSV() throws CSVReaderException {
		return NamedCSVWriter.writeCSVFile(this);
	}

	/**
	 * Kept only as an alias that delegates to toRecords.
	 */
	@Deprecated
	@Override
	public String export() throws ConvertException {
		return toRecords();
	}

	@Deprecated
	@Override
	public byte[] generateCsvBytes() throws CSVReaderException {
		return toCSV();
	}

	/**
	 * Builds one submission's block: optional header, then the name groups, the optional single
	 * segments, and finally the end segment. Any FormatException is rethrown as ConvertException
	 * with the same message.
	 */
	public static String exportTUDF(TUDF10 tudf, boolean isFirstRecord) throws ConvertException {
		try {
			StringBuffer result = new StringBuffer();

			FormatManager formatManager = FormatManager.getInstance();

			// Export Header
			if (isFirstRecord) {
				result.append(formatManager.export(tudf.getHeader()));
			}
			// Export segments in order: each Name Segment followed by its related Address and Contact Number Segments,
			// then Alias Name, Account, Watch, Report Insurance, and the End Segment
			boolean isSearch = false;
			// A null names list skips name output entirely. A non-null list with no addresses
			// fails, even if every name is empty.
			if (tudf.getNames() != null) {
				if (tudf.getAddresses() == null || tudf.getAddresses().size() == 0) {
					throw new ConvertException("No address segment found when Name Segment exist");
				}
				try {
					// Sorts the caller's list in place, so the TUDF10 is changed by exporting. A
					// comparator failure is reported without its cause.
					tudf.getNames().sort(TUDFName.ASC_COMPARE_BY_SEGMENT_TAG);
				} catch (Exception e) {
					throw new ConvertException("Error Occurs when sorting Name Segment");
				}
				for (TUDFName name : tudf.getNames()) {
					// Empty names are skipped along with any addresses and contact numbers tied to
					// their tag.
					if (!name.isEmpty()) {
						result.append(formatManager.export(name));
						// The tag is checked only after the name has been written, because it is
						// the key that links the addresses and contact numbers to that name.
						if (StringUtils.isEmpty(name.getSegmentTag())) {
							throw new ConvertException("Segment Tag of Name Segment is empty");
						}
						List<TUDFAddress> sortedRelatedAdds = getRelatedSortedTudfAddress(tudf.getAddresses(),
								name.getSegmentTag());
						for (TUDFAddress add : sortedRelatedAdds) {
							result.append(formatManager.export(add));
						}
						// Contact numbers are optional, unlike addresses.
						if (tudf.getContactNumbers() != null && tudf.getContactNumbers().size() != 0) {
							List<TUDFContactNumber> sortedRelatedPhs = getRelatedSortedTudfContactNumber(
									tudf.getContactNumbers(), name.getSegmentTag());
							for (TUDFContactNumber ph : sortedRelatedPhs) {
								result.append(formatManager.export(ph));
							}
						}
					}
				}
			}

			// Each of these four segments is written only when present and not empty.
			if (tudf.getAliasName() != null && !tudf.getAliasName().isEmpty()) {
				result.append(formatManager.export(tudf.getAliasName()));
			}
			if (tudf.getAccount() != null && !tudf.getAccount().isEmpty()) {
				result.append(formatManager.export(tudf.getAccount()));
			}
			if (tudf.getWatch() != null && !tudf.getWatch().isEmpty()) {
				result.append(formatManager.export(tudf.getWatch()));
			}
			if (tudf.getReportInsurance() != null && !tudf.getReportInsurance().isEmpty()) {
				result.append(formatManager.export(tudf.getReportInsurance()));
			}

			// The end segment is appended unconditionally as the closing segment of every block.
			result.append(formatManager.export(tudf.getEs()));
			return result.toString();
		} catch (FormatException e) {
			throw new ConvertException(e.getMessage());
		}
	}

	private static List<TUDFAddress> getRelatedSortedTudfAddress(List<TUDFAddress> adds, String nameSegmentTag)
			throws ConvertException {
		// Keeps only the addresses whose related tag equals this name's tag, then sorts them by
		// their own tag. For example, with names N1 and N2 and addresses A1 linked to N2 and A2
		// linked to N1, the output is N1, A2, N2, A1. Addresses that match no exported name are
		// never written.
		List<TUDFAddress> relatedAdds = adds.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
		relatedAdds.sort(TUDFAddress.ASC_COMPARE_BY_SEGMENT_TAG);
		return relatedAdds;
	}

	private static List<TUDFContactNumber> getRelatedSortedTudfContactNumber(List<TUDFContactNumber> phs, String nameSegmentTag)
			throws ConvertException {
		// Uses the same matching and ordering as for addresses, applied to contact numbers.
		List<TUDFContactNumber> relatedPhs = phs.stream().filter(item -> nameSegmentTag.equals(item.getRelatedNameSegmentTag())).collect(Collectors.toList());
		relatedPhs.sort(TUDFContactNumber.ASC_COMPARE_BY_SEGMENT_TAG);
		return relatedPhs;
	}
}
