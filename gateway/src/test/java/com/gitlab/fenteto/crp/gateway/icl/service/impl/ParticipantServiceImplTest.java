package com.gitlab.fenteto.crp.gateway.icl.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.CRPStandInContextTest;
import com.gitlab.fenteto.crp.gateway.icl.constant.CRPServiceApiResponseCode;
import com.gitlab.fenteto.crp.gateway.icl.dao.CRPParticipantDAO;
import com.gitlab.fenteto.crp.gateway.icl.dao.ParticipantCertificateDAO;
import com.gitlab.fenteto.crp.gateway.icl.dto.CRPParticipantDTO;
import com.gitlab.fenteto.crp.gateway.icl.service.IParticipantService;
import com.gitlab.fenteto.crp.stubs.crp.CRPProtocol;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ParticipantServiceImplTest extends CRPStandInContextTest {

    @Autowired
    private IParticipantService participantService;

    @Autowired
    private CRPParticipantDAO crpParticipantDAO;

    @Autowired
    private ParticipantCertificateDAO participantCertificateDAO;

    /** Fetched from the CRP when the stored copy is not from today, then served from the table. */
    @Test
    void craListAndCertificatesAreFetchedAndCached() throws Exception {
        crpParticipantDAO.deleteAll();
        participantCertificateDAO.deleteAll();
        int sent = STAND_IN.getExchanges().size();

        assertThat(participantService.listAllAvailableCRAParticipant()).extracting(CRPParticipantDTO::getParticipantCode)
                .containsExactlyInAnyOrder("CRA01", "CRA02");
        assertThat(participantService.getParticipantEncryptionCertificate("CRA01").getEncodedCertificate())
                .isEqualTo(CRPProtocol.base64(STAND_IN.getCertificate("CRA01")));
        assertThat(STAND_IN.getExchanges()).hasSize(sent + 2);

        assertThat(participantService.getAllParticipantCodeForDataSubmission()).containsExactlyInAnyOrder("CRA01", "CRA02");
        participantService.getParticipantEncryptionCertificate("CRA01");
        assertThat(STAND_IN.getExchanges()).hasSize(sent + 2);

        assertThatThrownBy(() -> participantService.getParticipantEncryptionCertificate("CRA99"))
                .isInstanceOf(ServiceException.class).extracting("errorCode")
                .isEqualTo(CRPServiceApiResponseCode.PARTICIPANT_CERT_NOT_FOUND.getCode());
        assertThatThrownBy(() -> participantService.getParticipantEncryptionCertificate("ACRA"))
                .isInstanceOf(ServiceException.class).extracting("errorCode")
                .isEqualTo(CRPServiceApiResponseCode.NOT_SUPPORTED_GROUPED_PARTICIPANT_CODE.getCode());
    }
}
