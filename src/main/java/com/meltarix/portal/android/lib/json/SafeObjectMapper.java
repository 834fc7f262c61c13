/*
 * Jackson ObjectMapper that turns off FAIL_ON_UNKNOWN_PROPERTIES in every constructor, so JSON
 * fields with no matching property are skipped instead of raising an exception.
 */
package com.meltarix.portal.android.lib.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

public class SafeObjectMapper extends ObjectMapper {

    public SafeObjectMapper() {
        super();
        disableFailOnUnknownProperties();
    }

    public SafeObjectMapper(final JsonFactory jf) {
        super(jf);
        disableFailOnUnknownProperties();
    }

    /**
     * Copying another mapper keeps its settings, but the flag is still switched off afterwards,
     * overriding whatever the source mapper had.
     */
    public SafeObjectMapper(final ObjectMapper src) {
        super(src);
        disableFailOnUnknownProperties();
    }

    public SafeObjectMapper(final JsonFactory jf, final DefaultSerializerProvider sp, final DefaultDeserializationContext dc) {
        super(jf, sp, dc);
        disableFailOnUnknownProperties();
    }

    private void disableFailOnUnknownProperties() {
        this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
