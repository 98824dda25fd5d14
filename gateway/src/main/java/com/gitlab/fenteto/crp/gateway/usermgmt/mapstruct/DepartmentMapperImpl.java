/*
 * Implements DepartmentMapper by copying fields one property at a time. Every method returns null
 * for null input. The list methods send each element through the single-item methods, so order is
 * kept and a null element becomes a null entry.
 */
package com.gitlab.fenteto.crp.gateway.usermgmt.mapstruct;

import com.gitlab.fenteto.crp.gateway.usermgmt.dto.DepartmentDTO;
import com.gitlab.fenteto.crp.gateway.usermgmt.entity.Department;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentData;
import com.gitlab.fenteto.crp.gateway.usermgmt.model.DepartmentRecord;

import java.util.ArrayList;
import java.util.List;

public class DepartmentMapperImpl implements DepartmentMapper {

  @Override
  public DepartmentDTO toDTO(Department department) {
    if (department == null) {
      return null;
    }

    DepartmentDTO departmentDTO = new DepartmentDTO();
    departmentDTO.setCode(department.getCode());
    departmentDTO.setName(department.getName());
    // Update metadata is copied only on the entity path; the record path below sets code and name
    // alone, so DTOs built from records carry no update time or updater.
    departmentDTO.setLastUpdatedTime(department.getLastUpdatedTime());
    departmentDTO.setLastUpdatedBy(department.getLastUpdatedBy());

    return departmentDTO;
  }

  @Override
  public List<DepartmentDTO> toDTOs(Iterable<Department> departments) {
    if (departments == null) {
      return null;
    }

    // A fresh ArrayList is returned even when the source is empty, so callers get an empty list,
    // not null.
    List<DepartmentDTO> list = new ArrayList<DepartmentDTO>();
    for (Department department : departments) {
      list.add(toDTO(department));
    }

    return list;
  }

  @Override
  public DepartmentDTO toDTO(DepartmentRecord department) {
    if (department == null) {
      return null;
    }

    DepartmentDTO departmentDTO = new DepartmentDTO();
    departmentDTO.setCode(department.getDepartmentCode());
    // Reads departmentCode and departmentName from the record, matching the renamed fields
    // declared on the interface.
    departmentDTO.setName(department.getDepartmentName());

    return departmentDTO;
  }

  @Override
  public DepartmentRecord toDepartmentRecord(DepartmentDTO department) {
    if (department == null) {
      return null;
    }

    DepartmentRecord departmentRecord = new DepartmentRecord();
    // This is the reverse of the record-to-DTO copy; the DTO's update fields are not carried into
    // the record.
    departmentRecord.setDepartmentCode(department.getCode());
    departmentRecord.setDepartmentName(department.getName());

    return departmentRecord;
  }

  @Override
  public DepartmentData toDepartmentData(List<DepartmentDTO> departments) {
    if (departments == null) {
      return null;
    }

    // Each DTO is converted with toDepartmentRecord and appended through DepartmentData.add, in
    // list order.
    DepartmentData departmentData = new DepartmentData();
    for (DepartmentDTO departmentDTO : departments) {
      departmentData.add(toDepartmentRecord(departmentDTO));
    }

    return departmentData;
  }
}
