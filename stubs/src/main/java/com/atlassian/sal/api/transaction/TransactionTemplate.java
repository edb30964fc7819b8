// Stand-in for Confluence's transaction template: runs a callback in a transaction.
package com.atlassian.sal.api.transaction;

public interface TransactionTemplate {
    <T> T execute(TransactionCallback<T> callback);
}
