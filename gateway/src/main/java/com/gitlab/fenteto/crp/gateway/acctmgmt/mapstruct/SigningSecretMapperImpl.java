/*
 * Converts signing-secret data between stored secret entities, the internal signing-key DTO and
 * the API models. An entity becomes a DTO with its id and status, plus the secret and expiry read
 * from the nested secret content. Request models for a new secret or a status update become
 * partial DTOs. A DTO becomes an API model with its status enum replaced by an integer code. The
 * list and record variants loop over the single-item conversions, and every public method returns
 * null for null input.
 */
package com.gitlab.fenteto.crp.gateway.acctmgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.acctmgmt.dto.MessageSigningKeyDTO;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.CRPSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.MessageSigningKey;
import com.gitlab.fenteto.crp.gateway.acctmgmt.entity.secret.SecretContent;
import com.gitlab.fenteto.crp.gateway.acctmgmt.enum_type.SecretStatus;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.NewSigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecret;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.SigningSecretRecord;
import com.gitlab.fenteto.crp.gateway.acctmgmt.model.UpdateSigningSecretDetail;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class SigningSecretMapperImpl implements SigningSecretMapper {

    @Override
    public MessageSigningKeyDTO toDTO( CRPSecret entity ) {
        if ( entity == null ) {
            return null;
        }

        MessageSigningKeyDTO messageSigningKeyDTO = new MessageSigningKeyDTO();

        messageSigningKeyDTO.setId( entity.getId() );
        messageSigningKeyDTO.setStatus( entity.getStatus() );
        // The secret and expiry sit two levels deep, so helpers read them and return null when
        // either the secret content or its message-signing key is absent.
        messageSigningKeyDTO.setSigningSecret( entitySecretMessageSigningKeySigningSecret( entity ) );
        messageSigningKeyDTO.setExpirationDateTime( entitySecretMessageSigningKeyExpirationDateTime( entity ) );

        return messageSigningKeyDTO;
    }

    @Override
    public List<MessageSigningKeyDTO> toDTOs( List<CRPSecret> entities ) {
        if ( entities == null ) {
            return null;
        }

        // The list is presized to the input, and a null element becomes a null entry because toDTO
        // returns null for it.
        List<MessageSigningKeyDTO> list = new ArrayList<MessageSigningKeyDTO>( entities.size() );
        for ( CRPSecret crpSecret : entities ) {
            list.add( toDTO( crpSecret ) );
        }

        return list;
    }

    @Override
    public MessageSigningKeyDTO toDTO( NewSigningSecret newCredential ) {
        if ( newCredential == null ) {
            return null;
        }

        // Id and status stay unset; only the secret and its expiry are carried from the new-secret
        // request.
        MessageSigningKeyDTO messageSigningKeyDTO = new MessageSigningKeyDTO();

        messageSigningKeyDTO.setSigningSecret( newCredential.getSigningSecret() );
        messageSigningKeyDTO.setExpirationDateTime( newCredential.getExpirationDateTime() );

        return messageSigningKeyDTO;
    }

    @Override
    public MessageSigningKeyDTO toDTO( UpdateSigningSecretDetail updateDetails ) {
        if ( updateDetails == null ) {
            return null;
        }

        MessageSigningKeyDTO messageSigningKeyDTO = new MessageSigningKeyDTO();

        // Status is the only field set, so the other fields of the returned DTO remain null.
        messageSigningKeyDTO.setStatus( toSecretStatus( updateDetails.getStatus() ) );

        return messageSigningKeyDTO;
    }

    @Override
    public SigningSecret toSigningSecret( MessageSigningKeyDTO signingKey ) {
        if ( signingKey == null ) {
            return null;
        }

        SigningSecret signingSecret = new SigningSecret();

        signingSecret.setId( signingKey.getId() );
        // The enum status is stored as its integer code, and a missing status stays null rather
        // than failing.
        signingSecret.setStatus( signingKeyStatusCode( signingKey ) );
        signingSecret.setSigningSecret( signingKey.getSigningSecret() );
        signingSecret.setExpirationDateTime( signingKey.getExpirationDateTime() );

        // This is called only after every field is copied, so it receives the fully populated
        // object.
        maskValueIfMasked(signingSecret);

        return signingSecret;
    }

    @Override
    public SigningSecretRecord toSigningSecretRecord( List<MessageSigningKeyDTO> signingKeys ) {
        if ( signingKeys == null ) {
            return null;
        }

        SigningSecretRecord signingSecretRecord = new SigningSecretRecord();

        // Each entry passes through toSigningSecret, getting the same status-code conversion and
        // masking step; an empty input yields an empty record.
        for ( MessageSigningKeyDTO messageSigningKeyDTO : signingKeys ) {
            signingSecretRecord.add( toSigningSecret( messageSigningKeyDTO ) );
        }

        return signingSecretRecord;
    }

    /**
     * crpSecret is non-null here because toDTO has already returned null for a null entity.
     */
    private String entitySecretMessageSigningKeySigningSecret( CRPSecret crpSecret ) {
        SecretContent secret = crpSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        MessageSigningKey messageSigningKey = secret.getMessageSigningKey();
        if ( messageSigningKey == null ) {
            return null;
        }
        return messageSigningKey.getSigningSecret();
    }

    private Instant entitySecretMessageSigningKeyExpirationDateTime( CRPSecret crpSecret ) {
        SecretContent secret = crpSecret.getSecret();
        if ( secret == null ) {
            return null;
        }
        MessageSigningKey messageSigningKey = secret.getMessageSigningKey();
        if ( messageSigningKey == null ) {
            return null;
        }
        return messageSigningKey.getExpirationDateTime();
    }

    /**
     * This returns the code from SecretStatus.getCode(), or null when the DTO has no status.
     */
    private Integer signingKeyStatusCode( MessageSigningKeyDTO messageSigningKeyDTO ) {
        SecretStatus status = messageSigningKeyDTO.getStatus();
        if ( status == null ) {
            return null;
        }
        return status.getCode();
    }
}
