package com.gitlab.fenteto.crp.transunion.converter.utils;

import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUFileType;
import com.gitlab.fenteto.crp.transunion.converter.enum_type.TUVersion;
import com.gitlab.fenteto.crp.transunion.converter.exception.VersionException;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;

/**
 * File validator for TransUnion files.
 * Supports both CSV format and fixed-width record format.
 * Detects file type and version from data.
 */
public class TUFileValidator {

	private static final String END_OF_SUBJECT_DELIMITER = "ES02**";
	private static final int SEGMENT_TAG_LENGTH = 4;
	private static final int VERSION_LENGTH = 2;
	private static final int MIN_HEADER_LENGTH = SEGMENT_TAG_LENGTH + VERSION_LENGTH;

	/**
	 * Static utility; not instantiated.
	 */
	private TUFileValidator () {
	}

	/**
	 * Reads and parses version information from file data (byte array).
	 * Automatically detects if it's CSV or fixed-width format.
	 *
	 * @param data the file data as byte array
	 * @param expectedFileType the expected file type (required for CSV format)
	 * @return VersionInfo containing file type and version
	 * @throws VersionException if version information cannot be read or is invalid
	 */
	public static VersionInfo readVersion(byte[] data, TUFileType expectedFileType) throws VersionException {
		// MIN_HEADER_LENGTH is 4 + 2 = 6 bytes: a segment tag followed by a two-character version.
		if (data == null || data.length < MIN_HEADER_LENGTH) {
			throw new VersionException("Data is too short to contain version information. Minimum length required: " + MIN_HEADER_LENGTH);
		}
		// The bytes are decoded as UTF-8 before format detection.
		String dataStr = new String(data, StandardCharsets.UTF_8);
		return readVersion(dataStr, expectedFileType);
	}

	/**
	 * Reads and parses version information from file data (String).
	 * Automatically detects if it's CSV or fixed-width format.
	 *
	 * @param data the file data as String
	 * @param expectedFileType the expected file type (required for CSV format)
	 * @return VersionInfo containing file type and version
	 * @throws VersionException if version information cannot be read or is invalid
	 */
	public static VersionInfo readVersion(String data, TUFileType expectedFileType) throws VersionException {
		if (StringUtils.isBlank(data)) {
			throw new VersionException("Data is empty or blank");
		}

		// Check if it's CSV format (contains comma and header names)
		String firstLine = data.split("\\r?\\n")[0];
		// Only the first line decides the format. It needs a comma plus one of these header-name
		// fragments, so fixed-width data with commas alone stays fixed-width.
		boolean isCSV = firstLine.contains(",") && (firstLine.contains("Header.") || firstLine.contains("Name.") || firstLine.contains("Address") || firstLine.contains("Password."));

		if (isCSV) {
			if (expectedFileType == null) {
				throw new VersionException("Expected file type must be provided for CSV format");
			}
			return readVersionFromCSV(data, expectedFileType);
		} else {
			// Fixed Width format
			return readVersionFromRecordFormat(data);
		}
	}

	/**
	 * Reads version information from CSV format data.
	 * Version is stored in the "Header.version" field.
	 */
	private static VersionInfo readVersionFromCSV(String csvData, TUFileType expectedFileType) throws VersionException {
		// The string is turned back into bytes so BOMInputStream can drop a leading byte order
		// mark; otherwise the mark would stay on the first header name and "Header.version" would
		// not match it.
		try (CSVReader reader = new CSVReader(new InputStreamReader(BOMInputStream.builder().setByteArray(csvData.getBytes()).get()))) {
			List<String[]> records = reader.readAll();

			// Need at least header row and one data row
			if (records.size() < 2) {
				throw new VersionException("CSV data does not contain enough lines");
			}

			// Find "Header.version" column index
			String[] headers = records.get(0);
			String[] values = records.get(1);

			int versionIndex = -1;
			for (int i = 0; i < headers.length; i++) {
				if ("Header.version".equals(headers[i].trim())) {
					versionIndex = i;
					break;
				}
			}

			// If version column not found, assume the latest supported version for the file type
			if (versionIndex == -1) {
				TUVersion latestVersion = expectedFileType.getLatestSupportedVersion();
				return new VersionInfo(expectedFileType, latestVersion.getVersionCode());
			}

			// A data row shorter than the header is rejected rather than defaulted.
			if (versionIndex >= values.length) {
				throw new VersionException("Version value not found in data row");
			}

			String versionCode = values[versionIndex].trim();
			if (StringUtils.isBlank(versionCode)) {
				// If version is blank, assume the latest supported version
				TUVersion latestVersion = expectedFileType.getLatestSupportedVersion();
				return new VersionInfo(expectedFileType, latestVersion.getVersionCode());
			}

			// The code is returned unchecked; validateVersion maps it to a TUVersion.
			return new VersionInfo(expectedFileType, versionCode);
		} catch (IOException | com.opencsv.exceptions.CsvException e) {
			throw new VersionException("Failed to parse CSV data: " + e.getMessage(), e);
		}
	}

