package com.gitlab.fenteto.crp.gateway.masker.jackson;

import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.gitlab.fenteto.crp.gateway.masker.annotation.DataMask;

/**
 * Data mask annotation introspector 
 *
 */
public class DataMaskAnnotationIntrospector extends JacksonAnnotationIntrospector {

	private static final long serialVersionUID = -270378155955086053L;

	/**
	 *  This method  is  central  introspection method used
	 *  for accessing property for serializing.
	 *  We first check if the target field is annotated with the {@link DataMask}
	 *  - If yes, then use the DataMaskJacksonSerializer for serializing the field
	 *  - If no, fall back to the superclass
	 */
	@Override
	public Object findSerializer(Annotated annotated) {
		DataMask anno = annotated
                .getAnnotation(DataMask.class);
        // Returning the class lets Jackson build the serializer with its no-arg constructor;
        // createContextual then binds the field's own annotation. Any annotated member takes this
        // path.
        if (anno != null) {
            return DataMaskJacksonSerializer.class;
        }
        return super.findSerializer(annotated);
	}
}
