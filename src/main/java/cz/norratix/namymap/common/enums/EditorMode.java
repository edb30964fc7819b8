package cz.norratix.namymap.common.enums;

/**
 * The name field is a camelCase code, separate from Enum.name(). For example,
 * CREATE_EMPTY.getName() is "createEmpty", while name() is "CREATE_EMPTY".
 */
public enum EditorMode {

    VIEW("view"),
    EDIT("edit"),
    CREATE_EMPTY("createEmpty"), //create empty mind map
    OPEN_EDITOR("openEditor"), //open editor for create non empty mind map
    CREATE_FROM_TEMPLATE("createFromTemplate"),//create mind map from template
    CREATE_FROM_IMPORT("createFromImport"), //create mind map from import
    CREATE_FROM_COPY("createFromCopy"), //create mind map from copy
    TEMPLATE_CREATE("templateCreate"),
    TEMPLATE_EDIT("templateEdit");
    
    private String name;
    
    EditorMode(String name) {
        this.name = name;
    }
    /**
     * This returns the camelCase code, not the constant name.
     */
    public String getName() {
        return name;
    }
}
