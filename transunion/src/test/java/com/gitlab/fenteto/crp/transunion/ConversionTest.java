/*
 * Tests drive Conversion.main end to end. Each call passes an action flag and input and output
 * paths. The test then compares the written file with an expected resource, or checks chosen CSV
 * cells and JSON fields. Outputs go to a per-test temporary directory and are named after the
 * action, so a later run can read an earlier run's output. Round-trip tests turn records into CSV
 * and back and expect the original text. The argument tests expect an IllegalArgumentException
 * whose message holds both the specific error and the usage guide.
 */
package com.gitlab.fenteto.crp.transunion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.transunion.converter.TUConverter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each action of the command line on the small files under src/test/resources.
 */
class ConversionTest {

    @TempDir
    Path dir;

    private Path resource(String name) throws Exception {
        // Resources are looked up from the classpath root; a missing name makes getResource return
        // null and this line fail with a NullPointerException.
        return Path.of(getClass().getResource("/" + name).toURI());
    }

    private String run(String action, Path in) throws Exception {
        // The output file is named after the action without its dash, so "-totudfcsv" writes
        // "totudfcsv", which tests later pass back in as an input path.
        Path out = dir.resolve(action.substring(1));
        Conversion.main(new String[] {action, "-infile", in.toString(), "-outfile", out.toString()});
        return Files.readString(out);
    }

    @Test
    void toTudfWritesTheRecords() throws Exception {
        assertEquals(Files.readString(resource("tudf.txt")), run("-totudf", resource("tudf.csv")));
        // a cell beyond the last header, as a trailing comma gives, is ignored
        List<String> lines = Files.readAllLines(resource("tudf.csv"));
        // Keeps the header and two data rows of tudf.csv (it must have at least three lines) and
        // appends a comma to the first data row, giving it one empty extra cell.
        Path extra = Files.write(dir.resolve("extra.csv"), List.of(lines.get(0), lines.get(1) + ",", lines.get(2)));
        assertEquals(Files.readString(resource("tudf.txt")), run("-totudf", extra));
    }

    @Test
    void tudfRecordsWithAmountsGoToCsvAndBack() throws Exception {
        String csv = run("-totudfcsv", resource("tudf.txt"));
        // Amounts must come out as quoted text, as "1234.56", not as bare numbers.
        assertTrue(csv.contains("\"1234.56\""), csv);
        assertEquals(Files.readString(resource("tudf.txt")), run("-totudf", dir.resolve("totudfcsv")));
    }

    @Test
    void toTuefWritesTheRecords() throws Exception {
        assertEquals(Files.readString(resource("tuef.txt")), run("-totuef", resource("tuef.csv")));
    }

    @Test
    void tuefRecordsWithEnquiryAmountGoToCsvAndBack() throws Exception {
        String csv = run("-totuefcsv", resource("tuef.txt"));
        assertTrue(csv.contains("\"1500\""), csv);
        assertEquals(Files.readString(resource("tuef.txt")), run("-totuef", dir.resolve("totuefcsv")));
    }

    @Test
    void responseToCsvSharesTheHeaderAndReadsCollaterals() throws Exception {
        List<String> rows = run("-totuefrespcsv", resource("resp.txt")).lines().toList();
        // One header line plus one line per response; two responses sharing a single header give
        // 3.
        assertEquals(3, rows.size());
        // Plain comma splitting assumes no cell holds a comma; columns are found by quoted header
        // name, so column order does not matter, but a missing name gives index -1 and an
        // out-of-bounds failure.
        List<String> columns = List.of(rows.get(0).split(","));
        String[] first = rows.get(1).split(",");
        String[] second = rows.get(2).split(",");
        assertEquals("\"A\"", first[columns.indexOf("\"VehicleCollateral[1].collateralStatus\"")]);
        assertEquals("\"LIC001\"", first[columns.indexOf("\"VesselCollateral[1].licenseNumber\"")]);
        assertEquals("\"APP0000001\"", second[columns.indexOf("\"Header.applicationId\"")]);
        assertEquals("\"COMPLIANCE MSG\"", second[columns.indexOf("\"ComplianceManager.part1OfComplianceManagerMessage\"")]);
    }

    @Test
    void responseToJson() throws Exception {
        JsonNode json = new ObjectMapper().readTree(run("-totuefrespjson", resource("resp.txt")));
        // The JSON output is an array with one element per response.
        assertEquals(2, json.size());
        assertEquals("C", json.get(0).get("vesselCollaterals").get(0).get("collateralStatus").asText());
        assertEquals("WONG", json.get(1).get("names").get(0).get("surname1Individual").asText());
        assertEquals("TAI MAN", json.get(1).get("publicRecordNames").get(0).get("firstNameIndividual").asText());
        assertEquals("ABC", json.get(1).get("writs").get(0).get("writType").asText());
    }

    @Test
    void amendmentRecordsAreReadBackPastTheEndOfSearchData() throws Exception {
        String records = TUConverter.parseTUDFCSV(Files.readAllBytes(resource("tudf-amend.csv"))).toRecords();
        assertTrue(records.contains("SD02**AC04A0010106LN000904020299011ES02**"), records);
        // Parsing the rendered records and rendering them again must give the same text, so the
        // amendment segments survive a second pass.
        assertEquals(records, TUConverter.parseTUDFRecords(records.getBytes()).toRecords());
    }

    @Test
    void argumentErrorsGiveTheGuide() {
        // Each case matches by index the message at the same position in messages.
        String[][] cases = {
                {"-totudf", "-infile", "a", "-outfile", "b", "-totuef"},
                {"-infile", "a", "-outfile", "b"},
                {"-totudf", "-outfile", "b"},
                {"-totudf", "-infile", "a"}};
        String[] messages = {"Duplicate action!", "Please input the action!",
                "Please input the input file path!", "Please input the output file path!"};
        for (int i = 0; i < cases.length; i++) {
            String[] args = cases[i];
            // The row is copied to a local variable so the lambda captures an effectively final
            // value rather than the loop index.
            String message = assertThrows(IllegalArgumentException.class, () -> Conversion.main(args)).getMessage();
            assertTrue(message.contains(messages[i]) && message.contains("Please input the valid parameters"), message);
        }
    }
}
