/*
 * Loads email templates once at startup from the email-templates folder under the baseDir system
 * property and serves them by file name. Each regular file becomes a PlaceholderEmailTemplate
 * whose first line is the subject and whose remaining lines form the body; unreadable files are
 * logged and skipped. Lookups only read the map, so files added later are not seen.
 */
package com.gitlab.fenteto.crp.gateway.smtp.service.impl;

import com.gitlab.fenteto.crp.gateway.smtp.service.ISMTPTemplateService;
import com.gitlab.fenteto.crp.gateway.smtp.template.EmailTemplate;
import com.gitlab.fenteto.crp.gateway.smtp.template.PlaceholderEmailTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SMTPTemplateServiceImpl implements ISMTPTemplateService {
    /**
     * Output log
     */
    private static final Logger log = LoggerFactory.getLogger(SMTPTemplateServiceImpl.class);

    private Map<String, EmailTemplate> templateRepository;

    private static final String TEMPLATE_FOLDER = "/email-templates";

    @PostConstruct
    private void init() {
        this.templateRepository = new HashMap<>();

        // If baseDir is unset, File(null, child) resolves the folder from TEMPLATE_FOLDER alone.
        String baseDir = System.getProperty("baseDir");
        File templateFolder = new File(baseDir, TEMPLATE_FOLDER);
        if (templateFolder.exists() && templateFolder.isDirectory()) {
            File[] files = templateFolder.listFiles();
            // listFiles returns null on an I/O error; returning here also skips the completion log
            // line.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    try {
                        // Keyed by the full file name, extension included, which is the name
                        // callers pass to getEmailTemplate; a file yielding no template stores
                        // null under its name.
                        this.templateRepository.put(file.getName(), readFromFile(file));
                        log.info("-------SMTP Template------- Loaded SMTP Template [{}]", file.getName());
                    } catch (IOException e) {
                        log.error("-------SMTP Template------- Failed to read SMTP Template", e);
                    }
                }
            }
        }
        log.info("-------SMTP Template------- SMTP Templates Load Completed");
    }

    private EmailTemplate readFromFile(File file) throws IOException {
        if (file == null) {
            return null;
        }

        try (FileReader fr = new FileReader(file)) {
            try (BufferedReader br = new BufferedReader(fr)) {
                StringBuilder sb = new StringBuilder();
                String line;

                String subject = br.readLine();
                String contentTemplate;
                // Body lines are appended with no separator, so the file's line breaks are not
                // kept in the body.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                contentTemplate = sb.toString();

                // A blank subject with an empty body gives null; for an empty file the subject is
                // null and the body empty.
                if (StringUtils.hasText(subject) || StringUtils.hasText(contentTemplate)) {
                    return new PlaceholderEmailTemplate(subject, contentTemplate);
                }
            }
        }
        return null;
    }

    @Override
    public EmailTemplate getEmailTemplate(String templateName) {
        // Returns null both for an unknown name and for a file that held no text.
        return this.templateRepository.get(templateName);
    }
}
