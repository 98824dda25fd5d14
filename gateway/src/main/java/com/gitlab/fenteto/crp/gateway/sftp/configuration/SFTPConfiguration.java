/*
 * Wires Spring Integration SFTP support from connection properties: one cached session factory,
 * built only when host, port, user and password are all set, backs a remote file template and four
 * channel handlers for recursive listing, streamed download, upload and put. Each handler bean
 * calls sftpSessionFactory(), which through the configuration proxy yields the shared factory bean
 * rather than a new one. When that factory is null, the handler becomes DefaultMessageHandler, so
 * every channel still has a subscriber, but one that rejects messages. Remote paths are rooted at
 * the remote-directory property, and uploads take their directory and file name from the
 * "fileInfo" message header.
 */
package com.gitlab.fenteto.crp.gateway.sftp.configuration;

import com.gitlab.fenteto.crp.gateway.sftp.dto.SftpFileInfo;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;

import org.apache.sshd.sftp.client.SftpClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.FileSystemResource;
import org.springframework.expression.Expression;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.config.EnableIntegration;
import org.springframework.integration.expression.FunctionExpression;
import org.springframework.integration.file.FileNameGenerator;
import org.springframework.integration.file.remote.session.CachingSessionFactory;
import org.springframework.integration.file.remote.session.SessionFactory;
import org.springframework.integration.file.support.FileExistsMode;
import org.springframework.integration.handler.AbstractMessageHandler;
import org.springframework.integration.sftp.filters.SftpSimplePatternFileListFilter;
import org.springframework.integration.sftp.gateway.SftpOutboundGateway;
import org.springframework.integration.sftp.outbound.SftpMessageHandler;
import org.springframework.integration.sftp.session.DefaultSftpSessionFactory;
import org.springframework.integration.sftp.session.SftpRemoteFileTemplate;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.util.StringUtils;

/**
 * Created only after the crpPropertiesService bean has been initialised.
 */
@EnableIntegration
@Configuration
@DependsOn("crpPropertiesService")
public class SFTPConfiguration {
    /**
     * The empty default leaves the host blank, which makes sftpSessionFactory return null and
     * disables every handler below.
     */
    @Value("${crp.gateway.sftp.conn.host:}")
    private String sftpHost;
    /**
     * Falls back to 22; a zero or negative port also makes the factory null.
     */
    @Value("${crp.gateway.sftp.conn.port:22}")
    private int sftpPort;
    @Value("${crp.gateway.sftp.conn.user:}")
    private String sftpUser;
    @Value("${crp.gateway.sftp.conn.password:}")
    private String sftpPassword;
    /**
     * Root of all remote paths; it is combined with relative paths in getRemotePathExpression and
     * uploadSubDirectoryFunction.
     */
    @Value("${crp.gateway.sftp.conn.remote-directory:}")
    private String sftpRemoteDirectory;
    /**
     * Server host keys are checked against this file, which defaults to known_hosts under the
     * user's home .ssh directory.
     */
    @Value("${crp.gateway.sftp.conn.known-hosts:${user.home}/.ssh/known_hosts}")
    private String sftpKnownHosts;

    @Bean
    public SessionFactory<SftpClient.DirEntry> sftpSessionFactory() {
        // validate the SFTP connection is configured
        if (!StringUtils.hasText(sftpHost)
                || !(sftpPort > 0)
                || !StringUtils.hasText(sftpUser)
                || !StringUtils.hasText(sftpPassword)
        ) {
            // Null means SFTP is not configured; the template bean and every handler bean below
            // test for it.
            return null;
        }
        // create new factory instance
        DefaultSftpSessionFactory factory = new DefaultSftpSessionFactory(true);
        factory.setHost(sftpHost);
        factory.setPort(sftpPort);
        factory.setUser(sftpUser);
        factory.setPassword(sftpPassword);
        // the server's host key must be listed in the known hosts file
        factory.setKnownHostsResource(new FileSystemResource(sftpKnownHosts));
        // Connection timeout in milliseconds.
        factory.setTimeout(5000);
        // return caching session factory
        return new CachingSessionFactory<>(factory);
    }

    @Bean
    public SftpRemoteFileTemplate sftpRemoteFileTemplate() {
        // Goes through the configuration proxy, so this is the same factory instance the handlers
        // use, or null.
        SessionFactory<SftpClient.DirEntry> sftpSessionFactory = sftpSessionFactory();
        if (sftpSessionFactory == null) {
            // A null template is tolerated because SFTPServiceImpl injects it with required =
            // false.
            return null;
        }
        return new SftpRemoteFileTemplate(sftpSessionFactory);
    }

    @Bean
    @ServiceActivator(inputChannel = "listNameSftpChannel")
    public MessageHandler sftpListRemoteDirectoryFileNamesHandler() {
        // get SFTP session factory
        SessionFactory<SftpClient.DirEntry> sftpSessionFactory = sftpSessionFactory();
        if (sftpSessionFactory == null) {
            return new DefaultMessageHandler();
        }
        // list file names
        SftpOutboundGateway handler
                = new SftpOutboundGateway(sftpSessionFactory, "ls", "payload");
        // -R lists recursively, and -1 returns plain file name strings rather than file info
        // objects, which matches the List<String> of SFTPGateway.listFilenames.
        handler.setOptions("-R -1");
        SftpSimplePatternFileListFilter filter
                = new SftpSimplePatternFileListFilter("*/submit/new/*");
        filter.setForRecursion(true);
        handler.setFilter(filter);
        // return handler
        return handler;
    }

