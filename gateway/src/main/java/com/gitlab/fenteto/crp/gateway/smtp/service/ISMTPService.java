/*
 * Contract for sending one email built from SMTPEmailContent, by a service that is also
 * configurable.
 */
package com.gitlab.fenteto.crp.gateway.smtp.service;

import com.gitlab.fenteto.crp.gateway.service.IConfigurableService;
import com.gitlab.fenteto.crp.gateway.smtp.dto.SMTPEmailContent;

public interface ISMTPService extends IConfigurableService {
    void sendEmail(SMTPEmailContent emailContent);
}
