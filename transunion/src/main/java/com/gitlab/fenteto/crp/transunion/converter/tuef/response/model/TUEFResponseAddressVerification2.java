/*
 * Holds one address verification segment of a TUEF response as plain strings. Each field is
 * annotated twice: with a TransUnion field id and length limit for the fixed record format, and,
 * except for the segment tag, with a CSV column name. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString from these fields. isEmpty lets callers tell whether any address
 * data was filled in.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCsvField;

import lombok.Data;

/**
 * <p>
 * <h5 class="en">Address Verification</h5>
 * <h5 class="zh">地址查询</h5>
 *
 */
@Data
@Record
@NamedCSVRecord
public class TUEFResponseAddressVerification2 {
    
    /**
     * Segment tag with id "AT" and a fixed length of 3. It has no NamedCsvField, unlike every
     * other field, and isEmpty does not check it, so a segment whose only set value is its tag
     * still counts as empty.
     */
    @TransUnionField(id = "AT", fixLength = 3)
    private String segmentTag;
    
    /**
     * From here on, each CSV column name is spelled exactly like its field, so renaming a field
     * without also changing its csvFieldName leaves the column name as it was.
     */
    @NamedCsvField(csvFieldName = "flat")
    @TransUnionField(id = "1", maxLength = 25)
    private String flat;
    
    @NamedCsvField(csvFieldName = "floor")
    @TransUnionField(id = "2", maxLength = 25)
    private String floor;
    
    @NamedCsvField(csvFieldName = "block")
    @TransUnionField(id = "3", maxLength = 25)
    private String block;
    
    @NamedCsvField(csvFieldName = "site")
    @TransUnionField(id = "4", maxLength = 25)
    private String site;
    
    @NamedCsvField(csvFieldName = "building")
    @TransUnionField(id = "5", maxLength = 99)
    private String building;
    
    @NamedCsvField(csvFieldName = "estate")
    @TransUnionField(id = "6", maxLength = 99)
    private String estate;
    
    @NamedCsvField(csvFieldName = "streetNum")
    @TransUnionField(id = "7", maxLength = 20)
    private String streetNum;
    
    @NamedCsvField(csvFieldName = "street")
    @TransUnionField(id = "8", maxLength = 99)
    private String street;
    
    @NamedCsvField(csvFieldName = "villageNum")
    @TransUnionField(id = "9", maxLength = 20)
    private String villageNum;
    
    @NamedCsvField(csvFieldName = "village")
    @TransUnionField(id = "10", maxLength = 99)
    private String village;
    
    @NamedCsvField(csvFieldName = "lot")
    @TransUnionField(id = "11", maxLength = 50)
    private String lot;
    
    @NamedCsvField(csvFieldName = "district")
    @TransUnionField(id = "12", maxLength = 50)
    private String district;
    
    /**
     * The column name keeps the field's own spelling, so both must change together if either is
     * renamed.
     */
    @NamedCsvField(csvFieldName = "subDstrict")
    @TransUnionField(id = "13", maxLength = 50)
    private String subDstrict;
    
    @NamedCsvField(csvFieldName = "region")
    @TransUnionField(id = "14", maxLength = 30)
    private String region;
    
    @NamedCsvField(csvFieldName = "latitude")
    @TransUnionField(id = "15", maxLength = 20)
    private String latitude;
    
    @NamedCsvField(csvFieldName = "longitude")
    @TransUnionField(id = "16", maxLength = 20)
    private String longitude;
    
    @NamedCsvField(csvFieldName = "inputAddressScore")
    @TransUnionField(id = "17", maxLength = 99)
    private String inputAddressScore;
    
    @NamedCsvField(csvFieldName = "matchedAddressScore")
    @TransUnionField(id = "18", maxLength = 99)
    private String matchedAddressScore;
    
    /**
     * Field ids jump from 18 to 21 here; ids 19 and 20 have no field in this class.
     */
    @NamedCsvField(csvFieldName = "buildingType")
    @TransUnionField(id = "21", maxLength = 99)
    private String buildingType;
    
    @NamedCsvField(csvFieldName = "cm5")
    @TransUnionField(id = "22", maxLength = 99)
    private String cm5;
    
    @NamedCsvField(csvFieldName = "reserved1")
    @TransUnionField(id = "23", maxLength = 99)
    private String reserved1;
    
    @NamedCsvField(csvFieldName = "reserved2")
    @TransUnionField(id = "24", maxLength = 99)
    private String reserved2;
    
    @NamedCsvField(csvFieldName = "reserved3")
    @TransUnionField(id = "25", maxLength = 99)
    private String reserved3;
    
    @NamedCsvField(csvFieldName = "cm2")
    @TransUnionField(id = "26", maxLength = 99)
    private String cm2;
    
    @NamedCsvField(csvFieldName = "cm3")
    @TransUnionField(id = "27", maxLength = 99)
    private String cm3;
    
    @NamedCsvField(csvFieldName = "cm4")
    @TransUnionField(id = "28", maxLength = 99)
    private String cm4;
    
    @NamedCsvField(csvFieldName = "fc1")
    @TransUnionField(id = "29", maxLength = 99)
    private String fc1;
    
    @NamedCsvField(csvFieldName = "fc2")
    @TransUnionField(id = "30", maxLength = 99)
    private String fc2;
    
    @NamedCsvField(csvFieldName = "fc3")
    @TransUnionField(id = "31", maxLength = 99)
    private String fc3;
    
    /**
     * JsonIgnore keeps Jackson from treating this boolean "is" method as a property named "empty"
     * when the object is serialized to JSON.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Returns true only when every data field is null. For example, a segment with segmentTag
        // "AT" and all other fields null gives true, while latitude set to "" gives false, because
        // only null counts as missing. Any field added to the class must also be added to this
        // chain, or data held only in that field would be missed.
        return flat == null 
               && floor == null 
               && block == null 
               && site == null 
               && building == null 
               && estate == null 
               && streetNum == null 
               && street == null 
               && villageNum == null 
               && village == null 
               && lot == null 
               && district == null 
               && subDstrict == null 
               && region == null 
               && latitude == null 
               && longitude == null 
               && inputAddressScore == null 
               && matchedAddressScore == null 
               && buildingType == null 
               && cm5 == null 
               && reserved1 == null 
               && reserved2 == null 
               && reserved3 == null 
               && cm2 == null 
               && cm3 == null 
               && cm4 == null 
               && fc1 == null 
               && fc2 == null 
               && fc3 == null;
    }
}
