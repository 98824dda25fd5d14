/*
 * Reads a multipart/form-data body into an object of the requested class and refuses to write.
 * Part names are matched against the target class's field names, taken from @JsonProperty or else
 * the Java name. Each part's headers are parsed, and its bytes are either parsed as JSON into the
 * matching field's type or kept raw. The collected map is then converted into the target class by
 * the shared ObjectMapper.
 */
package com.gitlab.fenteto.crp.gateway.icl.http.converter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.fenteto.crp.gateway.mapper.ObjectMapperConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.map.UnmodifiableMap;
import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class MultipartReadonlyHttpMessageConverter extends AbstractHttpMessageConverter<Object> {

    /**
     * Built once at class load and shared by every instance and thread.
     */
    private static final ObjectMapper objectMapper;

    static {
        objectMapper = ObjectMapperConfiguration.createObjectMapper();
    }

    public MultipartReadonlyHttpMessageConverter() {
        super(MediaType.MULTIPART_FORM_DATA);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // Any target class is accepted; the converter is selected only through the
        // multipart/form-data media type.
        return true;
    }

    @Override
    protected boolean canWrite(MediaType mediaType) {
        // Never chosen for writing, so writeInternal is reached only by a direct call.
        return false;
    }

    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {

        Map<String, Field> fieldsMap = getJsonFieldsMap(clazz);

        MediaType mediaType = inputMessage.getHeaders().getContentType();
        assert mediaType != null;

        String boundary = mediaType.getParameters().get("boundary");
        // Without a boundary no parts can be located, so the body is left unread and null is
        // returned.
        if (boundary == null || boundary.equals("")) {
            return null;
        }

        // 1024 is the read buffer size in bytes; no progress listener is attached.
        MultipartStream multipartStream = new MultipartStream(inputMessage.getBody(),
                boundary.getBytes(), 1024, null);

        Map<String, Object> dataMap = new HashMap<>();
        // False when the body holds no boundary; the loop is then skipped and the empty map
        // converts to an instance with default values.
        boolean hasNext = multipartStream.skipPreamble();
        while (hasNext) {
            HttpHeaders partHeaders = new HttpHeaders();
            // Each header line is split at its first colon only, so Content-Disposition:
            // form-data; name="occra-file" yields that header name and the full value; lines
            // without a colon are dropped.
            Arrays.stream(multipartStream.readHeaders().split("\r?\n"))
                    .forEach(header -> {
                        String[] item = header.split(":", 2);
                        if (item.length == 2) {
                            partHeaders.add(item[0].trim(), item[1].trim());
                        }
                    });

            ContentDisposition contentDisposition = partHeaders.getContentDisposition();
            MediaType contentType = partHeaders.getContentType();

            String partName = contentDisposition.getName();

            byte[] partContent;
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                multipartStream.readBodyData(baos);
                partContent = baos.toByteArray();
            }

            // JSON and plain text parts are deserialized into the field's type, others are kept as raw bytes
            Field field = fieldsMap.get(partName);
            if (field == null) {
                log.warn("Part name '{}' not found in class [{}]", partName, clazz.getName());
            } else if (MediaType.APPLICATION_JSON.includes(contentType) ||
                    MediaType.TEXT_PLAIN.includes(contentType)) {
                // Generic field types such as List<T> are resolved through a JavaType so their
                // element types survive; plain types use the raw class.
                if (field.getGenericType() instanceof ParameterizedType parameterizedType) {
                    JavaType javaType = objectMapper.getTypeFactory().constructType(parameterizedType);
                    dataMap.put(partName, objectMapper.readValue(partContent, javaType));
                } else {
                    dataMap.put(partName, objectMapper.readValue(partContent, field.getType()));
                }
            } else {
                // Also reached when the part has no Content-Type, since includes(null) is false.
                dataMap.put(partName, partContent);
            }

            // True while more parts follow; the closing boundary returns false and ends the loop.
            hasNext = multipartStream.readBoundary();
        }
        // Jackson binds each entry to the property with the same JSON name and converts
        // already-parsed values again into that property's type.
        return objectMapper.convertValue(dataMap, clazz);
    }

    /**
     * Includes inherited fields; Collectors.toMap throws IllegalStateException when two fields
     * resolve to the same name, such as a subclass field shadowing a parent field.
     */
    protected Map<String, Field> getJsonFieldsMap(Class<?> clazz) {
        return UnmodifiableMap.unmodifiableMap(
                Arrays.stream(FieldUtils.getAllFields(clazz))
                        .map(field -> {
                            JsonProperty anno = field.getAnnotation(JsonProperty.class);
                            String fieldName = anno != null ? anno.value() : field.getName();
                            return new AbstractMap.SimpleImmutableEntry<>(fieldName, field);
                        }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))
        );
    }

    @Override
    protected void writeInternal(Object o, HttpOutputMessage outputMessage) {
        throw new UnsupportedOperationException("Multipart read is not supported.");
    }
}
