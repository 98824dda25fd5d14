/*
 * Turns a stored approval request reference into its DTO, copying id, request id, bean and method
 * and decoding the stored call arguments from JSON. Both params and paramClasses must hold text
 * for the arguments to be decoded; otherwise args is left unset.
 */
package com.gitlab.fenteto.crp.gateway.approval.mapstruct;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.approval.dto.ApprovalRequestReferenceDTO;
import com.gitlab.fenteto.crp.gateway.approval.entity.ApprovalRequestReference;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;
import org.springframework.util.StringUtils;

@Mapper
public interface ApprovalRequestReferenceMapper {

    ApprovalRequestReferenceMapper MAPPER = Mappers.getMapper(ApprovalRequestReferenceMapper.class);

    default ApprovalRequestReferenceDTO toDTO(ApprovalRequestReference approvalRequestReference) throws JsonProcessingException {
        if (approvalRequestReference == null) {
            return null;
        }
        ApprovalRequestReferenceDTO approvalRequestReferenceDTO = new ApprovalRequestReferenceDTO();
        approvalRequestReferenceDTO.setId(approvalRequestReference.getId());
        approvalRequestReferenceDTO.setRequestId(approvalRequestReference.getRequestId());
        approvalRequestReferenceDTO.setBean(approvalRequestReference.getBean());
        approvalRequestReferenceDTO.setMethod(approvalRequestReference.getMethod());
        // paramClasses is only checked for text here and is never read further.
        if (StringUtils.hasText(approvalRequestReference.getParams()) && StringUtils.hasText(approvalRequestReference.getParamClasses())) {
            ObjectMapper objectMapper = new ObjectMapper();
            TypeReference<List<String>> type = new TypeReference<>() {
            };
            // params holds a JSON array of strings, and each string is itself a JSON document. For
            // example, ["{\"a\":1}","2"] becomes the strings {"a":1} and 2, then an object node
            // and a numeric node. Malformed JSON at either level throws JsonProcessingException to
            // the caller.
            List<String> params = objectMapper.readValue(approvalRequestReference.getParams(), type);
            List<Object> objectList = new ArrayList<>();
            for (String param : params) {
                objectList.add(objectMapper.readTree(param));
            }
            approvalRequestReferenceDTO.setArgs(objectList);
        }
        return approvalRequestReferenceDTO;
    }

}