	/**
	 * The data must begin with the segment tag: no leading whitespace is skipped. A padded version
	 * such as "1 " is trimmed to "1".
	 */
	private static VersionInfo readVersionFromRecordFormat(String recordData) throws VersionException {
		if (recordData.length() < MIN_HEADER_LENGTH) {
			throw new VersionException("Record data is too short. Expected at least " + MIN_HEADER_LENGTH + " characters, got " + recordData.length());
		}

		String segmentTag = recordData.substring(0, SEGMENT_TAG_LENGTH);
		TUFileType fileType;
		try {
			fileType = TUFileType.fromCode(segmentTag);
		} catch (IllegalArgumentException e) {
			throw new VersionException("Invalid segment tag: '" + segmentTag + "'. Expected 'TUDF' or 'TUEF'", e);
		}

		// Characters 4 and 5 hold the version. For example, "TUEF12..." gives type "TUEF" and
		// version "12".
		String versionCode = recordData.substring(SEGMENT_TAG_LENGTH, MIN_HEADER_LENGTH);
		if (StringUtils.isBlank(versionCode)) {
			throw new VersionException("Version code is blank at position " + SEGMENT_TAG_LENGTH + "-" + MIN_HEADER_LENGTH);
		}

		return new VersionInfo(fileType, versionCode.trim());
	}

	/**
	 * Validates that a version is supported for the given file type
	 * and is not older than the given minimum version.
	 *
	 * @param versionInfo the version information to validate
	 * @param minVersion the minimum required version, or null for no minimum
	 * @throws VersionException if version validation fails
	 */
	public static void validateVersion(VersionInfo versionInfo, TUVersion minVersion) throws VersionException {
		TUVersion version;
		try {
			version = TUVersion.fromCode(versionInfo.getVersionCode());
		} catch (IllegalArgumentException e) {
			throw new VersionException("Unsupported version: " + versionInfo.getVersionCode() +
				". Supported versions are: 10, 11, 12", e);
		}

		// Support for the file type is checked before the minimum, so an unsupported version
		// reports that rather than being too old.
		if (!version.isSupportedFor(versionInfo.getFileType())) {
			throw new VersionException(
				String.format("Version %s is not supported for file type %s. Please use a supported version.",
					versionInfo.getVersionCode(), versionInfo.getFileType().getCode())
			);
		}

		if (minVersion != null && !version.isAtLeast(minVersion)) {
			throw new VersionException(
				String.format("Version %s is too old. Minimum required version: %s. Please upgrade your file format to continue.",
					versionInfo.getVersionCode(), minVersion.getVersionCode())
			);
		}
	}

	/**
	 * Validates an entire file (byte array), automatically detecting format and checking version consistency.
	 *
	 * @param data the file data as byte array
	 * @param expectedFileType the expected file type (required for CSV format validation)
	 * @return FileValidationResult containing detected file type and version information
	 * @throws VersionException if validation fails
	 */
	public static FileValidationResult validateFile(byte[] data, TUFileType expectedFileType) throws VersionException {
		if (data == null || data.length == 0) {
			throw new VersionException("File data is empty");
		}
		String dataStr = new String(data, StandardCharsets.UTF_8);
		return validateFile(dataStr, expectedFileType);
	}

