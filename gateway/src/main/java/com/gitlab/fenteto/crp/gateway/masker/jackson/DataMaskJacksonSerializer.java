package com.gitlab.fenteto.crp.gateway.masker.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.gitlab.fenteto.crp.gateway.masker.annotation.DataMask;
import com.gitlab.fenteto.crp.gateway.masker.serializer.Serializer;

import java.io.IOException;

/**
 * Custom serializer that dynamically obtains the Serializer of the generic type specified in the {@link DataMask} for each {@link DataMask} annotated object values.
 * If null value is going to be serialized, will skip performing masking on the input null value.
 *
 */
public class DataMaskJacksonSerializer extends StdSerializer<String>
	implements ContextualSerializer {

	private static final long serialVersionUID = 6164312028404864338L;

	/**
	 * Null when built with the no-arg constructor; values are then written unmasked.
	 */
	private DataMask dataMask;

	/**
	 * Explicit constructor for serialization with dataMask being null.
	 */
	public DataMaskJacksonSerializer() {
		// Needed because the introspector hands Jackson a class, not an instance.
		super(String.class);
	}

	/**
	 * Explicit constructor for serialization with the given dataMask.
	 */
	public DataMaskJacksonSerializer(DataMask dataMask) {
		super(String.class);
		this.dataMask = dataMask;
	}

	/**
	 * The implementation of the <code>serialize</code> interface function to serialize the target field into serialized value.
	 * 
	 * @param value [String] value value that is going to be processed.
	 * @param gen [JsonGenerator] Generator used to output resulting <code>String</code>.
	 * @param provider [SerializerProvider] Provider that can be used to get serializers for serializing Objects value contains.
	 * 
	 * @throws IOException if any IO errors occurring on writing the serialized value.
	 */
	@Override
	public void serialize(String value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Null values skip masking and are passed to writeString as they are.
        if (dataMask != null && value != null) {
            Class<? extends Serializer<String>> serializerClass = dataMask.value();
            Serializer<String> serializer;
            try {
            	// A new serializer per value; its class needs an accessible no-arg constructor,
            	// otherwise serialization aborts with IllegalStateException.
            	serializer = serializerClass.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalStateException("Failed to instantiate serializer", e);
			}
            gen.writeString(serializer.serialize(value));
        } else {
            gen.writeString(value);
        }
	}

	/**
	 * The <code>createContextual</code> interface function to dynamically obtain the (@link Serializer} in the {@link DataMask} for the target field in an object.
	 * 
	 * @param provider [SerializerProvider] Serializer provider to use for accessing config information
	 * @param property [BeanProperty] Method or field that represents the property 
	 *        (and is used to access value to serialize).
	 *        Should be available; but there may be cases where caller cannot provide it and
	 *        null is passed instead (in which case impls usually pass 'this' serializer as is)
	 */
	@Override
	public JsonSerializer<?> createContextual(SerializerProvider provider,
											  BeanProperty property) throws JsonMappingException {
		// Always returns a fresh instance bound to this property's annotation; a null property
		// gives an unmasked serializer.
		DataMask dataMask = null;
		if (property != null) {
			dataMask = property.getAnnotation(DataMask.class);
		}
		return new DataMaskJacksonSerializer(dataMask);
	}

}
