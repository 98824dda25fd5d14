package com.gitlab.fenteto.crp.gateway.encryption.constant;

/**
 * Property names for locating and opening the master keystore. ENV_KEY_MASTER_KEYSTORE_PASSWORD
 * names an environment variable rather than a property.
 */
public class EncryptionConstants {

	/**
	 * Filename of the master keystore file
	 */
	public static final String PROP_KEY_MASTER_KEYSTORE_FILENAME = "crp.system.keystore.master.filename";

	/**
	 * Password of the master keystore file
	 */
	public static final String PROP_KEY_MASTER_KEYSTORE_PASSWORD = "crp.system.keystore.master.password";

	/**
	 * Type of the master keystore file
	 */
	public static final String PROP_KEY_MASTER_KEYSTORE_TYPE = "crp.system.keystore.master.type";

	/**
	 * Alias of the secret key in the master keystore file
	 */
	public static final String PROP_KEY_MASTER_KEY_ALIAS = "crp.system.keystore.master.key.alias";

	/**
	 * Password to use the secret key in the master keystore file
	 */
	public static final String PROP_KEY_MASTER_KEY_PASSWORD = "crp.system.keystore.master.key.password";

	/**
	 * Master keystore password to pass to the application
	 */
	public static final String ENV_KEY_MASTER_KEYSTORE_PASSWORD = "CRP_MASTER_KEYSTORE_PASSWORD";

}
