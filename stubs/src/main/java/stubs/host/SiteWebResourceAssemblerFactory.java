// Stand-in for Confluence's web resource assembler: writes a script tag per required web resource.
package stubs.host;

import com.atlassian.webresource.api.UrlMode;
import com.atlassian.webresource.api.assembler.AssembledResources;
import com.atlassian.webresource.api.assembler.RequiredResources;
import com.atlassian.webresource.api.assembler.WebResourceAssembler;
import com.atlassian.webresource.api.assembler.WebResourceAssemblerBuilder;
import com.atlassian.webresource.api.assembler.WebResourceAssemblerFactory;
import com.atlassian.webresource.api.assembler.WebResourceSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Resources are served under "/download/resources/&lt;key&gt;"; the superbatch, when included,
 * comes first as the key "_super".
 */
class SiteWebResourceAssemblerFactory implements WebResourceAssemblerFactory {

    private final String contextPath;

    SiteWebResourceAssemblerFactory(String contextPath) {
        this.contextPath = contextPath;
    }

    @Override
    public WebResourceAssemblerBuilder create() {
        return new WebResourceAssemblerBuilder() {
            private boolean superbatch = true;

            @Override
            public WebResourceAssemblerBuilder includeSuperbatchResources(boolean include) {
                superbatch = include;
                return this;
            }

            @Override
            public WebResourceAssembler build() {
                return new Assembler(superbatch);
            }
        };
    }

    private final class Assembler implements WebResourceAssembler, RequiredResources, AssembledResources {

        private final Set<String> required = new LinkedHashSet<>();

        private Assembler(boolean superbatch) {
            if (superbatch) {
                required.add("_super");
            }
        }

        @Override
        public RequiredResources resources() {
            return this;
        }

        @Override
        public AssembledResources assembled() {
            return this;
        }

        @Override
        public RequiredResources requireWebResource(String moduleCompleteKey) {
            // Only this key is recorded, whereas Atlassian's assembler also pulls in the web
            // resources it depends on.
            required.add(moduleCompleteKey);
            return this;
        }

        @Override
        public synchronized WebResourceSet drainIncludedResources() {
            List<String> keys = new ArrayList<>(required);
            required.clear();
            return (writer, urlMode) -> {
                String prefix = (urlMode == UrlMode.ABSOLUTE ? HostSettings.getBaseUrl() : contextPath) + "/download/resources/";
                try {
                    for (String key : keys) {
                        // Every key becomes a script tag, stylesheets included, whereas
                        // Atlassian's web resource manager writes link tags for CSS.
                        writer.write("<script type=\"text/javascript\" src=\"" + prefix + key + "\"></script>\n");
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            };
        }
    }
}
