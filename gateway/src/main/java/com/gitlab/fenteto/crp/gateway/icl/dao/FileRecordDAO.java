/*
 * Spring Data repository for file records by Long id, adding a lookup that returns one record by
 * file name.
 */
package com.gitlab.fenteto.crp.gateway.icl.dao;

import com.gitlab.fenteto.crp.gateway.icl.entity.FileRecord;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FileRecordDAO extends CrudRepository<FileRecord, Long> {
    FileRecord findByFileName(String fileName);
}
