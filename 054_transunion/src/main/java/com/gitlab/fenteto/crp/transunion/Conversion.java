/*
 * Command-line entry point that parses flags, chooses one of four conversions, reads the whole
 * input file into memory as bytes, converts it through TUConverter and writes the result to the
 * output file. Exactly one action flag is required, and the action, input path and output path are
 * all checked before any file is touched. The -totudf and -totuef actions turn the input into a
 * TUDFFile or TUEFFile and write its export() text. The two csv actions load the input and write
 * the file's generateCsvBytes() output.
 */
package com.gitlab.fenteto.crp.transunion;

import com.gitlab.fenteto.crp.transunion.converter.TUConverter;
import com.gitlab.fenteto.crp.transunion.converter.tudf.model.TUDFFile;
import com.gitlab.fenteto.crp.transunion.converter.tuef.model.TUEFFile;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class Conversion {
	
	/**
	 * Keys are compared with the lowercased argument, so they must stay lowercase; that is why
	 * "-inFile" in the usage example still matches.
	 */
	private static final String ARGS_KEY_IN_FILE = "-infile";
	private static final String ARGS_KEY_OUT_FILE = "-outfile";
	private static final String ARGS_KEY_TO_TUDF_CSV = "-totudfcsv";
	private static final String ARGS_KEY_TO_TUDF = "-totudf";
	private static final String ARGS_KEY_TO_TUEF = "-totuef";
	private static final String ARGS_KEY_TO_TUEF_CSV = "-totuefcsv";
	private static final String GUIDE_MESSAGE = "Please input the valid parameters\n"
			+ "  > -infile \"filepath\" (mandatory)\n"
			+ "  > -outfile \"filepath\" (mandatory)\n"
			+ "  > -totudfcsv / -totudf / -totuef / -totuefcsv(either one)\n\n"
			+ "e.g.\n"
			+ "  java -jar crp-transunion-formatter-1.2.2-jar-with-dependencies.jar "
			+ "-totudf -inFile Normal_TUDF.csv  -outFile converted_tudf.txt";
	
	public static void main(String[] args) throws Exception {
		String inFile = null;
		String outFile = null;
		String action = null;
		
		if (args.length > 0) {
			for(int i=0; i < args.length; i++) {
				// Unrecognised arguments hit no case and are silently ignored.
				switch(args[i].toLowerCase()) {
				case ARGS_KEY_IN_FILE:
					// ++i consumes the next argument as the path, so it is not parsed again as a
					// flag; a trailing -infile with nothing after it throws
					// ArrayIndexOutOfBoundsException. Repeating -infile keeps the last value.
					inFile = args[++i];
					break;
				case ARGS_KEY_OUT_FILE:
					outFile = args[++i];
					break;
				case ARGS_KEY_TO_TUDF_CSV: 
					// Any second action flag throws, even a repeat of the same one: "-totudf
					// -totudf" fails on the second.
					if (StringUtils.isEmpty(action)) {
						action = ARGS_KEY_TO_TUDF_CSV;  
					} else {
						throw new Exception(GUIDE_MESSAGE + "Duplicate action! Please select one action only, e.g. -totudf");
					}
					break;
				case ARGS_KEY_TO_TUDF:
					if (StringUtils.isEmpty(action)) {
						action = ARGS_KEY_TO_TUDF;  
					} else {
						throw new Exception(GUIDE_MESSAGE + "Duplicate action! Please select one action only, e.g. -totudf");
					}
					break;
				case ARGS_KEY_TO_TUEF_CSV:
					if (StringUtils.isEmpty(action)) {
						action = ARGS_KEY_TO_TUEF_CSV;  
					} else {
						throw new Exception(GUIDE_MESSAGE + "Duplicate action! Please select one action only, e.g. -totudf");
					}
					break;
				case ARGS_KEY_TO_TUEF:
					if (StringUtils.isEmpty(action)) {
						action = ARGS_KEY_TO_TUEF;  
					} else {
						throw new Exception(GUIDE_MESSAGE + "Duplicate action! Please select one action only, e.g. -totudf");
					}
					break;
				}
			}
		}
		
		// Checks run in this order, so only the first missing value is reported.
		if (StringUtils.isEmpty(action)) {
			throw new Exception(GUIDE_MESSAGE + "Please input the action! e.g. " + ARGS_KEY_TO_TUDF);
		}
		
		if (StringUtils.isEmpty(inFile)) {
			throw new Exception(GUIDE_MESSAGE + "Please input the input file path! e.g. " + ARGS_KEY_IN_FILE + " some_folder/some_csv.csv");
		}
		
		if (StringUtils.isEmpty(outFile)) {
			throw new Exception(GUIDE_MESSAGE + "Please input the output file path! e.g. " + ARGS_KEY_OUT_FILE + " some_folder/some_csv.csv");
		}
		
		// After the checks action is always one of the four keys, so default never runs.
		switch(action) {
			case ARGS_KEY_TO_TUDF: {
				
				byte[] csvBytes = FileUtils.readFileToByteArray(new File(inFile));
				
				TUDFFile tudfList = TUConverter.readTUDF(csvBytes);
				
				// String.getBytes() encodes the exported text with the platform default charset.
				FileUtils.writeByteArrayToFile(new File(outFile), tudfList.export().getBytes());
				
				break;
			}
			
			case ARGS_KEY_TO_TUDF_CSV: {

				byte[] tudfBytes = FileUtils.readFileToByteArray(new File(inFile));
				
				// The loaded TUDFFile writes its own CSV bytes, which are stored unchanged.
				TUDFFile tudfList = TUConverter.loadTUDFs(tudfBytes);
				 
				byte[] generatedCsvBytes = tudfList.generateCsvBytes();

				FileUtils.writeByteArrayToFile(new File(outFile), generatedCsvBytes);

				break;
			}
			
			case ARGS_KEY_TO_TUEF: {
				
				byte[] csvBytes = FileUtils.readFileToByteArray(new File(inFile));
				
				// Same path as -totudf but with the TUEF model.
				TUEFFile tuefList = TUConverter.readTUEF(csvBytes);
				 
				FileUtils.writeByteArrayToFile(new File(outFile), tuefList.export().getBytes());

				break;
			}
			
			case ARGS_KEY_TO_TUEF_CSV: {

				byte[] tudfBytes = FileUtils.readFileToByteArray(new File(inFile));
				
				// Mirrors -totudfcsv using loadTUEFs and the TUEF model.
				TUEFFile tuefList = TUConverter.loadTUEFs(tudfBytes);
				 
				byte[] generatedCsvBytes = tuefList.generateCsvBytes();

				FileUtils.writeByteArrayToFile(new File(outFile), generatedCsvBytes);

				break;
			}
			
			default:
				
				break;
		}
	}

}
