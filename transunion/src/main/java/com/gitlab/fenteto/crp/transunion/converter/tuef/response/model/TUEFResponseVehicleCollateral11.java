/*
 * Holds one vehicle collateral segment of a TransUnion response. Each field's @TransUnionField
 * gives it a two-character id and a length limit, and every field but segmentTag is also named for
 * CSV through @NamedCsvField. Lombok @Data supplies the getters, setters and equality, and isEmpty
 * lets callers tell a segment with no data fields set from a filled one.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

@Data
@Record
@NamedCSVRecord
public class TUEFResponseVehicleCollateral11 {
    /**
     * The tag has a fixed length of 3, while ids 01 to 07 cover the data fields. Unlike those
     * fields, it has no CSV name.
     */
    @TransUnionField(id = "VE", fixLength = 3)
    private String segmentTag;

    @NamedCsvField(csvFieldName = "chassisNumber")
    @TransUnionField(id = "01", maxLength = 30)
    private String chassisNumber;

    @NamedCsvField(csvFieldName = "registrationMark")
    @TransUnionField(id = "02", maxLength = 10)
    private String registrationMark;

    @NamedCsvField(csvFieldName = "vehicleIdentification")
    @TransUnionField(id = "03", maxLength = 10)
    private String vehicleIdentification;

    @NamedCsvField(csvFieldName = "vehicleMakeCode")
    @TransUnionField(id = "04", maxLength = 4)
    private String vehicleMakeCode;

    /**
     * The year is kept as text, so its fixed four characters are not checked as a number.
     */
    @NamedCsvField(csvFieldName = "yearOfVehicle")
    @TransUnionField(id = "05", fixLength = 4)
    private String yearOfVehicle;

    /**
     * The class and status codes have fixed widths of 2 and 1, while the identifying fields above
     * only cap their length.
     */
    @NamedCsvField(csvFieldName = "vehicleClass")
    @TransUnionField(id = "06", fixLength = 2)
    private String vehicleClass;

    @NamedCsvField(csvFieldName = "collateralStatus")
    @TransUnionField(id = "07", fixLength = 1)
    private String collateralStatus;

    /**
     * Kept out of JSON output. The segment counts as empty when every data field is null.
     * segmentTag is not checked, so a segment carrying only that still reports empty.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return chassisNumber == null &&
                registrationMark == null &&
                vehicleIdentification == null &&
                vehicleMakeCode == null &&
                yearOfVehicle == null &&
                vehicleClass == null &&
                collateralStatus == null;
    }
}
