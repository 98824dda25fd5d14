/*
 * Reads and stores activity records through the activity DAO. Listing turns the criteria into a
 * specification, sorts by activityTime newest first, fetches one page and maps each entity to a
 * DTO. Inserting maps the DTO to an entity and saves it. Every method runs in a read-only
 * transaction unless it overrides that setting.
 */
package com.gitlab.fenteto.crp.gateway.system.activity.service.impl;

import com.gitlab.fenteto.crp.gateway.dto.PageDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dao.ActivityDAO;
import com.gitlab.fenteto.crp.gateway.system.activity.dao.specification.ActivitySpecification;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.ActivityDTO;
import com.gitlab.fenteto.crp.gateway.system.activity.dto.criteria.ListActivityCriteria;
import com.gitlab.fenteto.crp.gateway.system.activity.entity.Activity;
import com.gitlab.fenteto.crp.gateway.system.activity.mapstruct.ActivityMapper;
import com.gitlab.fenteto.crp.gateway.system.activity.service.IActivityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Activity Service implementation</p>
 *
 **/
@Service
@Transactional(readOnly = true)
public class ActivityServiceImpl implements IActivityService {

    @Autowired
    private ActivityDAO activityDAO;

    @Override
    public PageDTO<ActivityDTO> listActivities(ListActivityCriteria criteria) {
        ActivitySpecification specification = new ActivitySpecification(criteria);
        // Descending order puts the newest activities first; the string must name an entity
        // property.
        Sort sort = Sort.by(Sort.Direction.DESC, "activityTime");
        // Spring's PageRequest uses a zero-based page index and rejects a negative page or a size
        // below one.
        Pageable pageable = PageRequest.of(criteria.getPage(), criteria.getSize(), sort);
        Page<Activity> page = activityDAO.findAll(specification, pageable);
        return PageDTO.fromPageWithMapper(page, ActivityMapper.MAPPER::toDTO);
    }

    @Override
    @Transactional(readOnly = false)
    public void insertActivityRecord(ActivityDTO activity) {
        Activity entity = ActivityMapper.MAPPER.toEntity(activity);
        // When the mapper returns null, nothing is saved and no error is raised.
        if(entity != null){
            activityDAO.save(entity);
        }
    }
}
