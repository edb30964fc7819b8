// Stand-in for Confluence's Velocity helper: renders a classpath template with a context map; #form_xsrfToken()
// writes the form token ($xsrfToken) as Confluence's global macro does.
package com.atlassian.confluence.util.velocity;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public final class VelocityUtils {

    private static final VelocityEngine ENGINE = createEngine();

    private VelocityUtils() {
    }

    private static VelocityEngine createEngine() {
        Properties properties = new Properties();
        properties.setProperty(RuntimeConstants.RESOURCE_LOADERS, "class");
        properties.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
        properties.setProperty(RuntimeConstants.INPUT_ENCODING, StandardCharsets.UTF_8.name());
        VelocityEngine engine = new VelocityEngine(properties);
        engine.init();
        engine.evaluate(new VelocityContext(), new StringWriter(), "global",
                "#macro(form_xsrfToken)<input type=\"hidden\" name=\"atl_token\" value=\"$!xsrfToken\">#end");
        return engine;
    }

    /** Renders the template at the classpath path (e.g. "templates/macro/page-view-macro.vm"). */
    public static String getRenderedTemplate(String templatePath, Map<String, Object> context) {
        StringWriter writer = new StringWriter();
        ENGINE.getTemplate(templatePath, StandardCharsets.UTF_8.name()).merge(new VelocityContext(context), writer);
        return writer.toString();
    }
}
