/*
 * Spring Data repository offering only the inherited CRUD operations for file processing results
 * keyed by Long id.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.entity.FileProcessingResult;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FileProcessingResultDAO extends CrudRepository<FileProcessingResult, Long> {
    
}
