package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.CRPStandInContextTest;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.exception.CRPServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.BusinessDocument;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.enum_type.ReturnCode;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.CreditReportDownloadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.DataFileUploadRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.request.HistoricalDataFileEnquiryRequest;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.HistoricalDataFileEnquiryResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.ParticipantListingResponse;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;
import com.gitlab.fenteto.crp.gateway.icl.service.ICRPOutwardMessageService;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CRPOutwardMessageServiceImplTest extends CRPStandInContextTest {

    private static final List<String> CRP = List.of("CRP");

    @Autowired
    private ICRPOutwardMessageService outwardMessageService;

    @Autowired
    private ObjectMapper objectMapper;

    /** A download answered with a return code is an error; the file's bytes are the file; a wrong reply type is refused. */
    @Test
    void returnCodesOfTheCRP() throws Exception {
        byte[] encrypted = STAND_IN.stageDownload("FCRPTBNK0120250102000000ABCDEFGHIJK", new byte[] {1, 2, 3}).encrypted();
        assertThat(outwardMessageService.downloadFileFromCRP(download("FCRPTBNK0120250102000000ABCDEFGHIJK"), null))
                .isEqualTo(encrypted);
        assertThatThrownBy(() -> outwardMessageService.downloadFileFromCRP(download("FUNKNOWN"), null))
                .isInstanceOf(CRPServiceException.class).extracting("errorCode").isEqualTo(ReturnCode.FIL00009);

        CRPMessageRoot<? extends CommonResponseMessage> answer = outwardMessageService.sendMessageToCRP(
                outwardMessageService.constructOutwardCRPMessage(new HistoricalDataFileEnquiryRequest(), CRP, null), null, null);
        assertThat(outwardMessageService.extractCRPResponse(answer, HistoricalDataFileEnquiryResponse.class).isSuccessResponse()).isTrue();
        assertThatThrownBy(() -> outwardMessageService.extractCRPResponse(answer, ParticipantListingResponse.class))
                .isInstanceOf(ServiceException.class).extracting("errorCode")
                .isEqualTo(CRPServiceApiResponseCode.INVALID_CRP_RESPONSE.getCode());
    }

    @Test
    void unknownMessageTypeRefused() throws Exception {
        assertThatThrownBy(() -> outwardMessageService.constructOutwardCRPMessage(new BusinessDocument() { }, CRP, null))
                .isInstanceOf(ServiceException.class).extracting("errorCode")
                .isEqualTo(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORTED_FOR_DOCUMENT.getCode());
        int sent = STAND_IN.getExchanges().size();
        assertThatThrownBy(() -> outwardMessageService.sendMessageToCRP(
                outwardMessageService.constructOutwardCRPMessage(new CommonResponseMessage(), CRP, null), null, null))
                .isInstanceOf(ServiceException.class).extracting("errorCode")
                .isEqualTo(CRPServiceApiResponseCode.MESSAGE_TYPE_NOT_SUPPORT_OUTBOUND.getCode());
        assertThat(STAND_IN.getExchanges()).hasSize(sent);
    }

    /** The multipart message part carries the very payload bytes that were signed. */
    @Test
    void uploadMessagePartKeepsItsSignature() throws Exception {
        DataFileUploadRequest request = new DataFileUploadRequest();
        request.setFileName("FDCTBBNK0120250101000000ABCDEFGHIJK");
        request.setFileSize(10);
        CRPMessageRoot<DataFileUploadRequest> message = outwardMessageService.constructOutwardCRPMessage(request, CRP, null);
        byte[] part = message.toMultipartFile(objectMapper).getBytes();
        assertThat(CRPProtocol.sign(CRPProtocol.rawPayload(part), SIGNING_SECRET))
                .isEqualTo(message.getCrpMessage().getSignature());
        assertThat(new String(part, StandardCharsets.UTF_8)).contains("\"file_size\":\"10\"");
    }

    private CRPMessageRoot<CreditReportDownloadRequest> download(String fileName) throws ServiceException {
        CreditReportDownloadRequest request = new CreditReportDownloadRequest();
        request.setFileName(fileName);
        request.setGeneratedBy("CRA01");
        return outwardMessageService.constructOutwardCRPMessage(request, CRP, null);
    }
}
