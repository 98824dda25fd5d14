package com.gitlab.fenteto.crp.gateway.system.activity.service;

import com.gitlab.fenteto.crp.gateway.exception.ServiceException;
import com.gitlab.fenteto.crp.gateway.license.LicenseInfo;

public interface ISystemLicenseService {

    /**
     * Checks the uploaded licence certificate, stores it in place of the old one and makes it the
     * gateway's licence.
     */
    LicenseInfo validateAndUploadLicense(byte[] licenseBytes) throws ServiceException;
}
