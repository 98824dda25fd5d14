package com.gitlab.fenteto.crp.gateway.model;

import lombok.Data;

/**
 * The body every API answers with: the result ("Success" or "Error"), the response code and its message.
 */
@Data
public class GenericApiResponse {
    private String result;
    private String respCode;
    private String respMsg;
}
