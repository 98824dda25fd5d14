/*
 * Declares account and certificate operations, each returning a CRPMessageRoot whose payload is
 * some CommonResponseMessage subtype and each declaring ServiceException on failure.
 */
package com.gitlab.fenteto.crp.gateway.icl.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.icl.message.model.common.CRPMessageRoot;
import com.gitlab.fenteto.crp.gateway.icl.message.model.response.common.CommonResponseMessage;

public interface IAccountManagementService {

    /**
     * 修改OAuth下的客户端信息
     */
    CRPMessageRoot<? extends CommonResponseMessage> amendOAuth2ClientSecret(String clientSecret) throws ServiceException;

    /**
     * 重新生成报文签名密钥
     */
    CRPMessageRoot<? extends CommonResponseMessage> regenerateMessageSigningKey() throws ServiceException;

    /**
     * Takes no arguments, unlike the two certificate calls below, which pick one certificate by
     * its long id.
     */
    CRPMessageRoot<? extends CommonResponseMessage> syncEncryptionCertificates() throws ServiceException;

    CRPMessageRoot<? extends CommonResponseMessage> uploadCertificateToCRP(long certificateId) throws ServiceException;

    /**
     * Mirrors the upload call above, using the same long certificate id.
     */
    CRPMessageRoot<? extends CommonResponseMessage> revokeCertificateInCRP(long certificateId) throws ServiceException;

}
