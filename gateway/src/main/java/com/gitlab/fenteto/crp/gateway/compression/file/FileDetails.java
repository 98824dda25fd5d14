package com.gitlab.fenteto.crp.gateway.compression.file;

import lombok.Data;
import lombok.ToString;

/**
 * Represents the details of a file, including its filename and content.
 */
@Data
public class FileDetails {

	private String filename;
	@ToString.Exclude
	private byte[] content;

}
