package com.gitlab.fenteto.crp.gateway.configuration.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

/**
 * A category of gateway settings, keyed by its number (0 is the custom category).
 */
@Entity
@Table(name = "CRP_CONFIGURATION_CATEGORY_TBL")
@Data
public class ConfigurationCategory {

  @Id
  @Column(name = "CATEGORY")
  private Integer category;

  @Column(name = "DISPLAY_NAME")
  private String displayName;
}
