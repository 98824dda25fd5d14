/*
 * Implements the symmetric key conversions by copying the id, passphrase and type field by field
 * in either direction; a null input returns null.
 */
package com.gitlab.fenteto.crp.gateway.icl.mapstruct;

import com.gitlab.fenteto.crp.gateway.icl.dto.FileSymmetricKeyDTO;
import com.gitlab.fenteto.crp.gateway.icl.entity.FileSymmetricKey;

import java.util.Arrays;

public class FileSymmetricKeyMapperImpl implements FileSymmetricKeyMapper {

    public FileSymmetricKeyMapperImpl() {
    }

    @Override
    public FileSymmetricKeyDTO toDTO(FileSymmetricKey symmetricKey) {
        if ( symmetricKey == null ) {
            return null;
        }

        FileSymmetricKeyDTO fileSymmetricKeyDTO = new FileSymmetricKeyDTO();

        fileSymmetricKeyDTO.setId( symmetricKey.getId() );
        // The passphrase is cloned with Arrays.copyOf at its full length, so a 16-byte passphrase
        // becomes a separate 16-byte array and later changes to one side's bytes leave the other
        // untouched. A null passphrase skips the setter.
        byte[] passphrase = symmetricKey.getPassphrase();
        if ( passphrase != null ) {
            fileSymmetricKeyDTO.setPassphrase( Arrays.copyOf( passphrase, passphrase.length ) );
        }
        fileSymmetricKeyDTO.setType( symmetricKey.getType() );

        return fileSymmetricKeyDTO;
    }

    @Override
    public FileSymmetricKey toEntity(FileSymmetricKeyDTO symmetricKeyDTO) {
        if ( symmetricKeyDTO == null ) {
            return null;
        }

        FileSymmetricKey fileSymmetricKey = new FileSymmetricKey();

        fileSymmetricKey.setId( symmetricKeyDTO.getId() );
        // Same independent byte copy as in toDTO, applied in the entity direction.
        byte[] passphrase = symmetricKeyDTO.getPassphrase();
        if ( passphrase != null ) {
            fileSymmetricKey.setPassphrase( Arrays.copyOf( passphrase, passphrase.length ) );
        }
        fileSymmetricKey.setType( symmetricKeyDTO.getType() );

        return fileSymmetricKey;
    }
}
