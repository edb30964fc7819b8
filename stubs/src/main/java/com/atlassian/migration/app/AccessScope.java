// Stand-in for Confluence's migration access scopes: what data a migration listener may read.
package com.atlassian.migration.app;

public enum AccessScope {
    APP_DATA_OTHER,
    MIGRATION_TRACING_PRODUCT,
    MIGRATION_TRACING_IDENTITY
}
