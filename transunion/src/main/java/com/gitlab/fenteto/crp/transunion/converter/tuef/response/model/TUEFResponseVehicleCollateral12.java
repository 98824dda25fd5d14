package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.csv.annotation.NamedCSVRecord;

/**
 * Layout of the "VE" segment in a 1.2 response: the same as in 1.1, whose fields it takes.
 */
@Record
@NamedCSVRecord
public class TUEFResponseVehicleCollateral12 extends TUEFResponseVehicleCollateral11 {
}
