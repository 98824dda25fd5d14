/*
 * Carries a list of ConfigurationRecord change items as the JSON field "changeItems" and offers
 * fluent setters for building a request in code. @Valid on the list cascades bean validation into
 * each item, and equals, hashCode and toString all derive from that one list.
 */
package com.gitlab.fenteto.crp.gateway.configuration.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.validation.annotation.Validated;

@Validated
public class ConfigurationCreateOrUpdateRequest   {
  @JsonProperty("changeItems")
  @Valid
  private List<ConfigurationRecord> changeItems = null;

  public ConfigurationCreateOrUpdateRequest changeItems(List<ConfigurationRecord> changeItems) {
    this.changeItems = changeItems;
    return this;
  }

  public ConfigurationCreateOrUpdateRequest addChangeItemsItem(ConfigurationRecord changeItemsItem) {
    // The list is created on the first add, so chained adds work from the null default; a list
    // passed in through changeItems or setChangeItems is added to in place, and an unmodifiable
    // one would make add throw.
    if (this.changeItems == null) {
      this.changeItems = new ArrayList<ConfigurationRecord>();
    }
    this.changeItems.add(changeItemsItem);
    return this;
  }

   /**
   * Get changeItems
   * @return changeItems
  **/
  @ApiModelProperty(value = "")
  @Valid
  public List<ConfigurationRecord> getChangeItems() {
    return changeItems;
  }

  public void setChangeItems(List<ConfigurationRecord> changeItems) {
    this.changeItems = changeItems;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConfigurationCreateOrUpdateRequest configurationCreateOrUpdateRequest = (ConfigurationCreateOrUpdateRequest) o;
    // Two requests are equal when both lists are null or when they hold equal items in the same
    // order.
    return Objects.equals(this.changeItems, configurationCreateOrUpdateRequest.changeItems);
  }

  @Override
  public int hashCode() {
    return Objects.hash(changeItems);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConfigurationCreateOrUpdateRequest {\n");
    
    sb.append("    changeItems: ").append(toIndentedString(changeItems)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