	/**
	 * Validates an entire file (String), automatically detecting format and checking version consistency.
	 *
	 * @param data the file data as String
	 * @param expectedFileType the expected file type (required for CSV format validation)
	 * @return FileValidationResult containing detected file type and version information
	 * @throws VersionException if validation fails
	 */
	public static FileValidationResult validateFile(String data, TUFileType expectedFileType) throws VersionException {
		if (StringUtils.isBlank(data)) {
			throw new VersionException("File data is empty or blank");
		}

		// Auto-detect format
		boolean isCSV = data.contains("Header.version");

		// Here any "Header.version" anywhere in the data selects CSV, unlike readVersion, which
		// checks the first line for header-name prefixes. A CSV without that column goes to the
		// fixed-width path.
		if (isCSV) {
			if (expectedFileType == null) {
				throw new VersionException("Expected file type must be provided for CSV format");
			}
			return validateCSVFile(data, expectedFileType);
		} else {
			return validateRecordFile(data);
		}
	}

	/**
	 * Validates CSV format file.
	 */
	private static FileValidationResult validateCSVFile(String csvData, TUFileType expectedFileType) throws VersionException {
		try (CSVReader reader = new CSVReader(new InputStreamReader(BOMInputStream.builder().setByteArray(csvData.getBytes()).get()))) {
			List<String[]> records = reader.readAll();

			// Need at least header row and one data row
			if (records.size() < 2) {
				throw new VersionException("CSV file does not contain data rows");
			}

			String[] headers = records.get(0);
			// Find version column index
			int versionIndex = -1;
			for (int i = 0; i < headers.length; i++) {
				if ("Header.version".equals(headers[i].trim())) {
					versionIndex = i;
					break;
				}
			}

			if (versionIndex == -1) {
				throw new VersionException("Header.version column not found in CSV");
			}

			TUFileType fileType = expectedFileType;
			TUVersion firstVersion = null;
			int recordCount = 0;
			List<String> versionInconsistencies = new ArrayList<>();

			// Check all data rows
			for (int i = 1; i < records.size(); i++) {
				String[] values = records.get(i);

				// Skip empty rows
				boolean isEmpty = true;
				for (String value : values) {
					if (StringUtils.isNotBlank(value)) {
						isEmpty = false;
						break;
					}
				}
				if (isEmpty) {
					continue;
				}

				if (versionIndex >= values.length) {
					// i + 1 is the 1-based record position, with the header row as 1.
					versionInconsistencies.add("Line " + (i + 1) + ": Missing version value");
					continue;
				}

				String versionCode = values[versionIndex].trim();
				if (StringUtils.isBlank(versionCode)) {
					versionInconsistencies.add("Line " + (i + 1) + ": Empty version value");
					continue;
				}

				TUVersion version;
				try {
					version = TUVersion.fromCode(versionCode);
				} catch (IllegalArgumentException e) {
					versionInconsistencies.add(String.format("Line %d: Invalid version code '%s'", i + 1, versionCode));
					continue;
				}

				// Unsupported rows are reported but never become firstVersion and are not counted.
				if (!version.isSupportedFor(fileType)) {
					versionInconsistencies.add(String.format("Line %d: Version %s is not supported for file type %s", i + 1, version.getVersionCode(), fileType.getCode()));
				} else {
					if (firstVersion == null) {
						firstVersion = version;
					} else if (firstVersion != version) {
						versionInconsistencies.add(String.format("Line %d: Version %s does not match first record version %s", i + 1, version.getVersionCode(), firstVersion.getVersionCode()));
					}
					recordCount++;
				}
			}

			// This runs before the inconsistency check, so a file with no usable row reports this
			// message instead of the per-row list.
			if (firstVersion == null) {
				throw new VersionException("No valid records found in CSV file");
			}

			if (!versionInconsistencies.isEmpty()) {
				throw new VersionException("Version inconsistencies found:\n" + String.join("\n", versionInconsistencies));
			}

			// valid is always true here; any failure throws instead.
			return new FileValidationResult(fileType, firstVersion, recordCount, true);
		} catch (IOException | com.opencsv.exceptions.CsvException e) {
			throw new VersionException("Failed to parse CSV data: " + e.getMessage(), e);
		}
	}

