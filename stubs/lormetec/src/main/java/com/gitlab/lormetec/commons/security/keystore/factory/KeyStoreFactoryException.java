/*
 * Replacement of the maker's lormetec library (com.gitlab.lormetec.commons.security), which no registry serves:
 * only the members the CRP Gateway calls, built on the JDK.
 */
package com.gitlab.lormetec.commons.security.keystore.factory;

public class KeyStoreFactoryException extends Exception {

    public KeyStoreFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