    @Bean
    @ServiceActivator(inputChannel = "getStreamSftpChannel")
    public MessageHandler sftpGetRemoteFileStreamHandler() {
        // get SFTP session factory
        SessionFactory<SftpClient.DirEntry> sftpSessionFactory = sftpSessionFactory();
        if (sftpSessionFactory == null) {
            return new DefaultMessageHandler();
        }
        // get SFTP Handler
        SftpOutboundGateway handler = new SftpOutboundGateway(
                sftpSessionFactory,
                "get",
                getRemotePathExpression("payload")
        );
        // -stream makes the reply an InputStream over the remote file instead of a local copy;
        // SFTPGateway.getFileStream returns that stream.
        handler.setOptions("-stream");
        // return handler
        return handler;
    }

    @Bean
    @ServiceActivator(inputChannel = "toSftpChannel")
    public MessageHandler sftpOutwardMessageHandler() {
        // get SFTP session factory
        SessionFactory<SftpClient.DirEntry> sftpSessionFactory = sftpSessionFactory();
        if (sftpSessionFactory == null) {
            return new DefaultMessageHandler();
        }
        SftpMessageHandler handler
                = new SftpMessageHandler(sftpSessionFactory);
        // Creates the computed remote subdirectory when it is missing before writing.
        handler.setAutoCreateDirectory(true);
        // set upload directory as expression
        Expression directoryExpression
                = new FunctionExpression<>(uploadSubDirectoryFunction);
        // The directory is recomputed for each message from its fileInfo header.
        handler.setRemoteDirectoryExpression(directoryExpression);
        // set original file name from message header
        handler.setFileNameGenerator(new MessageFileNameGenerator());
        // return handler
        return handler;
    }

    @Bean
    @ServiceActivator(inputChannel = "putSftpChannel")
    public MessageHandler sftpPutFileHandler() {
        // get SFTP Session Factory
        SessionFactory<SftpClient.DirEntry> sftpSessionFactory = sftpSessionFactory();
        if (sftpSessionFactory == null) {
            return new DefaultMessageHandler();
        }
        // The put command uploads the payload and replies with the remote file path, which
        // SFTPGateway.uploadFile returns.
        SftpOutboundGateway handler = new SftpOutboundGateway(
                sftpSessionFactory,
                "put",
                "payload"
        );
        handler.setAutoCreateDirectory(true);
        // FAIL raises an error if a file with the generated name already exists, instead of
        // overwriting it.
        handler.setFileExistsMode(FileExistsMode.FAIL);
        // set upload directory as expression
        Expression directoryExpression
                = new FunctionExpression<>(uploadSubDirectoryFunction);
        handler.setRemoteDirectoryExpression(directoryExpression);
        // set original file name from message header
        handler.setFileNameGenerator(new MessageFileNameGenerator());
        // return handler
        return handler;
    }

    private String getRemotePathExpression(String relativePathExpression) {
        // Builds a SpEL string, not a path: the directory becomes a quoted literal joined to the
        // given expression, so /data and payload give '/data/' + payload.
        return "'" + sftpRemoteDirectory + "/' + " + relativePathExpression;
    }

    /**
     * Calculate the upload directory
     */
    private final Function<Message<?>, String> uploadSubDirectoryFunction = message -> {
        // The header must hold an SftpFileInfo under the key fileInfo, as SFTPGateway.uploadFile
        // supplies it.
        SftpFileInfo fileInfo = message.getHeaders().get("fileInfo", SftpFileInfo.class);
        // calculate subdirectory
        Path subDirectory = Paths.get(sftpRemoteDirectory, fileInfo.getSubDirectory());
        return subDirectory.toString();
    };

    /**
     * Names the remote file from the fileInfo header. Only byte[] payloads are accepted; a missing
     * header or another payload type raises IllegalArgumentException.
     */
    private final class MessageFileNameGenerator implements FileNameGenerator {
        @Override
        public String generateFileName(Message<?> message) {
            if (message.getPayload() instanceof byte[]) {
                SftpFileInfo fileInfo = message.getHeaders().get("fileInfo", SftpFileInfo.class);
                if (fileInfo != null) {
                    return fileInfo.getFileName();
                }
                throw new IllegalArgumentException("fileInfo is expected passed in message header");
            } else {
                throw new IllegalArgumentException("byte[] is expected as message payload");
            }
        }
    }

    /**
     * Registered in place of each SFTP handler when the connection is unconfigured, so startup
     * succeeds but any message sent to its channel fails with IllegalStateException.
     */
    private final class DefaultMessageHandler extends AbstractMessageHandler {

        @Override
        protected void handleMessageInternal(Message<?> message) {
            throw new IllegalStateException("The SFTP integration is not configured in gateway configuration");
        }
    }
}
