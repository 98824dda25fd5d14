package com.gitlab.fenteto.crp.gateway.icl.service;

/**
 * Each method processes one queue and takes no arguments. None returns a result or declares a
 * checked exception, so callers get no ServiceException from them.
 */
public interface IDataFileSubmissionService {

    /**
     * Interface to process data submission queue, converts the queued data into files, and move the files to CRA storage.
     */
    void submitQueuedDataSubmission();

    /**
     * Interface to process PMDS data submission queue, converts the queued data into files, and move the files to CRA storage.
     */
    void submitQueuedPMDSDataSubmission();

    /**
     * Interface to process data amendment queue, converts the queued data into files, and move the files to CRA storage.
     */
    void submitQueuedDataAmendment();

    /**
     * Interface to process initial data load queue, converts the queued data into files, and move the files to CRA storage.
     */
    void submitQueuedInitialDataLoad();
}
