/*
 * Converts OAuth2 client credential secrets between stored CRPSecret entities,
 * OAuth2CredentialDTOs and the API OAuth2Credential objects and records. DTOs are built from
 * entities or from create and status-update requests. Entity fields are read through null-safe
 * helpers that step through secret and then oauth2Secret. DTO status becomes its Integer code on
 * the way out. toOAuth2Credential hands each finished credential to maskValueIfMasked from the
 * implemented interface, and toOAuth2CredentialRecord goes through toOAuth2Credential, so list
 * output gets the same final step.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.OAuth2CredentialDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.OAuth2Secret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewOAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2Credential;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.OAuth2CredentialRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateOAuth2CredentialDetail;

import java.util.ArrayList;
import java.util.List;

public class OAuth2SecretMapperImpl implements OAuth2SecretMapper {

    @Override
    public OAuth2CredentialDTO toDTO(CRPSecret entity) {
        if ( entity == null ) {
            return null;
        }

        OAuth2CredentialDTO oAuth2CredentialDTO = new OAuth2CredentialDTO();

        // id and status come straight from the entity, while client id, secret and scope are null
        // whenever the entity has no secret content or no OAuth2 part.
        oAuth2CredentialDTO.setId( entity.getId() );
        oAuth2CredentialDTO.setStatus( entity.getStatus() );
        oAuth2CredentialDTO.setClientId( entitySecretOauth2SecretClientId( entity ) );
        oAuth2CredentialDTO.setClientSecret( entitySecretOauth2SecretClientSecret( entity ) );
        oAuth2CredentialDTO.setScope( entitySecretOauth2SecretScope( entity ) );

        return oAuth2CredentialDTO;
    }

    @Override
    public List<OAuth2CredentialDTO> toDTOs(List<CRPSecret> entities) {
        if ( entities == null ) {
            return null;
        }

        // Each element goes through toDTO, so order carries through and a null entity becomes a
        // null DTO.
        List<OAuth2CredentialDTO> list = new ArrayList<OAuth2CredentialDTO>( entities.size() );
        for ( CRPSecret cRPSecret : entities ) {
            list.add( toDTO( cRPSecret ) );
        }

        return list;
    }

    @Override
    public OAuth2CredentialDTO toDTO(NewOAuth2Credential newCredential) {
        if ( newCredential == null ) {
            return null;
        }

        OAuth2CredentialDTO oAuth2CredentialDTO = new OAuth2CredentialDTO();

        // No id or status is set here; a DTO built from a new credential carries only the three
        // submitted values.
        oAuth2CredentialDTO.setClientId( newCredential.getClientId() );
        oAuth2CredentialDTO.setClientSecret( newCredential.getClientSecret() );
        oAuth2CredentialDTO.setScope( newCredential.getScope() );

        return oAuth2CredentialDTO;
    }

    @Override
    public OAuth2CredentialDTO toDTO(UpdateOAuth2CredentialDetail updateDetails) {
        if ( updateDetails == null ) {
            return null;
        }

        OAuth2CredentialDTO oAuth2CredentialDTO = new OAuth2CredentialDTO();

        // Status is the only field set, converted from the Integer code by the interface's
        // toSecretStatus.
        oAuth2CredentialDTO.setStatus( toSecretStatus( updateDetails.getStatus() ) );

        return oAuth2CredentialDTO;
    }

    @Override
    public OAuth2Credential toOAuth2Credential(OAuth2CredentialDTO credentialDTO) {
        if ( credentialDTO == null ) {
            return null;
        }

        OAuth2Credential oAuth2Credential = new OAuth2Credential();

        oAuth2Credential.setId( credentialDTO.getId() );
        // A null SecretStatus gives null, otherwise its Integer code.
        oAuth2Credential.setStatus( oAuth2CredentialStatusCode( credentialDTO ) );
        oAuth2Credential.setClientId( credentialDTO.getClientId() );
        oAuth2Credential.setClientSecret( credentialDTO.getClientSecret() );
        oAuth2Credential.setScope( credentialDTO.getScope() );

        // Runs only after all five fields are set, so it sees the client secret exactly as copied
        // from the DTO.
        maskValueIfMasked(oAuth2Credential);

        return oAuth2Credential;
    }

    @Override
    public OAuth2CredentialRecord toOAuth2CredentialRecord(List<OAuth2CredentialDTO> oAuth2Credentials) {
        if ( oAuth2Credentials == null ) {
            return null;
        }

        OAuth2CredentialRecord oAuth2CredentialRecord = new OAuth2CredentialRecord();

        // Every element, null included, passes through toOAuth2Credential, so each non-null
        // credential in the record has had maskValueIfMasked applied.
        for ( OAuth2CredentialDTO oAuth2CredentialDTO : oAuth2Credentials ) {
            oAuth2CredentialRecord.add( toOAuth2Credential( oAuth2CredentialDTO ) );
        }

        return oAuth2CredentialRecord;
    }

    /**
     * Returns null if the secret content or its OAuth2 part is missing, and the next two helpers
     * use the same checks for client secret and scope.
     */
    private String entitySecretOauth2SecretClientId(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        OAuth2Secret oauth2Secret = secret.getOauth2Secret();
        if ( oauth2Secret == null ) {
            return null;
        }
        return oauth2Secret.getClientId();
    }

    private String entitySecretOauth2SecretClientSecret(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        OAuth2Secret oauth2Secret = secret.getOauth2Secret();
        if ( oauth2Secret == null ) {
            return null;
        }
        return oauth2Secret.getClientSecret();
    }

    private String entitySecretOauth2SecretScope(CRPSecret cRPSecret) {
        SecretContent secret = cRPSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        OAuth2Secret oauth2Secret = secret.getOauth2Secret();
        if ( oauth2Secret == null ) {
            return null;
        }
        return oauth2Secret.getScope();
    }

    private Integer oAuth2CredentialStatusCode(OAuth2CredentialDTO oAuth2CredentialDTO) {
        SecretStatus status = oAuth2CredentialDTO.getStatus();
        if ( status == null ) {
            return null;
        }
        return status.getCode();
    }
}
