/*
 * Maps one row of the settings table with Lombok accessors; the identity column assigns id on
 * insert, and status passes through ConfigurationStatusConverter on each read and write.
 */
package com.gitlab.fenteto.crp.gateway.configuration.entity;

import com.gitlab.fenteto.crp.gateway.configuration.enum_type.ConfigurationStatus;
import com.gitlab.fenteto.crp.gateway.configuration.enum_type.converter.ConfigurationStatusConverter;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * One gateway setting: a property key with its value, in a configuration category. Encrypted
 * values are stored encrypted and Base64-encoded.
 */
@Entity
@Table(name = "CRP_CONFIGURATION_TBL")
@Data
public class Configuration {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "ID")
  private Long id;

  @Column(name = "PROP_KEY", nullable = false)
  private String propKey;

  /**
   * The column holds at most 2000 characters; Base64 writes 4 characters for every 3 bytes, so an
   * encrypted value fits only if its ciphertext is no more than 1500 bytes.
   */
  @Column(name = "VAL", length = 2000)
  private String val;

  @Column(name = "DISPLAY_NAME")
  private String displayName;

  @Column(name = "CATEGORY", nullable = false)
  private Integer category;

  @Convert(converter = ConfigurationStatusConverter.class)
  @Column(name = "STATUS", nullable = false)
  private ConfigurationStatus status;

  /**
   * Nullable, unlike status and category.
   */
  @Column(name = "VALID_UNTIL")
  private Date validUntil;

  /**
   * Primitive boolean, so a row saved without calling the setter stores false, which satisfies the
   * non-null column.
   */
  @Column(name = "ENCRYPTED", nullable = false)
  private boolean encrypted;

  @Column(name = "FORMAT")
  private String format;

  @Column(name = "PATTERN")
  private String pattern;

  /**
   * Also primitive, so it defaults to false in the same way.
   */
  @Column(name = "MASKED", nullable = false)
  private boolean masked;

  @Column(name = "HINT")
  private String hint;
}
