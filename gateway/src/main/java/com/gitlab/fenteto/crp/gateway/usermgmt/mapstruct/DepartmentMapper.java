/*
 * Declares MapStruct conversions between the Department entity, DepartmentDTO and the API model
 * types DepartmentRecord and DepartmentData. MAPPER holds the instance that Mappers.getMapper
 * finds for this interface.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.DepartmentDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Department;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentRecord;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DepartmentMapper {

  DepartmentMapper MAPPER = Mappers.getMapper(DepartmentMapper.class);

  DepartmentDTO toDTO(Department department);

  List<DepartmentDTO> toDTOs(Iterable<Department> departments);

  /**
   * The record uses departmentCode and departmentName where the DTO uses code and name, so these
   * pairs are mapped explicitly.
   */
  @Mappings({
      @Mapping(source = "departmentCode", target = "code"),
      @Mapping(source = "departmentName", target = "name")
  })
  DepartmentDTO toDTO(DepartmentRecord department);

  /**
   * Applies the two mappings above in reverse, turning the DTO's code and name into departmentCode
   * and departmentName.
   */
  @InheritInverseConfiguration
  DepartmentRecord toDepartmentRecord(DepartmentDTO department);

  /**
   * Builds a DepartmentData from the list by converting each DTO into a record.
   */
  DepartmentData toDepartmentData(List<DepartmentDTO> departments);
}
