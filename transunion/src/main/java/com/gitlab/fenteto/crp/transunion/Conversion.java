/*
 * Command-line entry point that reads one input file, converts it between the fixed record layouts
 * and CSV (or JSON for response records), and writes the result to an output file. main scans the
 * arguments for an input path, an output path and exactly one action flag. It then checks that all
 * three are present and dispatches on the action. Each branch pairs a parse call on TUConverter or
 * TUResponseConverter with an export call on the object that call returns. Every branch holds the
 * whole input and output in memory and prints the number of records converted.
 */
package com.gitlab.fenteto.crp.transunion;

import com.gitlab.fenteto.crp.transunion.converter.TUConverter;
import com.gitlab.fenteto.crp.transunion.converter.TUResponseConverter;
import com.gitlab.fenteto.crp.transunion.converter.tu.TUFile;
import com.gitlab.fenteto.crp.transunion.converter.tuef.response.model.TUEFRespFile;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class Conversion {

    /**
     * Flag keys are all lowercase because main lowercases each argument before matching, so
     * "-inFile" and "-INFILE" are both accepted.
     */
    private static final String ARGS_KEY_IN_FILE = "-infile";
    private static final String ARGS_KEY_OUT_FILE = "-outfile";

    /**
     * The six action flags below are mutually exclusive; their constant values are also what main
     * stores in action and later switches on.
     */
    private static final String ARGS_KEY_TO_TUDF_CSV = "-totudfcsv";
    private static final String ARGS_KEY_TO_TUDF = "-totudf";
    private static final String ARGS_KEY_TO_TUEF = "-totuef";
    private static final String ARGS_KEY_TO_TUEF_CSV = "-totuefcsv";
    private static final String ARGS_KEY_TO_TUEF_RESP_CSV = "-totuefrespcsv";
    private static final String ARGS_KEY_TO_TUEF_RESP_JSON = "-totuefrespjson";

    /**
     * The usage example spells the flags in mixed case, which still parses because matching is
     * case-insensitive.
     */
    private static final String GUIDE_MESSAGE = "Please input the valid parameters\n"
            + "  > -infile \"filepath\" (mandatory)\n"
            + "  > -outfile \"filepath\" (mandatory)\n"
            + "  > -totudfcsv / -totudf / -totuef / -totuefcsv / -totuefrespcsv / -totuefrespjson(either one)\n\n"
            + "e.g.\n  java -jar crp-transunion-formatter-1.2.2-jar-with-dependencies.jar -totudf -inFile Normal_TUDF.csv  -outFile converted_tudf.txt";

    private static final String DUPLICATED_ACTION_ERROR_MESSAGE = "Duplicate action! Please select one action only, e.g. " + ARGS_KEY_TO_TUDF + "\n\n" + GUIDE_MESSAGE;

    /**
     * Argument order is free. A path must directly follow its flag, and any argument matching no
     * flag is silently ignored by the switch.
     */
    public static void main(String[] args) throws Exception {
        String inFile = null;
        String outFile = null;
        String action = null;
        // Stays 0 until a branch finishes and sets it to the size of the parsed file, so it only
        // feeds the completion message.
        int numRecordConversion = 0;

        if (args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Only the flag is lowercased; the path taken from the next argument keeps its
                // case. Each case ends with continue, which moves on to the next iteration of the
                // for loop rather than only leaving the switch.
                switch (args[i].toLowerCase()) {
                    case ARGS_KEY_IN_FILE:
                        // The value is consumed by skipping i past it. If the flag is repeated,
                        // the last value wins, for example "-infile a.csv -infile b.csv" reads
                        // b.csv.
                        inFile = args[i + 1];
                        i++;
                        continue;
                    case ARGS_KEY_OUT_FILE:
                        outFile = args[i + 1];
                        i++;
                        continue;
                    case ARGS_KEY_TO_TUDF_CSV:
                        // Unlike the path flags, a second action flag is rejected even when it
                        // repeats the same one. For example, "-totudf -totudf" throws the
                        // duplicate error.
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUDF_CSV;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                    case ARGS_KEY_TO_TUDF:
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUDF;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                    case ARGS_KEY_TO_TUEF:
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUEF;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                    case ARGS_KEY_TO_TUEF_CSV:
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUEF_CSV;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                    case ARGS_KEY_TO_TUEF_RESP_CSV:
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUEF_RESP_CSV;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                    case ARGS_KEY_TO_TUEF_RESP_JSON:
                        if(StringUtils.isEmpty(action)) {
                            action = ARGS_KEY_TO_TUEF_RESP_JSON;
                            continue;
                        }else {
                            throw new IllegalArgumentException(DUPLICATED_ACTION_ERROR_MESSAGE);
                        }
                }
            }
        }

        // The checks run in a fixed order: action, then input, then output. With no arguments at
        // all, the missing-action message is the one reported. isEmpty also treats an empty-string
        // path as missing.
        if(StringUtils.isEmpty(action)) {
            throw new IllegalArgumentException(GUIDE_MESSAGE + "Please input the action! e.g. " + ARGS_KEY_TO_TUDF);
        }

        if(StringUtils.isEmpty(inFile)) {
            throw new IllegalArgumentException(GUIDE_MESSAGE + "Please input the input file path! e.g. " + ARGS_KEY_IN_FILE + " some_folder/some_csv.csv");
        }

        if(StringUtils.isEmpty(outFile)) {
            throw new IllegalArgumentException(GUIDE_MESSAGE + "Please input the output file path! e.g. " + ARGS_KEY_OUT_FILE + " some_folder/some_csv.csv");
        }

        // action can only hold one of the six constants here, so exactly one branch runs and no
        // default case is reached.
        switch (action) {
            case ARGS_KEY_TO_TUDF_CSV: {
                // Input is read as raw bytes and decoding is left to the converter, while output
                // paths are created or overwritten by FileUtils.
                byte[] tudfBytes = FileUtils.readFileToByteArray(new File(inFile));
                TUFile tudfList = TUConverter.parseTUDFRecords(tudfBytes);
                // The CSV exports return bytes that are written as-is. The record exports
                // (toRecords) return a String that is encoded with getBytes() in the platform
                // default charset.
                byte[] generatedCsvBytes = tudfList.toCSV();
                FileUtils.writeByteArrayToFile(new File(outFile), generatedCsvBytes);
                numRecordConversion = tudfList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUDF Records to TUDF CSV");
                break;
            }
            case ARGS_KEY_TO_TUDF: {
                byte[] csvBytes = FileUtils.readFileToByteArray(new File(inFile));
                TUFile tudfList = TUConverter.parseTUDFCSV(csvBytes);
                FileUtils.writeByteArrayToFile(new File(outFile), tudfList.toRecords().getBytes());
                numRecordConversion = tudfList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUDF CSV to TUDF Records");
                break;
            }
            case ARGS_KEY_TO_TUEF_CSV: {
                byte[] tuefBytes = FileUtils.readFileToByteArray(new File(inFile));
                TUFile tuefList = TUConverter.parseTUEFRecords(tuefBytes);
                byte[] generatedCsvBytes = tuefList.toCSV();
                FileUtils.writeByteArrayToFile(new File(outFile), generatedCsvBytes);
                numRecordConversion = tuefList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUEF Records to TUEF CSV");
                break;
            }
            case ARGS_KEY_TO_TUEF: {
                byte[] csvBytes = FileUtils.readFileToByteArray(new File(inFile));
                TUFile tuefList = TUConverter.parseTUEFCSV(csvBytes);
                FileUtils.writeByteArrayToFile(new File(outFile), tuefList.toRecords().getBytes());
                numRecordConversion = tuefList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUEF CSV to TUEF Records");
                break;
            }
            case ARGS_KEY_TO_TUEF_RESP_CSV: {
                byte[] tuefRespBytes = FileUtils.readFileToByteArray(new File(inFile));
                // Response parsing returns a wildcard-typed TUEFRespFile, so this branch and the
                // JSON branch rely only on its toCSV, exportJson and size methods.
                TUEFRespFile<?> tuefRespList = TUResponseConverter.parseTUEFResponseRecords(tuefRespBytes);
                byte[] generatedCsvBytes = tuefRespList.toCSV();
                FileUtils.writeByteArrayToFile(new File(outFile), generatedCsvBytes);
                numRecordConversion = tuefRespList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUEF Response Records to TUEF Response CSV");
                break;
            }
            case ARGS_KEY_TO_TUEF_RESP_JSON: {
                byte[] tuefRespBytes = FileUtils.readFileToByteArray(new File(inFile));
                TUEFRespFile<?> tuefRespList = TUResponseConverter.parseTUEFResponseRecords(tuefRespBytes);
                // The JSON text is also encoded with the platform default charset on the next
                // line, so the output bytes depend on the JVM's default encoding.
                String json = tuefRespList.exportJson();
                FileUtils.writeByteArrayToFile(new File(outFile), json.getBytes());
                numRecordConversion = tuefRespList.size();
                System.out.println("Finish converting " + numRecordConversion + " records from TUEF Response Records to TUEF Response JSON");
                break;
            }
        }
    }
}
