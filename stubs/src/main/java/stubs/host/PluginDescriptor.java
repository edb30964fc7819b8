// Stand-in for Confluence's plug-in loader: reads the modules of atlassian-plugin.xml.
package stubs.host;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import lombok.AllArgsConstructor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The plug-in descriptor: the one list of what the host mounts.
 */
@AllArgsConstructor
public class PluginDescriptor {

    private final Element root;

    public static PluginDescriptor load() throws Exception {
        try (InputStream in = PluginDescriptor.class.getResourceAsStream("/atlassian-plugin.xml")) {
            return new PluginDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        }
    }

    public String getKey() {
        return root.getAttribute("key");
    }

    public List<Module> getModules(String type) {
        List<Module> modules = new ArrayList<>();
        // This call matches elements of that name at any depth, not just the root's direct
        // children, which the plug-in framework treats as modules.
        NodeList nodes = root.getElementsByTagName(type);
        for (int i = 0; i < nodes.getLength(); i++) {
            modules.add(new Module((Element) nodes.item(i)));
        }
        return modules;
    }

    /**
     * The entity classes of the {@code ao} modules.
     */
    public List<String> getAoEntities() {
        List<String> entities = new ArrayList<>();
        getModules("ao").forEach(ao -> entities.addAll(ao.getChildTexts("entity")));
        return entities;
    }

    /**
     * One module element of the descriptor.
     */
    @AllArgsConstructor
    public static class Module {

        private final Element element;

        public String getKey() {
            return element.getAttribute("key");
        }

        public String getClassName() {
            return element.getAttribute("class");
        }

        public String getAttribute(String name) {
            return element.getAttribute(name);
        }

        public List<Module> getChildren(String name) {
            List<Module> children = new ArrayList<>();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && node.getNodeName().equals(name)) {
                    children.add(new Module((Element) node));
                }
            }
            return children;
        }

        public List<String> getChildTexts(String name) {
            List<String> texts = new ArrayList<>();
            getChildren(name).forEach(child -> texts.add(child.getText()));
            return texts;
        }

        public String getText() {
            return element.getTextContent().trim();
        }
    }
}
