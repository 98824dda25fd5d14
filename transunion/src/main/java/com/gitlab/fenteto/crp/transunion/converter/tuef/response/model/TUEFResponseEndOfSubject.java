/*
 * Marks the end of a subject in a TUEF response with one six-character field preset to a constant,
 * so each new instance already carries its marker.
 */
package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import com.ancientprogramming.fixedformat4j.annotation.Record;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.HeaderOrEs;
import com.gitlab.fenteto.crp.transunion.converter.formatter.annotation.TransUnionField;

import lombok.Data;

/**
 * TUEF End of Subject Segment Model
 */
@Data
@Record
@HeaderOrEs
public class TUEFResponseEndOfSubject {
	@TransUnionField(fixLength = 6)
	private String endOfSubject = "ES02**";
}
