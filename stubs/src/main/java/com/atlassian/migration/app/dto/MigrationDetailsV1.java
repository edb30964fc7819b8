// Stand-in for Confluence's migration details: which migration and cloud site the transfer belongs to.
package com.atlassian.migration.app.dto;

public class MigrationDetailsV1 {

    private final String migrationId;
    private final String cloudUrl;

    public MigrationDetailsV1(String migrationId, String cloudUrl) {
        this.migrationId = migrationId;
        this.cloudUrl = cloudUrl;
    }
}
