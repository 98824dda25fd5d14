package com.gitlab.fenteto.crp.gateway.smtp.service.impl;

import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPTemplateService;
import com.gitlab.fenteto.crp.gateway.smtp.template.EmailTemplate;
import com.gitlab.fenteto.crp.gateway.smtp.template.PlaceholderEmailTemplate;

import jakarta.annotation.PostConstruct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * A simple implementation only support placeholder email template<br/>
 * Templates are loaded from the <code>email-templates</code> folder under the <code>baseDir</code> system property.
 * Each file directly in that folder is registered under its file name.
 */
@Service
@Slf4j
public class SMTPTemplateServiceImpl implements ISMTPTemplateService {

    /**
     * Filled only once in init() and only read afterwards. Keys are full file names, extension
     * included.
     */
    private Map<String, EmailTemplate> templateRepository;

    private static final String TEMPLATE_FOLDER = "/email-templates";

    @PostConstruct
    private void init() {
        templateRepository = new HashMap<>();

        String baseDir = System.getProperty("baseDir");
        // File(parent, child) treats the child as relative to the parent. If the baseDir property
        // is unset, the parent is null and this becomes the absolute path "/email-templates".
        final File templateFolder = new File(baseDir, TEMPLATE_FOLDER);

        /* Load the templates from email template folder */
        if (templateFolder.exists() && templateFolder.isDirectory()) {
            File[] files = templateFolder.listFiles();
            // listFiles returns null when an I/O error occurs.
            if (files == null) {
                /* Directory cannot be listed */
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    /* Exclude directory */
                    try {
                        // readFromFile can return null, so a blank file is stored as a null entry.
                        // It is still logged as loaded.
                        templateRepository.put(file.getName(), readFromFile(file));
                        log.info("-------SMTP Template------- Loaded SMTP Template [{}]", file.getName());
                    } catch (IOException e) {
                        // A failing file is skipped and the remaining templates still load.
                        log.error("-------SMTP Template------- Failed to read SMTP Template", e);
                    }
                }
            }
        }

        log.info("-------SMTP Template------- SMTP Templates Load Completed");
    }

    /**
     * Read a template file: the first line is the subject, the remaining lines are the content
     * @param file Template File
     * @return the template, or null if the file has neither subject nor content
     */
    private EmailTemplate readFromFile(File file) throws IOException {
        if (file == null) {
            return null;
        }
        try (FileReader fileReader = new FileReader(file)) {
            try (BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                StringBuilder sb = new StringBuilder();
                String subject = bufferedReader.readLine();
                String line;
                // Line breaks are dropped, so the body lines "a" and "b" become "ab".
                while((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                String contentTemplate = sb.toString();
                // An empty file gives a null subject. A file with only whitespace yields no
                // template.
                if (StringUtils.hasText(subject) || StringUtils.hasText(contentTemplate)) {
                    return new PlaceholderEmailTemplate(subject, contentTemplate);
                }
            }
        }
        return null;
    }

    @Override
    public EmailTemplate getEmailTemplate(String templateName) {
        // Returns null both for an unknown name and for a blank template file.
        return templateRepository.get(templateName);
    }

}
