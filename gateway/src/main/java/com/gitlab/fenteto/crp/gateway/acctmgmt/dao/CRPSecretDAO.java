/*
 * Spring Data repository for CRPSecret rows keyed by Long ids. Its query methods are derived from
 * their names to filter by secret type, and optionally by sub type and status.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.dao;

import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretSubType;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretType;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CRPSecretDAO extends CrudRepository<CRPSecret, Long> {

    List<CRPSecret> findBySecretType(SecretType secretType);

    List<CRPSecret> findBySecretTypeAndStatus(SecretType secretType, SecretStatus status);

    List<CRPSecret> findBySecretTypeAndSubType(SecretType secretType, SecretSubType secretSubType);

    /**
     * Matches all three properties at once. No row matches when any argument differs, and an empty
     * list is returned.
     */
    List<CRPSecret> findBySecretTypeAndSubTypeAndStatus(SecretType secretType, SecretSubType secretSubType, SecretStatus status);
}