	/**
	 * Validates fixed-width format file.
	 */
	private static FileValidationResult validateRecordFile(String recordData) throws VersionException {
		if (recordData.length() < MIN_HEADER_LENGTH) {
			throw new VersionException("Record data is too short to contain valid header");
		}

		VersionInfo firstVersionInfo = readVersionFromRecordFormat(recordData);
		TUFileType fileType = firstVersionInfo.getFileType();
		TUVersion firstVersion;
		try {
			firstVersion = firstVersionInfo.getVersion();
		} catch (IllegalArgumentException e) {
			throw new VersionException("Unsupported version: " + firstVersionInfo.getVersionCode(), e);
		}

		int recordCount = 0;
		int index = 0;
		// Counts non-overlapping occurrences of the delimiter, so recordCount is the number of
		// subjects. For example, "TUEF12...ES02**TUEF12...ES02**" gives 2.
		while ((index = recordData.indexOf(END_OF_SUBJECT_DELIMITER, index)) != -1) {
			recordCount++;
			index += END_OF_SUBJECT_DELIMITER.length();
		}

		if (recordCount == 0) {
			throw new VersionException("No valid records found in file (missing " + END_OF_SUBJECT_DELIMITER + " delimiter)");
		}

		List<String> versionInconsistencies = new ArrayList<>();
		String searchPattern = fileType.getCode();
		int headerCount = 1;

		// Split and check headers
		String escapedDelimiter = END_OF_SUBJECT_DELIMITER.replace("*", "\\*");
		// split takes a regex, so the asterisks in the delimiter are escaped first. Trailing empty
		// parts are dropped, and part 0 is the first subject, which was already read at the top.
		String[] recordParts = recordData.split(escapedDelimiter);
		for (int i = 1; i < recordParts.length; i++) {
			String part = recordParts[i].trim();
			if (StringUtils.isBlank(part)) {
				continue;
			}

			// Only parts that start with the first header's type code are checked. headerCount
			// starts at 1 for the first header, so messages number later headers from 2.
			if (part.startsWith(searchPattern) && part.length() >= MIN_HEADER_LENGTH) {
				headerCount++;
				// A later header that cannot be read is skipped and does not fail the file.
				try {
					VersionInfo headerVersionInfo = readVersionFromRecordFormat(part);
					if (headerVersionInfo.getVersion() != firstVersion) {
						versionInconsistencies.add(String.format("Header %d: Version %s does not match first header version %s", headerCount, headerVersionInfo.getVersion().getVersionCode(), firstVersion.getVersionCode()));
					}
				} catch (VersionException e) {
					// Ignore if failed to read a subsequent header
				} catch (IllegalArgumentException e) {
					versionInconsistencies.add(String.format("Header %d: Invalid version code '%s'", headerCount, part.substring(SEGMENT_TAG_LENGTH, MIN_HEADER_LENGTH).trim()));
				}
			}
		}

		if (!versionInconsistencies.isEmpty()) {
			throw new VersionException("File validation failed:\n" + String.join("\n", versionInconsistencies));
		}

		return new FileValidationResult(fileType, firstVersion, recordCount, true);
	}

	/**
	 * Result of file validation.
	 */
	@Getter
	@ToString
	@AllArgsConstructor
	public static class FileValidationResult {
		private final TUFileType fileType;
		private final TUVersion version;
		private final int recordCount;
		private final boolean valid;
	}

	/**
	 * For CSV, fileType comes from the caller, not from the data.
	 */
	@Getter
	@ToString
	@AllArgsConstructor
	public static class VersionInfo {
		private final TUFileType fileType;
		private final String versionCode;

		/**
		 * Parses the code on every call. An unknown code makes TUVersion.fromCode throw
		 * IllegalArgumentException, not VersionException.
		 */
		public TUVersion getVersion() {
			return TUVersion.fromCode(versionCode);
		}
	}
}
